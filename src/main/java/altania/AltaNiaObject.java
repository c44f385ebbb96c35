/*
 * Builds one chart lane for a single diagram object. The lane has a SymbolAxis whose ticks are the
 * object's labels, an AltaNiaObjDataSource over the table, a yellow step renderer, and an XYPlot
 * created without a domain axis. Three kinds of domain markers go on the plot. A pink background
 * band marks the cursor and is labelled with the value there. Red foreground bands mark rows whose
 * log flag is RESTART. An orange band marks the row whose Ec equals the time measurer's start.
 * addRestartMarkers rebuilds the red and orange bands from the table's current rows, and the
 * constructor calls it once at the end.
 */
package altania;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

import elvilix.JDDiagObjectDescriptor;
import elvilix.JDIDbTable;

import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.Range;
import org.jfree.ui.Layer;
import org.jfree.ui.LengthAdjustmentType;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * Ein Objekt bestehend aus Graph, Marker, Rednerer, Plot ....
 */
public class AltaNiaObject {

    /**
     * Für ein Objekt können mehrere Zustände definiert sein. Der Objektname
     * bezieht sich immer auf den Objekteindeutigen Namen. Die label können
     * gleiche Namen haben: z.B. Start, Abbruch mit verschiedenen Transid
     */
    protected JDDiagObjectDescriptor dsc;
    /**
     * Its symbols follow the order of dsc.getLabels(), so a y value of n draws at label n, and
     * setIntevalMarkerRange looks labels up by that same index.
     */
    protected SymbolAxis yAxis;
    protected XYItemRenderer renderer;
    protected IntervalMarker intervalmarker;
    /**
     * Orange band for the measurer's start row. It is on the plot only while the measurer is set
     * and a matching row exists.
     */
    protected IntervalMarker timeMeasuererIntervalmarker;
    protected XYPlot subplot;
    /**
     * Keeps the red bands so the next rebuild can take them off the plot again.
     */
    protected List<IntervalMarker> restartMarkers;
    protected AltaNiaObjDataSource ds;
    protected JDIDbTable table;
    protected JDEcTimeMeasurer timeMeasurer;

    public AltaNiaObject(JDIDbTable table,
            JDDiagObjectDescriptor dsc, 
            JDEcTimeMeasurer timeMeasurer) {
        
        this.timeMeasurer = timeMeasurer;
        this.table = table;
        this.dsc = dsc;
        
        // Starts empty at 0..0 and gets real bounds only when a row matches the measurer's start
        // Ec.
        timeMeasuererIntervalmarker = new IntervalMarker(0.0d, 0.0d);
        timeMeasuererIntervalmarker.setPaint(Color.ORANGE);
        
        List<String> labels = dsc.getLabels();

        String[]valueAxysNames = new String[labels.size()];
        
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            
            // With the debug flag set, each symbol also shows its index, its remapped value and
            // its raw value. This is useful when the line lands on an unexpected label.
            if (JDObjGraphDebugSettings.showIds4Labels) {
                valueAxysNames[i] = label + " i:" + i + 
                        " remapp:" + dsc.getRemappedValueForValue(dsc.getValueForLabel(label)) +  
                        " transID:" + dsc.getValueForLabel(label);
            } else {
                valueAxysNames[i] = label;
            }
        }

        if (JDObjGraphDebugSettings.showIds4Labels) {
            yAxis = new SymbolAxis(dsc.getObjName()+" ID:"+dsc.getId(), valueAxysNames);
        } else {
            yAxis = new SymbolAxis(dsc.getObjName(), valueAxysNames);
        }

        yAxis.setLabelAngle(Math.PI / 2.0);
        yAxis.setTickLabelPaint(Color.WHITE);
        yAxis.setLabelPaint(Color.WHITE);
        yAxis.setAxisLinePaint(Color.WHITE);

        ds = new AltaNiaObjDataSource(table, dsc);

        renderer = new XYStepRenderer();
        renderer.setSeriesPaint(0, Color.YELLOW);
        yAxis.setGridBandsVisible(false);

        // The domain axis is null here. setIntevalMarkerRange reads it inside a try, so without an
        // axis its label just ends up empty.
        subplot = new XYPlot(ds, null, yAxis, renderer);
        subplot.setDomainGridlinesVisible(true);
        subplot.setDomainGridlinePaint(Color.WHITE);
        subplot.setRangeGridlinePaint(Color.WHITE);
        subplot.setRangeGridlinesVisible(true);
        subplot.setBackgroundPaint(new Color(0x5597));

        restartMarkers = new LinkedList<IntervalMarker>();

        // Cursor band one row wide, starting at 0..1. It is drawn in the background layer so the
        // step line stays visible over it.
        intervalmarker = new IntervalMarker(0.0d, 1.0d);
        intervalmarker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
        intervalmarker.setPaint(Color.PINK);
        intervalmarker.setLabelPaint(Color.WHITE);
        subplot.addDomainMarker(intervalmarker, Layer.BACKGROUND);

