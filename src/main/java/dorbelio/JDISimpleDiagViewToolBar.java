/*
 * Declares the operations an implementing view must supply: zoom, home, end, paging, a
 * boolean-returning lock, database and run info, filter, find and preset saving.
 */
package dorbelio;

public interface JDISimpleDiagViewToolBar {
    public void zoomIn();
    public void zoomOut();
    public void end();
    public void home();
    public void pageDown();
    public void pageUp();
    public boolean lock();
    
    public void dbInfo();
    public void runInfo();
    public void selectFilter();
    public void selectFind();
    public void savePreset();
}
