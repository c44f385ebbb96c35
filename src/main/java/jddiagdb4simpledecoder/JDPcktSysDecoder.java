/*
 * Turns the system row that opens an EC into coloured table cells and a parameter list, all read
 * from the inherited item's EC and time. The class is also its own item behaviour: selecting the
 * row renders that list into one shared renderer and shows it as a panel. When asked, selecting
 * also moves the other time views to the row's time.
 */
package jddiagdb4simpledecoder;

import java.awt.Color;

import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDScreenManager;

import jdbase.JDTimeDate;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDDummyItemDecoder;
import jddiagdb4decoder.JDIBinDataFilter;
import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDPacketData;
import jdpacketrenderer.JDPacketDataRenderer;

import jdswingtools.JDTableCellObject;

/**
 * Decodes the system row that opens an EC of a packet or RBC DB: type {@code NEW_EC:<ec>(<record flag>)},
 * name = date, time and zone (static time zone) and the system EC; orange for record flags 0 and 2,
 * red for 1 and 3. Selecting the row shows the EC in the detail pane (location 2) and, when asked,
 * moves the other time views to its time.
 */
public class JDPcktSysDecoder extends JDDummyItemDecoder implements JDIItemBehavior {
	JDScreenManager mng;
	JDJPanelTimeFindable view;
	/**
	 * One renderer is reused by every selection of this row, and closeAll closes its panel;
	 * getNewRenderer gives a separate one.
	 */
	JDDataRenderer renderer = new JDPacketDataRenderer();

	public JDPcktSysDecoder(JDScreenManager mng, JDJPanelTimeFindable view) {
		this.mng = mng;
		this.view = view;
	}

	@Override
	public boolean isAccepted(JDDiagDb4ItemAndEcHolder item, JDIBinDataFilter filter) {
		// Returns false for any item and filter, so filtering never accepts this row.
		return false;
	}

	String flagName() {
		int f = item.getEc().getRecFlag();
		// A flag outside the name table, whether negative or past its end, is shown as its digits,
		// e.g. "7".
		return f >= 0 && f < JDDiagDb4.REC_FLAG_NAMES.length ? JDDiagDb4.REC_FLAG_NAMES[f] : "" + f;
	}

	JDTableCellObject cell(String text) {
		int f = item.getEc().getRecFlag();
		// Only flags 1 and 3 get red; every other flag, including values outside the name table,
		// gets orange. The text is black either way.
		return new JDTableCellObject(f == 1 || f == 3 ? Color.RED : Color.ORANGE, Color.BLACK, text);
	}

	public Object getType() {
		return cell("NEW_EC:" + getEc() + "(" + flagName() + ")");
	}

	public Object getName() {
		long t = getTime();
		return cell(JDTimeDate.getDateString4StaticTimeZone(t) + " " + JDTimeDate.getTimeString4StaticTimeZone(t) + " "
				+ JDTimeDate.getTimeZoneString4StaticTimeZone(t) + " SysEC:" + item.getEc().getSysEc());
	}

	public Object getFullName() {
		return getName();
	}

	public Object getValue() {
		return cell("");
	}

	public Object getNote() {
		return cell("");
	}

	public JDIDataForRender getData() {
		JDPacketData d = new JDPacketData();
		d.addParam("EC", "" + getEc());
		d.addParam("SysEC", "" + item.getEc().getSysEc());
		d.addParam("Time", JDTimeDate.getTimeDateString4StaticTimeZone(getTime()));
		d.addParam("RecFlag", flagName());
		return d;
	}

	public JDDataRenderer getRenderer() {
		return renderer;
	}

	public JDDataRenderer getNewRenderer() {
		return new JDPacketDataRenderer();
	}

	public JDIItemBehavior getItemBehavior() {
		return this;
	}

	public void onEnterAction(JDIItemDataDecoder decoder) {
	}

	public void onAltEnterAction(JDIItemDataDecoder decoder) {
	}

	public void onBackspaceAction(JDIItemDataDecoder decoder) {
	}

	public void onSelectAction(JDIItemDataDecoder decoder, boolean findInAllViews) {
		renderer.render(getData(), "EC:" + getEc(), null, null);
		// When selectPanel reports that the renderer is not shown yet, it is added at location 2;
		// otherwise the existing panel is selected.
		if (!mng.selectPanel(renderer)) {
			mng.addJDJpanel(2, renderer);
		}
		// Skipped while the view is itself finding on behalf of another view, so that find does
		// not start a new one.
		if (findInAllViews && !view.isInFindFromExternalSource()) {
			JDJPanelTimeFindable.findInAllViews(getTime(), view);
		}
	}

	public void closeAll() {
		mng.closePanel(renderer);
	}
}