        addRestartMarkers();
    }

    public void setLineColor(Color color) {
        renderer.setSeriesPaint(0, color);
    }

    /**
     * Moves only the orange measurer band. It is removed first so it appears at most once, then
     * re-added at row..row+1 when the measurer is set and that row's Ec equals the start Ec.
     */
    protected void setRestartMarker(int row) {
        subplot.removeDomainMarker(timeMeasuererIntervalmarker, Layer.FOREGROUND);
        if (timeMeasurer.isSet() && table.getEcInRow(row) == timeMeasurer.getStartEc()) {
            timeMeasuererIntervalmarker.setStartValue(row);
            timeMeasuererIntervalmarker.setEndValue(row + 1);
            subplot.addDomainMarker(timeMeasuererIntervalmarker, Layer.FOREGROUND);
        }
    }

    protected void addRestartMarkers() {

        // The old bands have to be removed from the plot before the list is cleared, or they would
        // stay drawn with no reference left to remove them.
        for (int i = 0; i < restartMarkers.size(); i++) {
            IntervalMarker intervalMarker = restartMarkers.get(i);
            subplot.removeDomainMarker(intervalMarker, Layer.FOREGROUND);
        }

        restartMarkers.clear();

        // Removed here and re-added in the loop only for a matching row. If several rows match,
        // its bounds end at the last one.
        subplot.removeDomainMarker(timeMeasuererIntervalmarker, Layer.FOREGROUND);
        
        for (int i = 0; i < table.getRowCount(); i++) {
            // Log-Flag 3 markiert einen Restart
            if (table.getLogFlagInRow(i) == JDIDbTable.RESTART) {
                // A restart in row 7 gives a red band from 7 to 8.
                IntervalMarker intervalMarker = new IntervalMarker(i, i + 1);
                intervalMarker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
                intervalMarker.setPaint(Color.RED);
                restartMarkers.add(intervalMarker);
                subplot.addDomainMarker(intervalMarker, Layer.FOREGROUND);


            }
            if (timeMeasurer.isSet() && table.getEcInRow(i) == timeMeasurer.getStartEc()) {

                timeMeasuererIntervalmarker.setStartValue(i);
                timeMeasuererIntervalmarker.setEndValue(i + 1);
                subplot.addDomainMarker(timeMeasuererIntervalmarker, Layer.FOREGROUND);
            }
        }
    }

    public ValueAxis getyAxis() {
        return yAxis;
    }

    public XYItemRenderer getRenderer() {
        return renderer;
    }

    /**
     * Moves the cursor band to start..end and labels it with the object's value at row start. The
     * anchor side depends on where start sits in the visible range.
     */
    public void setIntevalMarkerRange(long start, long end) {

        intervalmarker.setStartValue(start);
        intervalmarker.setEndValue(end);

        try {
            ValueAxis xAxis = subplot.getDomainAxis();

            // in dieser Range wird gerade Gezeigt!!
            Range r = xAxis.getRange();
            double range = r.getUpperBound() - r.getLowerBound();
            double firstCol = r.getLowerBound();

            // Compares start with the middle of the visible range. With 0..100 shown, start 60
            // gets right-anchored text that extends left toward the centre, and start 20 gets
            // left-anchored text.
            if ((firstCol + range / 2) < start) {
                // The series argument is ignored by the dataset, and start is cast to a row index.
                // A value of -1 shows "N/A".
                double val = ds.getYValue(1, (int) start);
                if (val == -1) {
                    intervalmarker.setLabel("N/A");
                } else {
                    if (ds instanceof AltaNiaObjDataSource) {
                        // Uses the descriptor's text for the remapped value. If that text is the
                        // string "null", the axis symbol at index val is used instead.
                        String desc = ds.getObjDesc().getDesc4RemmappedValue((int) val);
                        if (!desc.equals("null")) {
                            intervalmarker.setLabel(desc);
                        } else {
                            String symbols[] = yAxis.getSymbols();
                            intervalmarker.setLabel(symbols[(int) val]);
                        }
                    } else {
                        String symbols[] = yAxis.getSymbols();
                        intervalmarker.setLabel(symbols[(int) val]);
                    }
                }

                intervalmarker.setLabelAnchor(RectangleAnchor.TOP);
                intervalmarker.setLabelTextAnchor(TextAnchor.HALF_ASCENT_RIGHT);
            } else {
                // Same value lookup as the branch above; only the text anchor differs.
                double val = ds.getYValue(1, (int) start);
                if (val == -1) {
                    intervalmarker.setLabel("N/A");
                } else {
                    if (ds instanceof AltaNiaObjDataSource) {
                        String desc = ds.getObjDesc().getDesc4RemmappedValue((int) val);
                        if (!desc.equals("null")) {
                            intervalmarker.setLabel(desc);
                        } else {
                            String symbols[] = yAxis.getSymbols();
                            intervalmarker.setLabel(symbols[(int) val]);
                        }
                    } else {
                        String symbols[] = yAxis.getSymbols();
                        intervalmarker.setLabel(symbols[(int) val]);
                    }
                }
                intervalmarker.setLabelAnchor(RectangleAnchor.TOP);
                intervalmarker.setLabelTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
            }
            
        }
        catch (Exception e) {
            intervalmarker.setLabel("");
        }

    }

    public IntervalMarker getIntervalmarker() {
        return intervalmarker;
    }

    public XYPlot getSubplot() {
        return subplot;
    }

    public JDDiagObjectDescriptor getDsc() {
        return dsc;
    }

    /**
     * Liefert DataSource
     */
    public AltaNiaObjDataSource getDs() {
        return ds;
    }
}
