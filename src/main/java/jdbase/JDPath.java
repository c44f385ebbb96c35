package jdbase;

import java.util.ArrayList;
import java.util.List;

/**
 * A path of names separated by '/', e.g. "R1/root/Layer_X/FSA_LIST"; empty names (from leading,
 * trailing or doubled slashes) are dropped. toString joins the names with '/'.
 */
public class JDPath {

    private final List<String> elements = new ArrayList<String>();

    public JDPath(String path) {
        for (String e : path.split("/")) {
            if (!e.isEmpty()) {
                elements.add(e);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String e : elements) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(e);
        }
        return sb.toString();
    }
}
