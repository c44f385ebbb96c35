/*
 * Shows one stacked chart subplot per filtered object of a table, all sharing a domain axis of row
 * indexes, and tracks one selected row that each subplot marks as an interval. Mouse clicks, arrow
 * and page keys and the wheel change currentRow. moveMarker scrolls the visible window so that the
 * row stays inside it, moves each object's marker, and calls posChanged. posChanged fills posInfo
 * with each object's value text and the time difference, then notifies the position listeners. The
 * zoom level picks the visible width and the tick spacing from two parallel arrays. Filter
 * changes, presets and reordering rebuild the combined plot by removing and re-adding subplots,
 * because the plot stacks subplots in the order they were added.
 */
package altania;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jdbase.JDAssert;
import jdbase.JDCollectionSorter;
import jdbase.JDIMove;
import jdbase.JDLogger;

import elvilix.JDDiagObjectDescriptor;
import elvilix.JDIDbTable;
import elvilix.JDIInfoItem;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;

import simpledecoder.JDObjGraphPreset;
import simpledecoder.JDPresetItem;

public class JDObjGraph implements JDIMove
{
	/**
	 * Values for fireDataChanged. They select the first row (0), select the last row, or keep the
	 * current row.
	 */
	public static final int MARKER_POS_FIRST_ROW = 0;
	public static final int MARKER_POS_END_ROW = 1;
	public static final int MARKER_POS_DONT_TOUCH = 2;

	/**
	 * Number of rows visible at each zoom level, narrowest first, so zoomIn lowers the index.
	 * ZOOM_TICK_UNIT_ARRAY must have the same length: at index 3 the window shows 200 rows with a
	 * tick every 100.
	 */
	static final int [] ZOOM_ARRAY = {20, 40, 60, 200, 300, 500, 999};
	static final int [] ZOOM_TICK_UNIT_ARRAY = {10, 20, 30, 100, 150, 250, 300};

	/**
	 * Index into both zoom arrays. zoomIn and zoomOut keep it in range, but the constructor stores
	 * the value it is given without checking it.
	 */
	int zoomIdx;

	/**
	 * One measurer is shared by every AltaNiaObject created here, so a start point set once
	 * applies to all subplots.
	 */
	JDEcTimeMeasurer timeMeasurer;

	JFreeChart chart;
	ChartPanel chartPanel;
	CombinedDomainXYPlot plot;
	/**
	 * Domain axis shared by all subplots; its values are row indexes, and zoom, moveMarker and
	 * setPositionIn keep the range width at ZOOM_ARRAY[zoomIdx].
	 */
	NumberAxis xAxis;

	/**
	 * Chart objects in their intended subplot order; move swaps entries here only, and
	 * finishReordering copies this order into the plot.
	 */
	List<AltaNiaObject> chobjs;
	JDIDbTable table;

	// actual position
	JDPositionInfo posInfo;
	/**
	 * Notified by posChanged in the order they were added.
	 */
	List<JDIPosListener> posListeners;

	/**
	 * Optional; every call site checks it for null.
	 */
	JDIZoomChangeListener zoomChangeListener;
	/**
	 * -1 means no row is selected yet: getSelectedEc then returns 0, and fireDataChanged with
	 * MARKER_POS_DONT_TOUCH skips posChanged.
	 */
	long currentRow = -1;

	JDObjGraphPopupMenu popUp;

	/**
	 * Finds the subplot whose dataset descriptor id equals the object's id, removes all subplots,
	 * and re-adds them with that one swapped with its successor. For A,B,C, moving A gives B,A,C.
	 * Only the plot order changes; changeFilter later sorts chobjs by that order.
	 */
	public void moveSubplotUp(AltaNiaObject obj)
	{
		List<XYPlot> subplots = (List<XYPlot>)plot.getSubplots();
		List<XYPlot> mysubplots = new ArrayList<XYPlot>();

		int plotIdx4move = -1;
		for(int i = 0; i < subplots.size(); i++){
			XYPlot xYPlot = subplots.get(i);
			AltaNiaObjDataSource ds = (AltaNiaObjDataSource)(xYPlot.getDataset());

			if(ds.getObjDesc().getId() == obj.getDsc().getId())
			{
				plotIdx4move = i;
			}
			mysubplots.add(xYPlot);
		}

		for(XYPlot plot1 : mysubplots) {
			plot.remove(plot1);
		}

		// The last subplot wraps to the front: moving C in A,B,C gives C,A,B.
		if(plotIdx4move == mysubplots.size()-1){
			plot.add(mysubplots.get(mysubplots.size()-1));
			for(int i = 0; i < mysubplots.size() - 1; i++){
				XYPlot xYPlot = mysubplots.get(i);
				plot.add(xYPlot);
			}
			return;
		}

		// Positions i and i+1 exchange their subplots; all others are re-added in place.
		for(int i = 0; i < mysubplots.size(); i++){
			if(i == plotIdx4move){
				XYPlot xYPlot = mysubplots.get(i+1);
				plot.add(xYPlot);
			} else if(i == plotIdx4move + 1){
				XYPlot xYPlot = mysubplots.get(i-1);
				plot.add(xYPlot);
			} else {
				XYPlot xYPlot = mysubplots.get(i);
				plot.add(xYPlot);
			}
		}
	}

