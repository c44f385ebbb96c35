/*
 * Holds the per-state counts of one object over an EC range and renders them as plain text or as a
 * localized HTML table. The name, description and count lists are matched by index, so they need
 * equal lengths: getSize and getStateName follow stateNames, while the HTML loop follows
 * stateCounts.
 */
package jdb;

import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import jdbase.JDXmlReplacer;

import elvilix.JDIObjectStatistic;

public class JDObjectStatistic implements JDIObjectStatistic {

    long startEc;
    long endEc;
    String objName;
    List<String> stateNames;
    List<String> stateDesc;
    /**
     * The count for stateNames.get(i) sits at index i; the Vector is kept as passed in.
     */
    Vector<Integer> stateCounts;

    public JDObjectStatistic(long startEc, long endEc, String objName, List<String> stateNames, List<String> stateDesc, Vector<Integer> stateCounts) {
        this.startEc = startEc;
        this.endEc = endEc;
        this.objName = objName;
        this.stateNames = stateNames;
        this.stateDesc = stateDesc;
        this.stateCounts = stateCounts;
    }

    /**
     * Builds one line per state, e.g. names [A, B] with counts [3, 5] give A:3, newline, B:5,
     * newline.
     */
    public String getStatesStat() {
        String res = "";
        for (int i = 0; i < stateNames.size(); i++) {
            res += stateNames.get(i) + ":" + stateCounts.get(i) + "\n";
        }
        return res;
    }

    public long getStartEc() {
        return startEc;
    }

    public long getEndEc() {
        return endEc;
    }

    @Override
    public String getObjName() {
        return objName;
    }

    @Override
    public int getSize() {
        return stateNames.size();
    }

    @Override
    public String getStateName(int index) {
        return stateNames.get(index);
    }

    @Override
    public int getStateCount(int index) {
        return stateCounts.get(index).intValue();
    }

    @Override
    public String getHtmlReport() {
        // Header texts come from the jdb/Bundle resource bundle; a missing key throws
        // MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("jdb/Bundle");
        String res = "<HTML><BODY bgcolor=#005597>";
        res += "<TABLE BORDER=\"1\" CELLPADDING=\"3\" CELLSPACING=\"0\" WIDTH=\"100%\" BGCOLOR=#0099DE><TR>";
        res += "<TD BGCOLOR=#c0c0c0>" + bundle.getString("JDObjectStatistic._txtObjState") + "</TD><TD BGCOLOR=#c0c0c0>" + bundle.getString("JDObjectStatistic._txtObjCount") + "</TD></TR>";


        for (int i = 0; i < stateCounts.size(); i++) {
            res += "<TR>";
            int count = stateCounts.get(i).intValue();
            String name = stateNames.get(i);
            // The name and the description both go through
            // JDXmlReplacer.replaceLessGreaterThanSign before being placed in the cell.
            name = JDXmlReplacer.replaceLessGreaterThanSign(name);
            res += "<TD>" + name + " (" + JDXmlReplacer.replaceLessGreaterThanSign(stateDesc.get(i)) + ")</TD><TD>" + count + "</TD>";
            res += "</TR>";
        }
        res += "</TABLE>";
        res += "</BODY></HTML>";
        return res;
    }
}
