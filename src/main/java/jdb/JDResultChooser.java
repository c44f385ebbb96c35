/*
 * Merges results into a list, folding a result into the last entry when both have the same object
 * id.
 */
package jdb;

import java.util.Vector;

public class JDResultChooser {

    /*
     * merge new result into the set, only add unique objects
     */
    public static void addResult2(Vector<JDResult> resSet, JDResult newres) {
        int size = resSet.size();
        if (size > 0) {
            JDResult old = resSet.get(size - 1);
            // Only the last entry is compared, so an id can reappear after another object. Two new
            // values for one object end the process with exit code 1, and an old value never
            // replaces the entry.
            if (newres.getObjId() == old.getObjId()) {
                if (old.isNewValue() && newres.isNewValue()) {
                    System.out.println("Multiple new values in row == FAIL!!!");
                    System.exit(1);
                }
                if (newres.isNewValue()) {//only change on newer
                    resSet.set(size - 1, newres);
                }
            } else {
                resSet.add(newres);
            }
        } else {
            resSet.add(newres);
        }
    }
}