	/**
	 * Mirror of moveSubplotUp: the subplot swaps with its predecessor, so moving C in A,B,C gives
	 * A,C,B.
	 */
	public void moveSubplotDown(AltaNiaObject obj)
	{
		List<XYPlot> subplots = (List<XYPlot>)plot.getSubplots();
		List<XYPlot> mysubplots = new ArrayList<XYPlot>();

		int plotIdx4move = -1;
		for(int i = 0; i < subplots.size(); i++){
			XYPlot xYPlot = subplots.get(i);
			AltaNiaObjDataSource ds = (AltaNiaObjDataSource)(xYPlot.getDataset());

			if(ds.getObjDesc().getId() == obj.getDsc().getId())
			{
				plotIdx4move = i;
			}
			mysubplots.add(xYPlot);
		}

		for(XYPlot plot1 : mysubplots) {
			plot.remove(plot1);
		}

		// The first subplot wraps to the end: moving A in A,B,C gives B,C,A.
		if(plotIdx4move == 0){
			for(int i = 1; i < mysubplots.size(); i++){
				XYPlot xYPlot = mysubplots.get(i);
				plot.add(xYPlot);
			}
			plot.add(mysubplots.get(0));
			return;
		}

		for(int i = 0; i < mysubplots.size(); i++){
			if(i == plotIdx4move -1 ){
				XYPlot xYPlot = mysubplots.get(plotIdx4move);
				plot.add(xYPlot);
			} else if(i == plotIdx4move){
				XYPlot xYPlot = mysubplots.get(i-1);
				plot.add(xYPlot);
			} else {
				XYPlot xYPlot = mysubplots.get(i);
				plot.add(xYPlot);
			}
		}
	}


	/**
	 * Null until changeFilter has run, because the constructor does not create a menu.
	 */
	public JDObjGraphPopupMenu getPopUp()
	{
		return popUp;
	}

	/**
	 * Rebuilds the subplots after the table's filter changed. Objects still in getFilteredObjs are
	 * re-added in their on-screen order, and newly filtered objects are appended after them.
	 * posInfo is rebuilt in filtered-id order. The selection then follows the same ec, whose row
	 * is looked up anew.
	 */
	public void changeFilter()
	{
		List<AltaNiaObject> mychobjs = new LinkedList<AltaNiaObject>();
		for(int i = 0; i < chobjs.size(); i++){
			AltaNiaObject chobj = chobjs.get(i);
			mychobjs.add(chobj);
		}

		// clear chobjs
		chobjs.clear();
		final List l = plot.getSubplots();

		// sort chobjs according to current
		// subplots order
		JDCollectionSorter<AltaNiaObject, Object> cs =
			new JDCollectionSorter<AltaNiaObject, Object>()
			{
				@Override
				public Object getType4Order(AltaNiaObject o)
				{
					return o.getSubplot();
				}
			};
		// Sorting by the current subplot list keeps any order the user made with moveSubplotUp or
		// moveSubplotDown.
		mychobjs = cs.sortCollectionByOrderFromAnother(mychobjs, l);


		// now remove all plots from chart
		for(AltaNiaObject chobj: mychobjs){
			// Every subplot is removed first, because add appends and re-adding alone would
			// duplicate subplots.
			plot.remove(chobj.getSubplot());
		}

		posInfo.clear();

		for(AltaNiaObject chobj: mychobjs){
			List<Integer> objs = table.getFilteredObjs();

			for (Integer integer : objs)
			{
				if (chobj.getDsc().getId() == integer)
				{
					chobjs.add(chobj);
					// The weight is the object's label count, so objects with more labels get
					// proportionally more height in the combined plot.
					this.plot.add(chobj.getSubplot(),
						chobj.getDsc().getLabels().size());
				}
			}
		}

		List<Integer> objs = table.getFilteredObjs();
		for (int i = 0; i < objs.size(); i++)
		{
			Integer integer = objs.get(i);

			JDDiagObjectDescriptor dsc = table.getObjectDescriptors().
				getObj(integer);
			// Entries are found by object name later, in posChanged, so each charted object needs
			// an entry here.
			posInfo.addValue(new JDValueInfo(dsc.getObjName()));


			// dont add chart if it is already added
			boolean added = false;
			// Only objects that were charted before the filter change are compared, so kept
			// objects are not created a second time.
			for(AltaNiaObject chobj: mychobjs){
				if(chobj.getDsc().getId() == dsc.getId()){
					added = true;
					break;
				}
			}
			if(!added){
				AltaNiaObject chobj = new AltaNiaObject(table, dsc, timeMeasurer);
				chobjs.add(chobj);
				this.plot.add(chobj.getSubplot(),
					chobj.getDsc().getLabels().size());
			}
		}

		popUp = new JDObjGraphPopupMenu(this);


		// The marker moves first and the datasets refresh afterwards; the DONT_TOUCH mode then
		// repeats posChanged for the row chosen here.
		moveMarker2Ec(getSelectedEc());
		fireDataChanged(JDObjGraph.MARKER_POS_DONT_TOUCH);

	}

