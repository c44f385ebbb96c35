/*
 * Indexes object descriptors three ways: by name, by id and in insertion order.
 * addObjectDescriptor fills all three together, and getStateId chains them from an object name to
 * the numeric value of a state label.
 */
package elvilix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JDDiagDescriptorList {
	Map<String,Integer> objNameMap;
	Map<Integer,JDDiagObjectDescriptor> objMap;
	List<JDDiagObjectDescriptor> objects;

	public JDDiagDescriptorList() {
		objNameMap = new HashMap<String,Integer>();
		objMap = new HashMap<Integer,JDDiagObjectDescriptor>();
		objects = new ArrayList<JDDiagObjectDescriptor>();
	}

	/**
	 * A repeated name or id replaces the map entries while the list keeps both descriptors.
	 */
	public void addObjectDescriptor(JDDiagObjectDescriptor desc) {
		objNameMap.put(desc.getObjName(),desc.getId());
		objMap.put(desc.getId(),desc);
		objects.add(desc);
	}

	/**
	 * An unknown name throws NullPointerException when the missing Integer is unboxed.
	 */
	public int getObjId(String objName) {
		return objNameMap.get(objName);
	}

	/**
	 * Throws NullPointerException for an unknown id, whereas getObj returns null.
	 */
	public String getObjectName(int id) {
		JDDiagObjectDescriptor dsc = objMap.get(id);
		return dsc.getObjName();
	}

	public JDDiagObjectDescriptor getObj(int id) {
		JDDiagObjectDescriptor dsc = objMap.get(id);
		return dsc;
	}

	public int getStateId(String _objName, String _stateName) {
		int id = getObjId(_objName);
		JDDiagObjectDescriptor dsc = getObj(id);
		int res =dsc.getValueForLabel(_stateName);
		return res;
	}

	/**
	 * Returns the field itself, so changes to the list show up here.
	 */
	public List<JDDiagObjectDescriptor> getObjects() {
		return objects;
	}
	
}
