package altania;

/**
 * ChartObjekt zoom Listener
 */
public interface JDIZoomChangeListener {
    /** 
     * Graph indicies which are actual visible in graph.
     */
    public void zoomChanged(int first, int last);
}
