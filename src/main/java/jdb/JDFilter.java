/*
 * Tracks which objects, numbered 0 to n-1, are selected, with one Boolean per object in
 * allowedObjs. createFilter derives three views from that: a condition string "objId = a OR objId
 * = b ...", the selected ids in ascending order, and a map from each id to its position in that
 * list. The views are current only after createFilter runs. getNext walks the selected ids with a
 * cursor that reset rewinds.
 */
package jdb;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class JDFilter {
	Vector<Boolean> allowedObjs;
	Vector<Integer> allowedObjIds;    //id's as allowed    allowedObjIds[0] = 100 means first column has appdid = 100
	Hashtable<Integer, Integer> objId2ColumnIdx;
	int objCount;
	int maxObjs;
	int allowedObjsCount;
	int current;
	int currentAllowedIdx;
	String filterString;

	public JDFilter(int _objIdsSize) {
		objCount = _objIdsSize;
		allowedObjs = new Vector<Boolean>(_objIdsSize);
		allowedObjsCount = 0;
		currentAllowedIdx = -1;
		current = 0;
		allowedObjIds = new Vector<Integer>(100);
		// Cap on how many objects can be selected at once; the add methods ignore selections past
		// it.
		maxObjs = 600;
		for (int i = 0; i < _objIdsSize; i++) {
			Boolean b = false;
			allowedObjs.add(i, b);
		}
		objId2ColumnIdx = new Hashtable<Integer, Integer>();
	}


	/**
	 * Returns true only when the id was not yet selected and the cap is not reached. Each success
	 * rebuilds all derived views.
	 */
	public boolean addId(int _idx) {  //_idx is index into vector as classes are labeled from 0 .. n-1
		Boolean res = false;
		if (allowedObjs.get(_idx) == false) {
			if (allowedObjsCount < maxObjs) {
				res = true;
				Boolean b = true;
				allowedObjs.set(_idx, b);
				allowedObjsCount++;
				createFilter();
			}
		}
		return (res);
	}


	/**
	 * Skips createFilter and ignores any exception, such as an out-of-range index, so createFilter
	 * must be called after a batch of these calls.
	 */
	public void addIdFast(int _idx) { 
		try{
		if (allowedObjs.get(_idx) == false) {
			if (allowedObjsCount < maxObjs) {
				Boolean b = true;
				allowedObjs.set(_idx, b);
				allowedObjsCount++;
			}
		}
		}catch(Exception e){
		}
	}


	public void removeId(int _idx) {
		// An out-of-range index throws from Vector.get; an unselected id leaves the count
		// unchanged.
		if (allowedObjs.get(_idx)) {
			Boolean b = false;
			allowedObjs.set(_idx, b);
			allowedObjsCount--;
			createFilter();
		}
	}


	public void clear() {
		allowedObjsCount = 0;
		current = 0;
		allowedObjIds = new Vector<Integer>(100);
		allowedObjs.clear();
		objId2ColumnIdx.clear();
		// Refills to the size given to the constructor, all unselected.
		for (int i = 0; i < objCount; i++) {
			Boolean b =false;
			allowedObjs.add(i, b);
		}
		createFilter();
	}


	public Boolean isAllowed(int _idx) {
		Boolean b = allowedObjs.get(_idx);
		return (b);
	}


	public int getAllowObjCount() {
		return (allowedObjsCount);
	}


	public int getCount() {
		return (allowedObjs.size());
	}


	public String getFilter() {
		return (filterString);
	}

	public void createFilter() {
		String str = "";
		Boolean first = true;
		int size = allowedObjs.size();
		allowedObjIds.clear();
		objId2ColumnIdx.clear();
		// Example: with ids 2 and 5 selected, the string is "objId = 2 OR objId = 5", the list is
		// [2, 5] and the map is {2→0, 5→1}.
		if (allowedObjsCount > 0 ) {
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					if (allowedObjs.get(i)) {
						objId2ColumnIdx.put(i, allowedObjIds.size());
						
						if (first) {
							allowedObjIds.add(i);
						    str += "objId = " + i;
						    first = false;
					    }else {
						   	allowedObjIds.add(i);
						    str += " OR objId = " + i;
					    }
				    }
			    }
			    filterString = str;
		    }
	    }else{              //no filter allowed so find everything
	    	filterString = null;
	    }
	}


	public void print(){
		System.out.println("Filter:" + getFilter());		
	}


	/**
	 * After reset and one getNext, getCurrentAllowedIdx returns 0, which is the position of the
	 * returned id in the filtered list.
	 */
	public void reset(){
		current = 0;
		currentAllowedIdx = 0;
	}


	/**
	 * Scans forward from the cursor and returns -1 once no selected id remains, leaving the cursor
	 * unchanged.
	 */
	public int getNext(){
		int idx = -1;
		int size = allowedObjs.size();
		for (int i = current; i < size; i++) {
			 if (allowedObjs.get(i) == true){
				 idx = i;
				 current = idx + 1;  //next (i++) will start from this position
				 currentAllowedIdx++;
				break;
			 }
		}
		return (idx);
	}


	public int getCurrentAllowedIdx(){
		return (currentAllowedIdx - 1);
	}


	public int getMaxObjs(){
		return (maxObjs);
	}


	public int getIdx2AppObjects(int _idx2filteredTable) {
		int idxInAppObjs = 0;  //if failed, it will return 0 which is not right index but at last it will not fail
		if (allowedObjIds.size() > _idx2filteredTable){
			idxInAppObjs = allowedObjIds.get(_idx2filteredTable);
		}
		return (idxInAppObjs);
	}


	public boolean loadFilter(String _filterName, JDAppObjectsAndStates _objStates) {
		return (true);
	}


	/**
	 * Reads the map built by createFilter; an id without an entry gives null, and unboxing it
	 * throws NullPointerException.
	 */
	public int getObjId2ColumnIdx(int objId) {
		return objId2ColumnIdx.get(objId);
	}


	/**
	 * Returns the internal vector itself. createFilter refills it in place, but clear swaps in a
	 * new vector, so a list taken before clear no longer tracks the filter.
	 */
	public List<Integer> getFilteredObjs() {
		return (allowedObjIds);
	}
}
