/*
 * Formats domain-axis tick values, which are row indices, as the timestamp of that row. Index n
 * reads getTimeInMillisInRow(n) and passes it to JDTimeDate, and the result is padded with one
 * space on each side. An index equal to the row count, which is the extra item
 * AltaNiaObjDataSource reports, shows the last row's time. Parsing is not supported.
 */
package altania;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.TimeZone;

import jdbase.JDTimeDate;

import elvilix.JDIDbTable;

/**
 * NumberFormat: zeigt den Zeitstempel der Zeile anstelle des Zeilenindex
 */
public class JDEcNumberFormat extends NumberFormat {

    JDIDbTable table;
    TimeZone tz;

    public JDEcNumberFormat(JDIDbTable table, String timezone) {
        super();
        this.table = table;
        tz = TimeZone.getTimeZone(timezone);

    }

    /**
     * The value is cast to int, so 3.7 reads row 3. Only an exact match with the row count is
     * redirected to the last row, and other indices go straight to the table.
     */
    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
            // Index hinter der letzten Zeile zeigt die letzte Zeile
            if (number == table.getRowCount()) {
                long ec = table.getEc4Row((int) number - 1);
                long timeInMillis =table.getTimeInMillisInRow((int) number-1);
                return toAppendTo.append(" " + JDTimeDate.getTimeDateString4StaticTimeZone(timeInMillis) + " ");
            } else {
                long ec = table.getEc4Row((int) number);
                long timeInMillis =table.getTimeInMillisInRow((int) number);            
                return toAppendTo.append(" " + JDTimeDate.getTimeDateString4StaticTimeZone(timeInMillis) + " ");
            }
    }

    /**
     * The long variant repeats the double variant's mapping, so both must stay the same.
     */
    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
            // Index hinter der letzten Zeile zeigt die letzte Zeile
            if (number == table.getRowCount()) {
                long ec = table.getEc4Row((int) number - 1);
                long timeInMillis =table.getTimeInMillisInRow((int) number-1);
                return toAppendTo.append(" " + JDTimeDate.getTimeDateString4StaticTimeZone(timeInMillis) + " ");
            } else {
                long ec = table.getEc4Row((int) number);
                long timeInMillis =table.getTimeInMillisInRow((int) number);            
                return toAppendTo.append(" " + JDTimeDate.getTimeDateString4StaticTimeZone(timeInMillis) + " ");
            }
    }

    /**
     * This format doesn't parse anything
     */
    @Override
    public Number parse(String source, ParsePosition parsePosition) {
        // Throws for any input, so this format can only be used for output.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
