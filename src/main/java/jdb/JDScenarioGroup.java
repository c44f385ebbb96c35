/*
 * Holds a named, ordered list of subgroups, read either through a cursor that advances on each
 * no-argument getSubGroup call or by index. validate checks that each subgroup's filter file and
 * all its scenario files exist and can be read, and it throws on the first problem it finds.
 */
package jdb;

import java.io.File;
import java.util.Vector;

public class JDScenarioGroup {
    String name;
    Vector<JDScenarioSubGroup> subgroups;
    /**
     * Cursor used only by getSubGroup(); reset() sets it back to 0, and indexed access leaves it
     * unchanged.
     */
    int current;

    public JDScenarioGroup(String _name) {
        name = _name;
        subgroups = new Vector<JDScenarioSubGroup>();
        current = 0;
    }

    public void addSubGroup(JDScenarioSubGroup _subgroup) {
        subgroups.add(_subgroup);
    }
    /**
     * Returns the next subgroup and advances the cursor, giving null once every subgroup has been
     * returned.
     */
    public JDScenarioSubGroup getSubGroup() {
        if (current < subgroups.size()) {
            JDScenarioSubGroup res = subgroups.get(current);
            current++;
            return res;
        } else {
            return null;
        }
    }
    public int getSubGroupsCount() {
        return subgroups.size();
    }
    /**
     * Indexes at or beyond the size give null; a negative index reaches Vector.get, which throws.
     */
    public JDScenarioSubGroup getSubGroup(int _idx) {
        if (_idx < subgroups.size()) {
            JDScenarioSubGroup res = subgroups.get(_idx);
            return res;
        } else {
            return null;
        }
    }
    public void reset() {
        current = 0;
    }
    public String getName() {
        return name;
    }
    /**
     * Compares by identity. When nothing matches it returns 0, which cannot be told apart from the
     * first subgroup.
     */
    public int getChildIdx(Object _o) {
        for (int i = 0; i < subgroups.size(); i++) {
            if (_o == subgroups.get(i))
                return i;
        }
        return 0;
    }
    @Override
    public String toString() {
        return name;
    }

    public void validate(String _filterDir, String _scenarioDir)
            throws Exception {
        String res = "OK";
        for (int i = 0; i < getSubGroupsCount(); i++) {
            JDScenarioSubGroup sg = getSubGroup(i);
            String filter = sg.getFilter();
            // Paths are built by joining the directory and the file name with the platform
            // separator.
            File f = new File(_filterDir + File.separator + filter);
            if (f.isFile() == false) {
                throw new Exception("filter " + _filterDir + File.separator
                        + filter + " not found");
            } else if (f.canRead() == false) {
                throw new Exception("can't read filter " + filter);
            } else
                for (int j = 0; j < sg.getScenarioCount(); j++) {
                    String scname = sg.getScenario(j);
                    File fscn = new File(_scenarioDir + File.separator
                            + scname);
                    if (fscn.isFile() == false) {
                        throw new Exception("scenario " + _scenarioDir
                                + File.separator + scname + " not found");
                    } else if (fscn.canRead() == false) {
                        throw new Exception("can't read scenario " + scname);
                    }
                }
        }
    }
}
