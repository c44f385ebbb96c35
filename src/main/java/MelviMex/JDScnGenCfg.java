/*
 * Holds the scenario generator's settings, bound by JAXB to the root element scnGenCfg: an RBC
 * file, up to eight ESA directories, a VSR file, scenario type and name, and an output directory.
 * loadObjectTree and saveObjectTree move the whole object to and from an XML file, each building a
 * fresh JAXBContext per call. getValidEsaNames condenses the eight ESA slots into the ones
 * actually filled.
 */
package MelviMex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Main configuration object, which is stored in config file
 * 
 *
 */
@XmlRootElement(name="scnGenCfg")
public class JDScnGenCfg {
	private String rbcFile;
	private String esa1Dir;
	private String esa2Dir;
	private String esa3Dir;
	private String esa4Dir;
	private String esa5Dir;
	private String esa6Dir;
	private String esa7Dir;
	private String esa8Dir;
	private String vsrFile;
	private String scenarioType;
	private String scenarioName;
	private String outputDir;

	
	public String getRbcFile() {
		return rbcFile;
	}
	public void setRbcFile(String rbcFile) {
		this.rbcFile = rbcFile;
	}
	public String getEsa1Dir() {
		return esa1Dir;
	}
	
	public void setEsa1Dir(String esa1Dir) {
		this.esa1Dir = esa1Dir;
	}
	public String getEsa2Dir() {
		return esa2Dir;
	}
	public void setEsa2Dir(String esa2Dir) {
		this.esa2Dir = esa2Dir;
	}
	public String getEsa3Dir() {
		return esa3Dir;
	}
	public void setEsa3Dir(String esa3Dir) {
		this.esa3Dir = esa3Dir;
	}
	public String getEsa4Dir() {
		return esa4Dir;
	}
	public void setEsa4Dir(String esa4Dir) {
		this.esa4Dir = esa4Dir;
	}
	public String getEsa5Dir() {
		return esa5Dir;
	}
	public void setEsa5Dir(String esa5Dir) {
		this.esa5Dir = esa5Dir;
	}
	public String getEsa6Dir() {
		return esa6Dir;
	}
	public void setEsa6Dir(String esa6Dir) {
		this.esa6Dir = esa6Dir;
	}
	public String getEsa7Dir() {
		return esa7Dir;
	}
	public void setEsa7Dir(String esa7Dir) {
		this.esa7Dir = esa7Dir;
	}
	public String getEsa8Dir() {
		return esa8Dir;
	}
	public void setEsa8Dir(String esa8Dir) {
		this.esa8Dir = esa8Dir;
	}
	public String getScenarioType() {
		return scenarioType;
	}
	public void setScenarioType(String scenarioType) {
		this.scenarioType = scenarioType;
	}
	public String getOutputDir() {
		return outputDir;
	}
	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}
	public String getVsrFile() {
		return vsrFile;
	}
	public void setVsrFile(String vsrFile) {
		this.vsrFile = vsrFile;
	}
	public String getScenarioName() {
		return scenarioName;
	}
	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}
	
	/**
	 * Marked transient so the derived list is neither written to nor read from the XML.
	 */
	@XmlTransient
	public List<String> getValidEsaNames(){
			// Keeps slot order and skips empty strings: with esa1 "A", esa2 "" and esa3 "B", the
			// rest empty, the result is [A, B]. Every slot must be non-null, since length() is
			// called on each.
			List<String> res = new ArrayList<String>();
			if(esa1Dir.length() > 0)
				res.add(esa1Dir);
			if(esa2Dir.length()> 0)
				res.add(esa2Dir);
			if(esa3Dir.length()> 0)
				res.add(esa3Dir);
			if(esa4Dir.length()> 0)
				res.add(esa4Dir);
			if(esa5Dir.length() > 0)
				res.add(esa5Dir);
			if(esa6Dir.length() > 0)
				res.add(esa6Dir);
			if(esa7Dir.length() > 0)
				res.add(esa7Dir);
			if(esa8Dir.length() > 0)
				res.add(esa8Dir);
		
		return res;
	}
	
	/**
	 * Any exception, such as a missing file or malformed XML, is printed and null is returned, so
	 * callers must check for null.
	 */
	public static JDScnGenCfg loadObjectTree(String filename){
		JDScnGenCfg res = null;
		try{
			File ifile = new File(filename);
			JAXBContext readCtx = JAXBContext.newInstance(JDScnGenCfg.class);

			Unmarshaller um = readCtx.createUnmarshaller();

			res = (JDScnGenCfg) um.unmarshal(ifile);
		}catch (Exception e){
			e.printStackTrace();
		}
		return res;
	}

	public static void saveObjectTree(JDScnGenCfg script, String filename){
		try
		{
			File ofile = new File(filename);

			JAXBContext ctx = JAXBContext.newInstance(JDScnGenCfg.class);

			Marshaller m = ctx.createMarshaller();

			// Indented output keeps the file readable and editable by hand.
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);

			// Failures are only printed; the caller gets no signal that the file was not written.
			m.marshal( script, ofile );

		}catch(Exception e)
		{
			e.printStackTrace();
		}


	}
}
