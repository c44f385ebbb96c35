package jdb;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class keeping information about one scenario.
 */
public class JDScenario {

	// scenario file name
	String fileName;
	// scenario name
	String name;
	// scenario author
	String author;
	// vector of scenario rows
	Vector<JDScenarioRow> scenario;
	// row index for scenario traversal...
	int currRow;

	// vector of objects used in scenario
	Vector<Integer> usedObjects;
	// is scenario compiled? (prepared for search)
	boolean isCompiled;

	// start event
	JDRowItem startEvent;

	/**
	 * A new scenario is empty and not compiled. currRow starts at 0, and startEvent stays null
	 * until compile finds a start item.
	 */
	public JDScenario() {
		fileName = "unnamed";
		this.name = "unnamed";
		this.author = "unnamed";
		isCompiled = false;
		this.scenario = new Vector<JDScenarioRow>(100);
		usedObjects = new Vector<Integer>(100);
	}

	/**
	 * Getter scenario start event
	 * @return start event of the scenario
	 */
	JDRowItem getStartEvent(){
		return this.startEvent;
	}
	
	/**
	 * Deletes everything.
	 */
	public void clear() {
		// fileName and startEvent are left as they are. Only name, author, rows, cursor, compiled
		// flag and used objects are reset.
		this.name = "unnamed";
		this.author = "unnamed";
		this.scenario = new Vector<JDScenarioRow>(100);
		currRow = 0;
		isCompiled = false;
		this.usedObjects = new Vector<Integer>(100);
	}

	/**
	 * Compiles scenario. 
	 * 
	 * @param _diagDb diagnostic database to reach object values and ids.
	 * @throws Exception thrown when scenario can't be compiled
	 */
	public void compile(JDDiagDb _diagDb) throws Exception {
		// Only addRow and clear reset the flag, so rows changed in place after a successful
		// compile are not compiled again.
		if (isCompiled) {
			return;
		}
		// This is rebuilt on every compile. If compile throws, the flag stays false, this vector
		// stays empty, and items already visited keep the ids set on them.
		usedObjects = new Vector<Integer>(100);

		// checking items
		JDRowItem rowItem;
		JDScenarioRow row;

		// hashtable for used objects (which objects are in scenario - names are keys, ids are values) 
		Hashtable<String, Integer> iHaveThis = new Hashtable<String, Integer>();

		// rewind to the first scenario row
		reset2first();
		// first scenario row
		row = nextRow();

		// for every row in scenario
		while (row != null) {

			// initializing row in scenario
			row.reset2first();

			// for every item in row
			rowItem = row.nextItem();
			while (rowItem != null) {

				// getting values
				String oName = rowItem.getObjName();
				String oValue = rowItem.getValue();

				// getting start event if present
				if (rowItem.isIsStartEvent()) {
					// If several items are start events, the last one wins. startEvent is not
					// cleared first, so one from an earlier compile survives when none is found.
					startEvent = rowItem;
				}

				// getting object id
				int objId = 0;
				try {
					objId = _diagDb.getObjId(oName);
				} catch (Exception e) {
					// The database exception is dropped; only the object name reaches the caller.
					Exception e2 = new Exception("unknown object name: " + oName);
					throw e2;
				}

				rowItem.setObjId(objId);

				//getting state(value) id
				int objValId = 0;
				try {
					objValId = _diagDb.getStateId(oName, oValue);
				} catch (Exception e) {
					Exception e2 = new Exception("unknown object value: " + oName + ":" + oValue);
					throw e2;
				}

				rowItem.setObjValId(objValId);

				//hashtable control if scenario contains that object
				if (iHaveThis.get(oName) == null) {
					System.out.println("nemam");
					iHaveThis.put(oName, objId);
				}

				rowItem = row.nextItem();
			}
			// next row in scenario
			row = nextRow();
		}

		// generate vector of objects that are in scenario
		Enumeration e = iHaveThis.keys();

		// Order follows Hashtable enumeration, not the order objects appear in the scenario.
		while (e.hasMoreElements()) {
			usedObjects.add(iHaveThis.get(e.nextElement()));
		}

		// scneario is now compiled
		isCompiled = true;
	}

	/**
	 * setting scenario name.
	 * @param _name name to be set. 
	 */
	public void setName(String _name) {
		this.name = _name;
	}

	/**
	 * Getter scenario name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter scenario author.
	 * @return author's name.
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Setting scenario author
	 * @param author name of the author to be set. 
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Adds row to scenario.
	 * @param _row row to be added. 
	 */
	public void addRow(JDScenarioRow _row) {
		// row added -> scenario isn't compiled
		this.isCompiled = false;

		this.scenario.add(_row);
	}

	/**
	 * Sets scenario filename.
	 * @param fileName filename of the scenario.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Getter scenario filename
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Prints scenario content
	 */
	public void printScenario() {
		System.out.println("--=[Scenario]=--");
		System.out.println("Name:" + this.name);
		System.out.println("Author:" + this.author);
		System.out.println("------------------------");
		System.out.println("Rows:");
		for (int i = 0; i < scenario.size(); i++) {
			System.out.println("Row:" + i + " : " + scenario.get(i).toString());
		}
	}

	/**
	 * Rewinding row index
	 */
	public void reset2first() {
		currRow = 0;
	}

	/**
	 * returns next scenario row
	 * @return next row in scenario
	 */
	public JDScenarioRow nextRow() {
		// Returns null once all rows are consumed. The cursor never goes past the row count.
		if (currRow < scenario.size()) {
			JDScenarioRow r = scenario.get(currRow);
			currRow++;
			return r;
		}
		return null;
	}

	/**
	 * returns next row in scenario without moving row counter
	 * @return next row in scenario
	 */
	public JDScenarioRow getNextNextRow() {
		// Same as nextRow but leaves the cursor in place, so it shows the row nextRow would
		// return.
		if (currRow < scenario.size()) {
			JDScenarioRow r = scenario.get(currRow);

			return r;
		}
		return null;
	}

	/**
	 * Return number of rows in scenario.
	 * 
	 * @return number of scenario rows
	 */
	public int getRowCount() {
		return this.scenario.size();
	}

	/**
	 * Returns current row idx.
	 * 
	 * @return row counter value
	 */
	public int getCurrRowIdx() {
		return this.currRow;
	}

	/**
	 * returns maximum possible length of scenario trail.
	 * The shortest scenario is one item every row, longest is every item every row.
	 * @return sum of maximum row counts of all scenario rows
	 */
	public int getMaxPossibleLength() {
		// Sum over rows, e.g. rows allowing 2 and 3 give 5. An empty scenario gives 0.
		int length = 0;
		for (int i = 0; i < scenario.size(); i++) {
			JDScenarioRow r = scenario.get(i);
			length += r.getMaxRowsInThisState();
		}
		return length;
	}

	/**Class testing
	 * @param args usual agrs
	 */
	public static void main(String[] args) {
		JDScenario jdscn = new JDScenario();

		jdscn.printScenario();
		JDScenarioRow jdsr = null;
		while ((jdsr = jdscn.nextRow()) != null) {
			System.out.println(jdsr.toString());
		}
		jdscn.reset2first();
		while ((jdsr = jdscn.nextRow()) != null) {
			System.out.println(jdsr.toString());
		}
	}

	/**Getter objects used in scenario.
	 * @return vector of objects used in scenario
	 */
	public Vector<Integer> getUsedObjects() {
		// Returns the live vector. compile and clear replace it, so a reference held earlier keeps
		// the old contents.
		return this.usedObjects;
	}
}
