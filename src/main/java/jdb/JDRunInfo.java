/*
 * Gathers run and off periods and keeps running totals of their durations in seconds. It renders
 * them as a localized HTML table, followed by the run, off and overall totals.
 */
package jdb;

import java.util.ResourceBundle;
import java.util.Vector;

import elvilix.JDIRunInfo;

public class JDRunInfo implements JDIRunInfo {

    /**
     * Periods are kept in the order they were added, and the table rows follow this order.
     */
    Vector<JDRunTime> runs = new Vector<JDRunTime>();
    long globalRun;
    long globalOff;

    /**
     * The duration is read once here, so a period must have its end set before it is added; a
     * period with an invalid start or end adds 0.
     */
    public void addRun(JDRunTime _run) {
        if (_run.isRun()) {
            globalRun += _run.getDuration();
        } else {
            globalOff += _run.getDuration();
        }
        runs.add(_run);
    }

    @Override
    public String getRunReportHtml() {
        ResourceBundle bundle = ResourceBundle.getBundle("jdb/Bundle");
        String res = "<HTML><BODY bgcolor=#005597>";
        res += "<TABLE BORDER=\"1\" CELLPADDING=\"3\" CELLSPACING=\"0\" WIDTH=\"100%\" BGCOLOR=#0099DE><TR>";
        // Column headers come from jdb/Bundle; a missing key throws MissingResourceException.
        res += "<TD BGCOLOR=#c0c0c0>" + bundle.getString("JDRunInfo._txtState") + "</TD><TD BGCOLOR=#c0c0c0>" + bundle.getString("JDRunInfo._txtStartTime") + "</TD><TD BGCOLOR=#c0c0c0>" + bundle.getString("JDRunInfo._txtStopTime") + "</TD><TD BGCOLOR=#c0c0c0>" + bundle.getString("JDRunInfo._txtStartEc") + "</TD><TD BGCOLOR=#c0c0c0>" + bundle.getString("JDRunInfo._txtStopEc") + "</TD><TD BGCOLOR=#c0c0c0>" + bundle.getString("JDRunInfo._txtDuration") + "</TD></TR>";

        for (int i = 0; i < runs.size(); i++) {
            res += "<TR>";
            JDRunTime jDRunTime = runs.get(i);
            // Run periods get a green state cell and off periods a red one.
            if (jDRunTime.isRun()) {
                res += "<TD BGCOLOR=#00FF00>" + bundle.getString("JDRunInfo._txtRun") + "</TD>";
            } else {
                res += "<TD BGCOLOR=#FF0000>" + bundle.getString("JDRunInfo._txtOff") + "</TD>";
            }


            res += "<TD>" + jDRunTime.getStartTimeS() + "</TD><TD>" + jDRunTime.getEndTimeS() + "</TD><TD>" + jDRunTime.getStartEc() + "</TD><TD>" + jDRunTime.getStopEc() + "</TD><TD>" + jDRunTime.getDurationS() + "</TD>";
            res += "</TR>";
        }
        res += "</TABLE>";
        res += "<B>" + bundle.getString("JDRunInfo._txtSystemRun") + ":</B>" + JDRunTime.getDurationS(globalRun) + "<br>";
        res += "<B>" + bundle.getString("JDRunInfo._txtSystemOff") + ":</B>" + JDRunTime.getDurationS(globalOff) + "<br>";
        // The total is globalOff + globalRun, e.g. 3600 seconds of run plus 600 of off gives 4200
        // seconds before formatting.
        res += "<B>" + bundle.getString("JDRunInfo._txtTotal") + ":</B>" + JDRunTime.getDurationS(globalOff + globalRun) + "<br>";



        res += "</BODY></HTML>";
        return res;
    }
}
