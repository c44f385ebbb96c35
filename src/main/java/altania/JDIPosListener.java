package altania;

/**
 * Graph Position listener
 */
public interface JDIPosListener {
    /**
     * 
     * @param pos Item Cursor Position
     */
    public void posChanged(JDPositionInfo pos);
}