	/**
	 * Builds the axis and one weighted subplot per filtered object, then the chart without a
	 * legend and the panel. zoom() then applies the starting width, and finally the mouse, key and
	 * wheel handlers are registered.
	 */
	public JDObjGraph(JDIDbTable dtable, int mzoomIdx)
	{
		table = dtable;

		timeMeasurer = new JDEcTimeMeasurer();

		chobjs = new ArrayList<AltaNiaObject>();
		posListeners = new ArrayList<JDIPosListener>();

		xAxis = new NumberAxis();
		xAxis.setLabel(null);
		xAxis.setLabelPaint(Color.WHITE);
		xAxis.setNumberFormatOverride(new JDEcNumberFormat(table,
			dtable.getTimeZoneOfArchive()));

		// Temporary range; zoom() below narrows it. Because currentRow is still -1, the window
		// becomes 0 to ZOOM_ARRAY[zoomIdx].
		xAxis.setRange(0, table.getRowCount());
		xAxis.setTickUnit(new NumberTickUnit(10));
		xAxis.setTickLabelPaint(Color.WHITE);
		xAxis.setAxisLinePaint(Color.WHITE);


		plot = new CombinedDomainXYPlot(xAxis);

		posInfo = new JDPositionInfo(table.getDbName(), table.getTimeZoneOfArchive());

		zoomIdx = mzoomIdx;

		List<Integer> objs = dtable.getFilteredObjs();
		if (objs.size() != 0)
		{
			for (int i = 0; i < objs.size(); i++)
			{
				Integer integer = objs.get(i);
				JDDiagObjectDescriptor dsc = table.getObjectDescriptors().
					getObj(integer);
				posInfo.addValue(new JDValueInfo(dsc.getObjName()));
				AltaNiaObject chobj = new AltaNiaObject(table, dsc, timeMeasurer);

				chobjs.add(chobj);
				this.plot.add(chobj.getSubplot(),
					chobj.getDsc().getLabels().size());

			}
		}

		chart = new JFreeChart("",
			new Font("SansSerif", Font.BOLD, 12),
			plot, false
				);

		chartPanel = new ChartPanel(chart, true);

		chart.setBackgroundPaint(new Color(0x5496));
		chart.setTextAntiAlias(true);
		chartPanel.setMinimumDrawWidth(300);
		chartPanel.setMaximumDrawHeight(500);
		// JFreeChart's own drag zoom and popup are off, so the axis range changes only through the
		// handlers and methods in this class.
		chartPanel.setDomainZoomable(false);
		chartPanel.setRangeZoomable(false);
		chartPanel.setPopupMenu(null);

		zoom();

		chartPanel.addChartMouseListener(new ChartMouseListener()
		{
			public void chartMouseClicked(ChartMouseEvent cme)
			{
				chartPanel.requestFocus();
				chartPanel.requestFocusInWindow();
				// Right click: pos[1] is the descriptor id of the subplot under the pointer, or
				// -1, and a popup opens for the object with that id.
				if (cme.getTrigger().getButton() == MouseEvent.BUTTON3)
				{

					double pos[] = getCrossHairValue(cme);
					if (pos[1] >= 0 && pos[1] < table.getObjCount())
					{
						for (int i = 0; i < chobjs.size(); i++)
						{
							AltaNiaObject altaNiaObject = chobjs.get(i);
							if (altaNiaObject.getDsc().getId() == pos[1])
							{
								JDObjGraphPopupMenu pmenu1 = new
									JDObjGraphPopupMenu(JDObjGraph.this,
									altaNiaObject);

								pmenu1.show(chartPanel,
									cme.getTrigger().getX(),
									cme.getTrigger().getY());
							}
						}
					}
				}
				else
				{
					System.out.println("mouse clicked");
					double pos[] = getCrossHairValue(cme);
					System.out.println("x=" + pos[0] + " y=" + pos[1]);

					// The domain value is a row index, truncated to a whole row. A click outside
					// the rows (past the last row or left of row 0) is ignored.
					long x = (long)pos[0];
					if (x < 0 || x >= table.getRowCount())
					{
						return;
					}
					// The clicked row is already visible, so only the markers move, without
					// scrolling; the marker range x to x+1 covers exactly one row.
					currentRow = x;
					for (int i = 0; i < chobjs.size(); i++)
					{
						AltaNiaObject altaNiaObject = chobjs.get(i);
						altaNiaObject.setIntevalMarkerRange(x, x + 1);
					}

					posChanged(currentRow);
				}
			}

			public void chartMouseMoved(ChartMouseEvent cme)
			{
			}
		});
		chartPanel.setFocusable(true);
		chartPanel.setFocusTraversalKeysEnabled(false);
		chartPanel.requestFocus();
		chartPanel.requestFocusInWindow();
		chartPanel.setRequestFocusEnabled(true);

		chartPanel.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e)
			{
			}

