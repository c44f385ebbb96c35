package dorbelio;

import java.util.ResourceBundle;

/**
 * Bundled internal item, we need our version of toString() to be able to
 * translate the string for all used languages
 * This class is used in combo-box item when "Any" item need to be shown in a list
 */
public class JDAnyItem {

    /**
     * toString for "Any" in current language, see before.
     * @return "Any" string for current language
     */
    @Override
    public String toString() {
        // The bundle is looked up on each call, so the text follows the current default locale. A
        // missing key throws MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("dorbelio/Bundle");
        String locStr = bundle.getString("JDAnyItem._txtAny");
        return locStr;
    }
    
    /**
     * function for checking if a string in argument means "Any" item for the actual language
     * @param text string to check
     * @return true if an item means "Any"
     */
    public static boolean isAnyItem(String text) {
        ResourceBundle bundle = ResourceBundle.getBundle("dorbelio/Bundle");
        String locStr = bundle.getString("JDAnyItem._txtAny");
        // The match is exact and case sensitive; a null text gives false.
        if(locStr.equals(text)) {
            return true;
        } else {
            return false;
        }
    }
}
