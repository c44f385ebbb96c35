/*
 * Shows system records of the diagnostic database as rows in orange or red, never as decoded data.
 * The record flag picks the colour: 0 and 2 are orange, 1 and 3 are red. Type, name and value all
 * use the same flag switch. decode stores the item, and each getter reads the event counter from
 * it. isAccepted always returns false, so the filter never admits these rows.
 */
package ralsara;

import JDGuiFrameworkBase.JDJPanelTimeFindable;

import java.awt.Color;

import jdbase.JDAssert;
import jdbase.JDTimeDate;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIBinDataFilter;
import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdswingtools.JDTableCellObject;

public class JDItemDataDecoderEsaSystem implements JDIItemDataDecoder {

    final private static boolean debug = false;

    JDDiagDb4ItemAndEcHolder item;

    JDIItemBehavior beh;

    public JDItemDataDecoderEsaSystem(JDJPanelTimeFindable posSetter) {
        beh = new JDDefaultItemBehaviorESA(posSetter);
    }

    public void decode(JDDiagDb4ItemAndEcHolder item) {
        this.item = item;
    }

    public boolean needBinDataFind() {
        return false;
    }

    public boolean isAccepted(JDDiagDb4ItemAndEcHolder item, JDIBinDataFilter bfil) {
        return false;
    }

    @Override
    public long getEc() {
        return item.getEc().getEc();
    }

    @Override
    public long getTime() {
        return item.getEc().getTimeInMillis();
    }

    public Object getType() {
        long recFlag = item.getEc().getRecFlag();
        // The name lookup runs before the switch, so recFlag must be a valid index into
        // REC_FLAG_NAMES.
        String recType = JDDiagDb4.REC_FLAG_NAMES[(int) recFlag];
        long thisec = item.getEc().getEc();

        switch ((int) recFlag) {
            case 0:
            case 2:
                return getOrangeCellForString("NEW_EC:" + thisec + "(" + recType + ")");
            case 1:
            case 3:
                // E.g. flag 3 on event counter 57 gives a red cell "NEW_EC:57(name)", where name
                // is entry 3 of REC_FLAG_NAMES.
                return getRedCellForString("NEW_EC:" + thisec + "(" + recType + ")");
            default:
                JDAssert.FAIL("invalid value");
                break;
        }
        // Reached only when the flag is outside 0 to 3 and JDAssert.FAIL returns.
        return "";
    }

    @Override
    public Object getName() {

        // The date, time and zone strings all come from the same millisecond time, using the
        // static time zone.
        long timeInMillis = item.getEc().getTimeInMillis();

        String date = JDTimeDate.getDateString4StaticTimeZone(timeInMillis);
        String time = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis);
        String tz = JDTimeDate.getTimeZoneString4StaticTimeZone(timeInMillis);

        long thisSysEc = item.getEc().getSysEc();
        long recFlag = item.getEc().getRecFlag();

        switch ((int) recFlag) {
            case 0:
            case 2:
                return getOrangeCellForString(date + " " + time + " " + tz + " SysEC:" + thisSysEc);
            case 1:
            case 3:
                return getRedCellForString(date + " " + time + " " + tz + " SysEC:" + thisSysEc);
            default:
                JDAssert.FAIL("invalid value");
                break;
        }
        return "";

    }

    public Object getFullName() {
        return getName();

    }

    public Object getValue() {
        long recFlag = item.getEc().getRecFlag();

        switch ((int) recFlag) {
            case 0:
            case 2:
                // The value cell is empty and only carries the row colour, so the row is coloured
                // in every column.
                return getOrangeCellForString("");
            case 1:
            case 3:
                return getRedCellForString("");
            default:
                JDAssert.FAIL("invalid value");
                break;
        }
        return "";
    }

    @Override
    public String getNote() {
        return "N/A";
    }

    @Override
    public JDIDataForRender getData() {
        return null;
    }

    public JDDataRenderer getRenderer() {
        return null;
    }

    @Override
    public JDDataRenderer getNewRenderer() {
        return null;
    }

    public JDIItemBehavior getItemBehavior() {
        return beh;
    }

    @Override
    public String toString() {
        return "JDItemDataDecoderEsaSystem{" + "item=" + item + '}';
    }

    @Override
    public JDDiagDb4ItemAndEcHolder getItem() {
        return item;
    }

    public void closeAll() {

    }

    private static JDTableCellObject getOrangeCellForString(String string) {
        return new JDTableCellObject(Color.ORANGE, Color.BLACK, string);
    }

    private static JDTableCellObject getRedCellForString(String string) {
        return new JDTableCellObject(Color.RED, Color.BLACK, string);
    }

}
