package elvilix;

import javax.swing.event.TableColumnModelEvent;

/**
 * Receives notice when a JDDiagTableDs changes position, and when its table columns are moved.
 */
public interface JDIDiagTableDsPositionChangeListener {

	/**
	 * called if position is changed, eg. new page loaded
	 * @param jddtds
	 */
	public void positionChanged(JDDiagTableDs jddtds);
	
	/**
	 * some columns moved, see JTableColumn, but their internal name is not changed.
	 * so we can use internal name and compute a new position.
	 * @param e - event with information about old positions
	 */
    public void columnMoved(TableColumnModelEvent e);
}
