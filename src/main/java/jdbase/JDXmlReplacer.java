package jdbase;

/**
 * Escapes text for HTML/XML output.
 */
public class JDXmlReplacer {

    /** Replaces '<' by "&amp;lt;" and '>' by "&amp;gt;"; null stays null. */
    public static String replaceLessGreaterThanSign(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("<", "&lt;").replace(">", "&gt;");
    }
}