			public void keyPressed(KeyEvent e)
			{
				if (e.getExtendedKeyCode() == KeyEvent.VK_LEFT)
				{
					System.out.println("left");
					// The left arrow and the wheel stop at row 0. From the unselected state -1,
					// stepping right selects row 0.
					if (currentRow > 0)
					{
						currentRow--;
						moveMarker(currentRow);
					}
				}
				else if (e.getExtendedKeyCode() == KeyEvent.VK_RIGHT)
				{
					System.out.println("right");
					if (currentRow < table.getRowCount() - 1)
					{
						currentRow++;
						moveMarker(currentRow);
					}
				}
				else if (e.getExtendedKeyCode() == KeyEvent.VK_PAGE_UP)
				{
					System.out.println("up");
					// Page up moves forward by half the visible width and clamps to the last row.
					// With width 60, row 100 becomes 130; with 120 rows, it becomes 119.
					if ( (currentRow + JDObjGraph.ZOOM_ARRAY[zoomIdx] / 2) <
						table.getRowCount())
					{
						currentRow = currentRow +
							JDObjGraph.ZOOM_ARRAY[zoomIdx] / 2;
						moveMarker(currentRow);
					}
					else
					{
						currentRow = table.getRowCount() - 1;
						moveMarker(currentRow);
					}

				}
				else if (e.getExtendedKeyCode() == KeyEvent.VK_PAGE_DOWN)
				{
					System.out.println("down");
					// Page down moves back by half the width and clamps at row 0.
					if ( (currentRow - JDObjGraph.ZOOM_ARRAY[zoomIdx] / 2) >= 0)
					{
						currentRow = currentRow -
							JDObjGraph.ZOOM_ARRAY[zoomIdx] / 2;
						moveMarker(currentRow);
					}
					else
					{
						currentRow = 0;
						moveMarker(currentRow);
					}

				}
				else if (e.getExtendedKeyCode() == KeyEvent.VK_ADD)
				{
					System.out.println("+");
					zoomIn();
				}
				else if (e.getExtendedKeyCode() == KeyEvent.VK_SUBTRACT)
				{
					System.out.println("-");
					zoomOut();
				}
			}

