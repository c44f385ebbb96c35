/*
 * Pairs a scenario part adder with English and Czech display names, and toString shows the one
 * matching the application language.
 */
package MelviMex;

import jdloginmanager.JDAppInfo;

import beldenor.megatron.scngen.JDIScenarioPartAdder;

/**
 * Wrapper for scenario parts
 *  
 *  @see JDIScenarioPartAdder
 *  
 */
public class JDScenarioItem {
	private String nameEn;
	private String nameCs;
	private JDIScenarioPartAdder scnPart;
	
	public JDScenarioItem(String nameEn, String nameCs, JDIScenarioPartAdder scnPart){
		this.nameEn = nameEn;
		this.nameCs = nameCs;
		this.scnPart = scnPart;
	}

	public String toString(){
		// Language code 1 gives the Czech name, every other value the English one.
		if(JDAppInfo.getLanguage() == 1)
			return nameCs;
		else
			return nameEn;
	}
	
	public String getNameEn() {
		return nameEn;
	}

	public String getNameCs() {
		return nameCs;
	}

	public JDIScenarioPartAdder getScnPart() {
		return scnPart;
	}
	
	
	
	

}
