package jdstringfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the objects whose filter string matches a pattern.
 */
public class JDFilterStrings {

	/** Returns a new list of the same instances that match, in the input order. */
	public static List<JDIStringForFilter> getFilteredListFromObjs(List<? extends JDIStringForFilter> objs,
			JDStringFilterPattern pattern) {
		List<JDIStringForFilter> res = new ArrayList<JDIStringForFilter>();
		for (JDIStringForFilter o : objs) {
			if (pattern.matches(o.getString4Filter())) {
				res.add(o);
			}
		}
		return res;
	}
}
