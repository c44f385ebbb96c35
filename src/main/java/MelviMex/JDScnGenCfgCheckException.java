/*
 * Configuration-check error for the scenario generator that carries a default-language message and
 * a localized one. The constructor is private, so every instance comes from one of the static
 * factories, each naming a single failed check.
 */
package MelviMex;

import jdlocalizationsupport.JDLocalizedMsgException;

public class JDScnGenCfgCheckException extends JDLocalizedMsgException{

	private JDScnGenCfgCheckException(String msg4UserDefaultLanguage,
			String msg4UserLocalized) {
		// Both texts go unchanged to JDLocalizedMsgException.
		super(msg4UserDefaultLanguage, msg4UserLocalized);
	}

	public static JDScnGenCfgCheckException createRBCFolderDoesntExists(){
		return new JDScnGenCfgCheckException("RBC Folder doesn't exists", "Složka RBC neexistuje");
	}
	
	public static JDScnGenCfgCheckException createESAFolderDoesntExists(){
		return new JDScnGenCfgCheckException("ESA Folder doesn't exists", "Složka ESA neexistuje");
	}
	
	public static JDScnGenCfgCheckException createDstFolderDoesntExists(){
		return new JDScnGenCfgCheckException("Destination Folder doesn't exists", "Složka cíle neexistuje");
	}
	
	public static JDScnGenCfgCheckException createVSRFileDoesntExists(){
		return new JDScnGenCfgCheckException("VSR file doesn't exists", "VSR súbor neexistuje");
	}
	
	public static JDScnGenCfgCheckException createNameDoesntExists(){
		// Unlike the other factories, this check is about an empty name, not a missing path.
		return new JDScnGenCfgCheckException("Scenario name is empty", "Jméno scénaře neexistuje");
	}
	
}