			public void keyReleased(KeyEvent e)
			{
			}

		});

		chartPanel.addMouseWheelListener(new MouseWheelListener()
		{
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				// Zero or negative rotation steps one row back; positive rotation steps one row
				// forward.
				if (e.getPreciseWheelRotation() <= 0)
				{
					if (currentRow > 0)
					{
						currentRow--;
						moveMarker(currentRow);
					}
				}
				else
				{
					if (currentRow < table.getRowCount() - 1)
					{
						currentRow++;
						moveMarker(currentRow);
					}
				}
			}
		});

	}

	public JFreeChart getChart()
	{
		return chart;
	}

	public ChartPanel getChartPanel()
	{
		return chartPanel;
	}

	public List<AltaNiaObject> getChobjs()
	{
		return chobjs;
	}

	/**
	 * Records the current row's time and ec as the measuring start. It then sets a restart marker
	 * at that row in each subplot and refreshes posInfo so that time differences are counted from
	 * here.
	 */
	public void setTimeMarker2CurrentRow()
	{
		long ec = table.getEcInRow((int)currentRow);
		long time = table.getTimeInMillisInRow((int)currentRow);
		timeMeasurer.unset();
		timeMeasurer.setStart(time, ec);

		for(AltaNiaObject o: chobjs)
		{
			o.setRestartMarker((int)currentRow);
		}

		posChanged(currentRow);

	}

	/**
	 * After unset, posChanged writes an empty time difference.
	 */
	public void unsetTimeMarker()
	{
		timeMeasurer.unset();

		for (AltaNiaObject o : chobjs)
		{
			o.setRestartMarker((int)currentRow);
		}

		posChanged(currentRow);
	}

	public boolean isSetTimeMarker()
	{
		return timeMeasurer.isSet();

	}

	/*
	 * return values
	 * result[0] X value (Position)
	 * result[1] Y value (-1) for unknown position
	 */
	double[] getCrossHairValue(ChartMouseEvent event)
	{

		// pos[0] is the domain value under the pointer and pos[1] is the descriptor id of the
		// subplot there. Any exception, such as no subplot lying under the point, is caught and
		// leaves pos[1] at -1.
		double [] pos = new double[2];
		pos[1] = -1;

		try
		{

			int mouseX = event.getTrigger().getX();
			int mouseY = event.getTrigger().getY();
			System.out.println("x = " + mouseX + ", y = " + mouseY);
			Point2D p = this.chartPanel.translateScreenToJava2D(new Point(
				mouseX, mouseY));
			XYPlot tmpPlot = (XYPlot)chart.getPlot();
			Rectangle2D plotArea = this.chartPanel.getChartRenderingInfo().
				getPlotInfo().getDataArea();
			// Setting pos[0] before the subplot lookup means a failed lookup still returns the
			// domain value.
			pos[0] = plot.getDomainAxis().java2DToValue(p.getX(), plotArea,
				plot.getDomainAxisEdge());

			CombinedDomainXYPlot cplot = (CombinedDomainXYPlot)tmpPlot;
			XYPlot clickedPlot = cplot.findSubplot
				(this.chartPanel.getChartRenderingInfo().getPlotInfo(), p);

			AltaNiaObjDataSource jdds = (AltaNiaObjDataSource)clickedPlot.getDataset();
			pos[1] = jdds.getObjDesc().getId();

			ChartRenderingInfo info = this.chartPanel.getChartRenderingInfo();
			Rectangle2D dataArea = info.getPlotInfo().getDataArea();
			ValueAxis domainAxis = tmpPlot.getDomainAxis();
			RectangleEdge domainAxisEdge = tmpPlot.getDomainAxisEdge();
			tmpPlot.getRangeAxisEdge();
			pos[0] = domainAxis.java2DToValue(p.getX(), dataArea,
				domainAxisEdge);

		}
		catch (Exception e)
		{
			System.out.println("exception" + e.getMessage());
		}

		return pos;
	}

	/**
	 * Even at the narrowest level zoom() still runs, so the window re-centres on the selected row.
	 */
	public void zoomIn()
	{
		if (zoomIdx > 0)
		{
			zoomIdx--;
		}
		zoom();
	}

	public void zoomOut()
	{
		if (zoomIdx < ZOOM_ARRAY.length - 1)
		{
			zoomIdx++;
		}
		zoom();

	}

	/**
	 * If the selected row is visible, centres a window of the new width on it, clamped to the
	 * table. Otherwise it keeps the lower bound and changes only the width. Example: width 200,
	 * row 150 and 1000 rows give 50 to 250; with 180 rows the end clamp gives -20, and the start
	 * clamp then makes it 0 to 200.
	 */
	private void zoom()
	{
		Range r = xAxis.getRange();
		double firstRow = r.getLowerBound();

		if ( (currentRow >= firstRow) && (currentRow < r.getUpperBound()))
		{
			firstRow = currentRow - ZOOM_ARRAY[zoomIdx] / 2;

			// The end clamp runs before the start clamp, so for tables shorter than the width the
			// window starts at 0.
			if ( (firstRow + ZOOM_ARRAY[zoomIdx]) > table.getRowCount())
			{
				firstRow = table.getRowCount() - ZOOM_ARRAY[zoomIdx];
			}
			if (firstRow < 0)
			{
				firstRow = 0;
			}
			xAxis.setRange(firstRow, firstRow + ZOOM_ARRAY[zoomIdx]);
		}
		else
		{
			xAxis.setRange(firstRow, firstRow + ZOOM_ARRAY[zoomIdx]);
		}

		// The listener receives the width and the first visible row.
		xAxis.setTickUnit(new NumberTickUnit(ZOOM_TICK_UNIT_ARRAY[zoomIdx]));
		if (zoomChangeListener != null)
		{
			zoomChangeListener.zoomChanged(ZOOM_ARRAY[zoomIdx], (int)firstRow);
		}

	}

	/**
	 * pos is on a 0 to 1000 scale over the whole table. With 5000 rows and pos 400, the window
	 * starts at row 2000. A window that would pass the end is shifted back to end at the row
	 * count. Neither the marker nor the zoom listener is touched here.
	 */
	public void setPositionIn(int pos)
	{
		double rowperpos = table.getRowCount() / 1000.0;
		double newPosStart = rowperpos * pos;
		double newPosEnd = newPosStart + ZOOM_ARRAY[zoomIdx];
		if (newPosEnd > table.getRowCount())
		{
			newPosEnd = table.getRowCount();
			newPosStart = newPosEnd - ZOOM_ARRAY[zoomIdx];
		}
		System.out.println("newpos:" + newPosStart + " rowperpos:" + rowperpos);
		xAxis.setRange(newPosStart, newPosEnd);
	}

	public void addPositionListener(JDIPosListener posListener)
	{
		posListeners.add(posListener);
	}

	/**
	 * Re-adds each object's restart markers and fires a dataset change with a null event so that
	 * every subplot redraws. The marker is then placed according to setMarker. The zoom listener
	 * is always called with currentRow as the row argument, which can be -1.
	 */
	public void fireDataChanged(int setMarker)
	{
		for (int i = 0; i < chobjs.size(); i++)
		{
			AltaNiaObject altaNiaObject = chobjs.get(i);
			altaNiaObject.addRestartMarkers();
			altaNiaObject.getDs().getChangeListener().datasetChanged(null);
		}
		if (setMarker == MARKER_POS_DONT_TOUCH)
		{
			// Nothing is shown while no row is selected yet.
			if (currentRow >= 0)
			{
				posChanged(currentRow);
			}
		}
		else if (setMarker == MARKER_POS_FIRST_ROW)
		{
			currentRow = 0;
			moveMarker(currentRow);
		}
		else if (setMarker == MARKER_POS_END_ROW)
		{
			currentRow = table.getRowCount() - 1;
			moveMarker(currentRow);

		}
		if (zoomChangeListener != null)
		{
			zoomChangeListener.zoomChanged(ZOOM_ARRAY[zoomIdx],
				(int)currentRow);
		}

	}

	/**
	 * The ec is mapped to a row; moveMarker ignores rows outside the table.
	 */
	public void moveMarker2Ec(long ec)
	{
		long newrow = table.getRow4Ec(ec);
		moveMarker(newrow);

	}

	/**
	 * Rows outside 0 to rowCount-1 are ignored. A row before the window makes it start at that
	 * row, and a row at or past the upper bound makes the window end at row+1. Example: width 60
	 * and window 100 to 160; row 170 gives 111 to 171 and row 50 gives 50 to 110.
	 */
	private void moveMarker(long row)
	{
		if (row >= 0 && row < table.getRowCount())
		{
			Range r = xAxis.getRange();
			if (row < r.getLowerBound())
			{
				if (row >= 0)
				{
					xAxis.setRange(row, row + ZOOM_ARRAY[zoomIdx]);
				}
				else
				{
					xAxis.setRange(0, ZOOM_ARRAY[zoomIdx]);
				}

				if (zoomChangeListener != null)
				{
					zoomChangeListener.
						zoomChanged(ZOOM_ARRAY[zoomIdx], (int)row);
				}
			}
			else if (row >= r.getUpperBound())
			{

				// Near the start the window cannot end at row+1 without a negative lower bound, so
				// it falls back to 0 to width.
				if ( (row - ZOOM_ARRAY[zoomIdx] + 1) >= 0)
				{
					xAxis.setRange(row - ZOOM_ARRAY[zoomIdx] + 1, row + 1);
				}
				else
				{
					xAxis.setRange(0, ZOOM_ARRAY[zoomIdx]);
				}

				if (zoomChangeListener != null)
				{
					zoomChangeListener.
						zoomChanged(ZOOM_ARRAY[zoomIdx], (int)row);
				}

			}
			for (int i = 0; i < chobjs.size(); i++)
			{
				AltaNiaObject altaNiaObject = chobjs.get(i);
				altaNiaObject.setIntevalMarkerRange(row, row + 1);
			}
			currentRow = row;
			posChanged(row);
		}
	}

	/**
	 * Returns 0 while no row is selected.
	 */
	public long getSelectedEc()
	{
		if (currentRow >= 0)
		{
			return table.getEc4Row((int)currentRow);
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Fills posInfo for one row. It sets the ec and time, then each object's display text: series
	 * 0's value at the row, truncated to int, is mapped to its remapped description. The label is
	 * used instead when that description is null, empty or the text "null". It then adds the time
	 * difference, or an empty one, and notifies the listeners.
	 */
	private void posChanged(long row)
	{
		long ec = table.getEc4Row((int)row);
		posInfo.setEc(ec);
		posInfo.setTimeInMillis(table.getTimeInMillisInRow((int)row));

		for (int i = 0; i < chobjs.size(); i++)
		{
			AltaNiaObject altaNiaObject = chobjs.get(i);
			Number n = altaNiaObject.getDs().getY(0, (int)row);
			int tmpvalue = n.intValue();
			String label = altaNiaObject.getDsc().
				getLabel4RemmappedValue(tmpvalue);
			String desc = altaNiaObject.getDsc().getDesc4RemmappedValue(
				tmpvalue);
			String txt;
			if (desc == null)
			{
				txt = label;
			}
			else
			{
				if (desc.equals(""))
				{
					txt = label;
				}
				else if (desc.equals("null"))
				{
					txt = label;
				}
				else
				{
					txt = desc;
				}
			}

			// Relies on posInfo holding an entry for each charted object's name, as the
			// constructor and changeFilter create.
			posInfo.getValue4Name(altaNiaObject.getDsc().getObjName()).
				setObjectValueString(txt);
		}

		if (timeMeasurer.isSet())
		{
			posInfo.setTimeDiff(timeMeasurer.getTimeDiff(table.
				getTimeInMillisInRow((int)row)));
		}
		else
		{
			posInfo.setTimeDiff("");
		}

		System.out.println(posInfo);

		for (int i = 0; i < posListeners.size(); i++)
		{
			JDIPosListener pl = posListeners.get(i);
			pl.posChanged(posInfo);
		}

	}

	public void setZoomChangeListener(JDIZoomChangeListener zoomChangeListener)
	{
		this.zoomChangeListener = zoomChangeListener;
	}

	public int getZoomIdx()
	{
		return zoomIdx;
	}

	public boolean isMinZoom()
	{
		return zoomIdx == ZOOM_ARRAY.length - 1;
	}

	public int getZoomVisibleAmount()
	{
		return ZOOM_ARRAY[zoomIdx];
	}

	/**
	 * Device, version and decoder come from the table's info items, defaulting to "unknown", and a
	 * later item with the same name wins. One preset item is made per subplot in display order.
	 * Its colour is series 0's paint as ARGB hex, so opaque red gives ffff0000, or "invalid" if
	 * the paint is not a Color.
	 */
	public void savePreset2File(String file)
	{
		List<JDIInfoItem> info = table.getInfo();
		String device = "unknown";
		String version = "unknown";
		String decoder = "unknown";

		for (JDIInfoItem jDIInfoItem : info)
		{
			if (jDIInfoItem.getItemName().equals("device"))
			{
				device = jDIInfoItem.getItemValue();
			}
			else if (jDIInfoItem.getItemName().equals("version"))
			{
				version = jDIInfoItem.getItemValue();
			}
			else if (jDIInfoItem.getItemName().equals("decoder"))
			{
				decoder = jDIInfoItem.getItemValue();
			}
		}
		JDObjGraphPreset pr = new JDObjGraphPreset(device, version, decoder);

		List<XYPlot> subplots = (List<XYPlot>)plot.getSubplots();
		for (int i = 0; i < subplots.size(); i++)
		{
			XYPlot xYPlot = subplots.get(i);
			AltaNiaObjDataSource ds = (AltaNiaObjDataSource)xYPlot.getDataset();
			Paint p = xYPlot.getRenderer().getSeriesPaint(0);
			String clr = "invalid";
			if (p instanceof Color)
			{
				Color c = (Color)p;
				clr = Integer.toHexString(c.getRGB());
			}
			pr.addPreset(new JDPresetItem(ds.getObjDesc().getObjName(), clr));
		}

		JDObjGraphPreset.saveObjectTree(pr, file);
	}

	/**
	 * Builds the same preset as savePreset2File but returns it instead of saving it.
	 */
	public JDObjGraphPreset getPreset()
	{
		List<JDIInfoItem> info = table.getInfo();
		String device = "unknown";
		String version = "unknown";
		String decoder = "unknown";

		for (JDIInfoItem jDIInfoItem : info)
		{
			if (jDIInfoItem.getItemName().equals("device"))
			{
				device = jDIInfoItem.getItemValue();
			}
			else if (jDIInfoItem.getItemName().equals("version"))
			{
				version = jDIInfoItem.getItemValue();
			}
			else if (jDIInfoItem.getItemName().equals("decoder"))
			{
				decoder = jDIInfoItem.getItemValue();
			}
		}
		JDObjGraphPreset pr = new JDObjGraphPreset(device, version, decoder);

		List<XYPlot> subplots = (List<XYPlot>)plot.getSubplots();
		for (int i = 0; i < subplots.size(); i++)
		{
			XYPlot xYPlot = subplots.get(i);
			AltaNiaObjDataSource ds = (AltaNiaObjDataSource)xYPlot.getDataset();
			Paint p = xYPlot.getRenderer().getSeriesPaint(0);
			String clr = "invalid";

			if (p instanceof Color)
			{
				Color c = (Color)p;
				clr = Integer.toHexString(c.getRGB());
			}
			pr.addPreset(new JDPresetItem(ds.getObjDesc().getObjName(), clr));
		}

		return pr;
	}

	/**
	 * Re-adds subplots in the preset's order and applies each item's colour to the object of the
	 * same name. Objects not named in the preset, or whose colour fails to parse, are appended
	 * afterwards in their old order. All are added with the default weight instead of the label
	 * count.
	 */
	public void setPreset2CurrentFilter(JDObjGraphPreset preset)
	{
		List<JDPresetItem> plist = preset.getObjPreset();

		List<AltaNiaObject> mychobjs = new LinkedList<AltaNiaObject>();
		List<AltaNiaObject> removed = new LinkedList<AltaNiaObject>();
		for(int i = 0; i < chobjs.size(); i++){
			AltaNiaObject chobj = chobjs.get(i);
			mychobjs.add(chobj);
			removed.add(chobj);
		}
		// clear chobjs
		chobjs.clear();

		// now remove all plots from chart
		for(AltaNiaObject chobj: mychobjs){
			plot.remove(chobj.getSubplot());
		}

		for (JDPresetItem presetItem : plist)
		{
			for(AltaNiaObject chobj: mychobjs){
				if (presetItem.objName.equals(chobj.getDsc().getObjName()))
				{
					try
					{
						// Parsed as a long because eight hex digits can exceed int. ffff0000 gives
						// 4294901760, which the cast makes -65536. Color(int) uses only the low 24
						// bits, so the colour is red.
						int color = (int)Long.parseLong(presetItem.color, 16);

						chobj.setLineColor(new Color(color));

						plot.add(chobj.getSubplot());
						chobjs.add(chobj);
						removed.remove(chobj);
					}
					catch (Exception e)
					{
						JDLogger.MsgI("invalid color:" + presetItem.color);
					}

				}

			}
		}

		for (AltaNiaObject altaNiaObject : removed)
		{
			plot.add(altaNiaObject.getSubplot());
			chobjs.add(altaNiaObject);
		}


	}
	/**
	 * Swaps the object at idx with the object whose descriptor id is id. Only chobjs changes, and
	 * finishReordering applies the new order to the plot. ENSURE fails when no object has that id.
	 */
	public void move(int id, int idx)
	{

		AltaNiaObject chobj4move = chobjs.get(idx);
		int currentPos = -1;

		for(int i = 0; i < chobjs.size(); i++){
			AltaNiaObject o = chobjs.get(i);

			if(o.getDsc().getId() == id)
			{
				currentPos = i;
				break;
			}
		}
		JDAssert.ENSURE(currentPos!= -1, "moving invalid idx");

		chobjs.set(idx, chobjs.get(currentPos));
		chobjs.set(currentPos, chobj4move);
	}

	public void startReordering()
	{

	}
	/**
	 * Removes every subplot and re-adds them in chobjs order, each with the default weight.
	 */
	public void finishReordering()
	{
		for(AltaNiaObject chobj: chobjs){
			plot.remove(chobj.getSubplot());
		}

		for(AltaNiaObject chobj: chobjs){
			plot.add(chobj.getSubplot());
		}


	}
	/**
	 * Indexes follow the plot's current subplot order, not chobjs; an index out of range makes the
	 * list get throw.
	 */
	public int getId4Idx(int idx)
	{
		List<XYPlot> subplots = (List<XYPlot>)plot.getSubplots();

		XYPlot xYPlot = subplots.get(idx);
		AltaNiaObjDataSource ds = (AltaNiaObjDataSource)xYPlot.getDataset();
		return ds.getObjDesc().getId();

	}
	/**
	 * Returns -1 when no subplot's descriptor has the id.
	 */
	public int getIdx4Id(int id)
	{
		List<XYPlot> subplots = (List<XYPlot>)plot.getSubplots();

		int res = -1;
		for(int i = 0; i < subplots.size(); i++)
		{
			XYPlot xYPlot = subplots.get(i);
			AltaNiaObjDataSource ds = (AltaNiaObjDataSource)xYPlot.getDataset();

			if(ds.getObjDesc().getId() == id)
			{
				res=i;
				break;
			}
		}
		return res;

	}
	public int getArraySize()
	{
		List<XYPlot> subplots = (List<XYPlot>)plot.getSubplots();
		return subplots.size();

	}

}
