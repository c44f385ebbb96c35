/*
 * Loads changelog.xml from this class's package resources and writes it out as changelog.txt.
 */
package garritix;

import jdchangelog.JDChangeLog;

public class JDGenerateChangeLog {

	public static void main(String args[]) {

		JDChangeLog chlog = JDChangeLog.loadObjectTreeFromStream(JDGenerateChangeLog.class.getResourceAsStream("changelog.xml"));
		JDChangeLog.saveAsTxtFileCs(chlog, "changelog.txt");
		
	}
	
}
