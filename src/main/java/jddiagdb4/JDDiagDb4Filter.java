package jddiagdb4;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Which objects a sequence view shows. The map keeps object ids in the order they were added, each
 * in (true) or out (false) of the filter. While no id is in, the filter is off and every object is
 * shown. The "empty-EC" objects do not count as content of an EC: with the filter on, an EC is
 * shown only when it holds a shown object that is not one of them.
 */
public class JDDiagDb4Filter {
	LinkedHashMap<Long, Boolean> map = new LinkedHashMap<Long, Boolean>();
	Set<Long> emptyEcObjs = new HashSet<Long>();
	Runnable notifi;

	public LinkedHashMap<Long, Boolean> getHashMap() {
		return map;
	}

	public void add(long id, boolean in) {
		map.put(id, in);
	}

	/** Adds the id as add() does and tells the notifier (a change made outside the filter panel). */
	public void addFromExtern(long id, boolean in) {
		add(id, in);
		if (notifi != null) {
			notifi.run();
		}
	}

	public void addObj2EmptyEcFilter(long id) {
		emptyEcObjs.add(id);
	}

	public boolean isEmptyEcObj(long id) {
		return emptyEcObjs.contains(id);
	}

	/** True when the id is in the filter. */
	public boolean isFiltered(long id) {
		Boolean in = map.get(id);
		return in != null && in;
	}

	/** True while some id is in the filter. */
	public boolean isOn() {
		return getObjsInFilterCount() > 0;
	}

	/** True when the view shows the object's items. */
	public boolean isShown(long id) {
		return !isOn() || isFiltered(id);
	}

	public void clear() {
		map.clear();
	}

	public int getObjsCount() {
		return map.size();
	}

	public int getObjsInFilterCount() {
		int n = 0;
		for (Map.Entry<Long, Boolean> e : map.entrySet()) {
			if (e.getValue()) {
				n++;
			}
		}
		return n;
	}

	public void setNotifi(Runnable notifi) {
		this.notifi = notifi;
	}
}
