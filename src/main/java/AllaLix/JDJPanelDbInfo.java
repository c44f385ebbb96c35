package AllaLix;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import JDUniJDJPanels.JDJPanelTable;

import elvilix.JDIInfoItem;
import elvilix.JDInfoDs;

import jdbase.JDLogger;
import jdbase.JDTimeDate;

import jddiagdb4.JDDbInfoItem;
import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDIDiagDb4Read;

/**
 * The info pane of a packet DB: its file, data type, EC and item counts, first and last EC with
 * their times (static time zone), then the rows of its info table.
 */
public class JDJPanelDbInfo extends JDJPanelTable {

	public JDJPanelDbInfo(JDDiagDb4 db4) {
		super(new JDInfoDs(createInfo(db4)));
		setName("DbInfo:" + db4.getDbName());
	}

	public static List<JDIInfoItem> createInfo(JDDiagDb4 db4) {
		List<JDIInfoItem> res = new ArrayList<JDIInfoItem>();
		JDIDiagDb4Read rd = db4.getReader();
		res.add(new JDDbInfoItem("File", db4.getDbPath()));
		res.add(new JDDbInfoItem("Data type", db4.getDataType()));
		res.add(new JDDbInfoItem("ECs", "" + rd.getEcCount()));
		res.add(new JDDbInfoItem("First EC", rd.getFirstEc() + "  " + JDTimeDate.getTimeDateString4StaticTimeZone(rd.getStartTimeInMillis())));
		res.add(new JDDbInfoItem("Last EC", rd.getLastEc() + "  " + JDTimeDate.getTimeDateString4StaticTimeZone(rd.getEndTimeInMillis())));
		res.add(new JDDbInfoItem("Items", "" + rd.getDataCount()));
		try {
			res.addAll(db4.getInfo());
		} catch (SQLException e) {
			JDLogger.MsgE("can't read db info: " + e.getMessage());
		}
		return res;
	}
}
