package MelvaTra;

import java.util.List;

import JDUniJDJPanels.JDJPanelTable;

import AllaLix.JDJPanelDbInfo;

import elvilix.JDIInfoItem;
import elvilix.JDInfoDs;

import jddiagdb4.JDDbInfoItem;
import jddiagdb4.JDDiagDb4;

import beldenor.JDRbcDiagCfg;

/**
 * The info pane of an RBC DB: what the packet DB info shows ({@link JDJPanelDbInfo}), then the RBC
 * name, its DB type name and the info rows of its infrastructure configuration.
 */
public class JDJPanelRbcDbInfo extends JDJPanelTable {

	public JDJPanelRbcDbInfo(JDDiagDb4 db4, JDRbcDiagCfg cfg) {
		super(new JDInfoDs(createInfo(db4, cfg)));
		setName("DbInfo:" + db4.getDbName());
	}

	static List<JDIInfoItem> createInfo(JDDiagDb4 db4, JDRbcDiagCfg cfg) {
		List<JDIInfoItem> res = JDJPanelDbInfo.createInfo(db4);
		res.add(new JDDbInfoItem("RBC", cfg.getDesc().getName()));
		res.add(new JDDbInfoItem("RBC data type", cfg.getInfrastructure().getDbUniType()));
		res.addAll(cfg.getInfrastructure().getDbInfo());
		return res;
	}
}
