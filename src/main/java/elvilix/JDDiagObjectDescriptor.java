/*
 * Describes one diagnostic object: its id, name and type, and its enumerated values, each with a
 * label and a description. addValue records every value in several lookups at once. It also gives
 * each value a remapped index equal to its position in add order, so callers can work with compact
 * indexes and map them back to the original value, label or description. The value -1 is treated
 * as N/A by the label and description getters.
 */
package elvilix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdstringfilter.JDIStringForFilter;

// poposis diagnostickeho objektu
public class JDDiagObjectDescriptor implements JDIStringForFilter {

	public static final int VALUE_TYPE_NUMBER = 1;
	public static final int VALUE_TYPE_ENUM = 0;
	
	/**
	 * Label and description of one value; toString gives the label. It does not override equals or
	 * hashCode, so labelMap keys compare by identity.
	 */
	public static class ObjValue {
		public String name;
		public String desc;
		public ObjValue(String name, String desc) {
			this.name = name;
			this.desc = desc;
		}
		@Override
		public String toString() {
		return name;
		}
		
		public String getName() {
			return name;
		}
		public String getDesc() {
			return desc;
		}
	}
	int id;
	String objName;
	String typeName;
	Map<Integer,ObjValue> valueMap;
	Map<ObjValue,Integer> labelMap;
	Map<String,Integer> labelMap4Name;
	/**
	 * Original value to add-order index and back, kept as inverses. For example, adding values 10,
	 * 20 and 30 gives 10→0, 20→1 and 30→2.
	 */
	Map<Integer,Integer> valueReMappingOld2New;
	Map<Integer,Integer> valueReMappingNew2Old;
	/**
	 * Labels and descriptions kept as parallel lists in add order.
	 */
	List<String> labels;
	List<String> desc;
	int valueType;
	
	boolean filtered;
	
	public JDDiagObjectDescriptor(int id, String objName, String typeName, int valueType) {
		this.id = id;
		this.objName = objName;
		this.typeName = typeName;
		this.valueType = valueType;
		valueMap = new HashMap<Integer, JDDiagObjectDescriptor.ObjValue>();
		labelMap = new HashMap<ObjValue, Integer>();
		labelMap4Name = new HashMap<String,Integer>();
		valueReMappingOld2New = new HashMap<Integer, Integer>();
		valueReMappingNew2Old = new HashMap<Integer, Integer>();
		labels = new ArrayList<String>();
		desc = new ArrayList<String>();
	}
	
	/**
	 * The remapped index is the number of labels before this add, so the third added value gets 2.
	 */
	final public void addValue(String valueName, String valueDesc, int value) {
		addValue(valueName, valueDesc, value,labels.size());
	}
	
	private void addValue(String valueName, String valueDesc, int value, int remappedValue) {
		String realDesc;
		// A null or empty description falls back to the label.
		if (valueDesc == null) {
			realDesc = valueName;
		} else if (valueDesc.equals("")) {
			realDesc = valueName;
		} else {
			realDesc = valueDesc;
		}
		ObjValue objVal = new ObjValue(valueName, realDesc);
		// A repeated value replaces its map entries, yet labels and desc still grow, so later
		// remapped indexes keep counting.
		valueMap.put(value, objVal);
		labelMap.put(objVal, value);
		labelMap4Name.put(objVal.name, value);
		valueReMappingOld2New.put(value, remappedValue);
		valueReMappingNew2Old.put(remappedValue, value);
		labels.add(objVal.toString());
		desc.add(objVal.getDesc());
	}
	
	public int getId() {
		return id;
	}
	
	public String getObjName() {
		return objName;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public int getValueType() {
		return valueType;
	}
	
	public List<String> getLabels() {
		return labels;
	}
	public List<String> getDesc() {
		return desc;
	}

	@Override
	public String getString4Filter() {
		return getObjName();
	}
	
	public int getValueForLabel(String label) {
		// An unknown label throws NullPointerException on unboxing.
		return labelMap4Name.get(label);
	}
	
	public String getLabelForValue(int value) {
		// -1 is the no-data marker. Any other value that was never added throws
		// NullPointerException.
		if (value == -1) {
			return "N/A";
		}
		return valueMap.get(value).name;
	}
	
	public String getDescForValue(int value) {
		if (value == -1) {
			return "N/A";
		}
		return valueMap.get(value).desc;
	}	

	/**
	 * ziska popis ze znovu mapovane hodnoty
	 * @param value
	 * @return 
	 */
	public String getDesc4RemmappedValue(int value) {
		if (value == -1) {
			return "N/A";
		}
		int oldValue = getValueForRemappedValue(value);
		return getDescForValue(oldValue);
	}	
	
	/**
	 * vrati indexy hodnot pro tabulkku, tzn. ze hodnoty mohou zacinat doznova (stav stat -> ok)
	 * @param value
	 * @return 
	 */
	public int getRemappedValueForValue(long value) {
		// The long is cast to int first. Any failure, such as an unmapped value whose null Integer
		// cannot unbox, leaves -1, which the remapped getters turn into N/A.
		int res = -1;
		try {
			res = valueReMappingOld2New.get((int)value);
		} catch (Exception ex) {
			// prasarna
		}
		return res;
	}
	
	
	/**
	 * jako getLabelForValue ale navic pouzije remapping
	 * @param value
	 * @return 
	 */
	public String getLabel4RemmappedValue(int value) {
		if (value == -1) {
			return "N/A";
		}
		// With values 10, 20 and 30 added, remapped index 1 resolves to 20 and then to 20's label.
		int oldValue = getValueForRemappedValue(value);
		return getLabelForValue(oldValue);
	}
	
	/**
	 * An unmapped index throws NullPointerException on unboxing.
	 */
	public int getValueForRemappedValue(int value) {
		return valueReMappingNew2Old.get(value);
	}
	
	
	@Override
	public String toString() {
		return objName;
	}

	/**
	 * Only stored here; nothing in this class reads it.
	 */
	public boolean isFiltered() {
		return filtered;
	}
	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}
	
}
