/*
 * Shows the rows of a time view's database table as a Swing table and keeps the selected cell in
 * step with the JDJPanelDiagTimeView passed to the constructor. The constructor wraps that view's
 * table in a JDDiagTableDs model and registers it for row-selection and column-model events.
 * Position flows both ways: the model's callback hands the selected ec to timeView.moveToEc, and
 * timeView drives the table back through move2Ec and goToEc. Most toolbar buttons delegate to
 * timeView, and the paging ones then reload the model and reapply the stored table parameters. The
 * flags recursionFlag, inReload, inLock and columnMoveLock stop these two-way updates from feeding
 * back into themselves. The JDIMove methods map object ids to positions among the non-automatic
 * columns, so that column order can be copied between views.
 */
package dorbelio;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import JDIcons.JDIcons_2;

import docsupport.JDDocSupport;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableModel;

import jdb.JDCellObject;

import jdbase.JDIMove;
import jdbase.JDLogger;
import jdbase.JDMoveAs;

import welnerex.JDJPanelExport;

import altania.JDPositionInfo;

import elvilix.JDDiagTableDs;
import elvilix.JDIDiagTableDsPositionChangeListener;

import jddocgen.JDDocOutHtml;

import jdloginmanager.JDAppInfo;

import zalsavik.JDJPanelGroupFinder;

import jdswingtools.JDJToolbarDocGen;
import jdswingtools.JDTableCellRenderer;
import jdswingtools.JDTableParams;

public class JDJPanelDiagTableView extends JDJPanel implements JDIMove {

    /**
     * Owning time view; it supplies the database table, paging, locking and the screen manager,
     * and receives position changes made here.
     */
    JDJPanelDiagTimeView timeView;
    /**
     * Table model built over timeView's database table; it also tracks the current column and the
     * time-mark start.
     */
    JDDiagTableDs ds;
    /**
     * Zoom and column-size settings, read from the table once and reapplied after each page change
     * or position change.
     */
    JDTableParams tparams;
    /**
     * Set only through visibilityChange; reload, reloadWithoutStructure and move2Ec do nothing to
     * the table while it is false.
     */
    boolean visible;
    /**
     * Last ec passed to move2Ec, recorded even while hidden, so that a reload or a time-mark or
     * export action can reselect or use it.
     */
    long lastSelectedEc;
    /**
     * True while the position callback is pushing an ec to timeView, so that a call back into
     * move2Ec in that window only records the ec and does not move the selection again.
     */
    boolean recursionFlag;
    /**
     * True while the model reloads, so that selection events raised by the reload are not sent on
     * to timeView as user moves.
     */
    boolean inReload;
    /**
     * True while the lock button handler runs; setLocked ignores calls in that window and the
     * button state comes from timeView.lock's return value instead.
     */
    boolean inLock;
    /**
     * Guards column-move handling; set while a corrective move or a reorder from another view is
     * in progress so those moves are not corrected again.
     */
    boolean columnMoveLock;
    
    /**
     * Position info built from the database name and the archive's time zone of the same table.
     */
    JDPositionInfo posInfo;
    
    /** Creates new form JDJPanelDiagTableView */
    public JDJPanelDiagTableView(JDJPanelDiagTimeView timeViewp) {
     
        
        // Must run first: it creates the table, scroll pane and buttons that every following line
        // uses.
        initComponents();
        
        timeView = timeViewp;
        setName(timeView.getName());
        ds = new JDDiagTableDs(timeView.getDbtable());
        // Cells of type JDCellObject are drawn by the shared renderer; other cell types keep the
        // table's default renderers.
        jTableData.setDefaultRenderer(JDCellObject.class, new JDTableCellRenderer());
        // Replaces the placeholder four-column model set up in initComponents.
        jTableData.setModel(ds);
        tparams = new JDTableParams();
        // Takes the starting zoom from the freshly configured table, before the size listener
        // below is attached.
        tparams.getZoomFromTable(jTableData);
        tparams.registerColSizeListener(jTableData);
        tparams.workaroundScrollingProblem(jScrollPane1,54);
                
        posInfo = new JDPositionInfo(timeView.getDbtable().getDbName(),timeView.getDbtable().getTimeZoneOfArchive());
        
        // Callbacks raised by the model: one when the selected position changes, one when a column
        // is dragged.
        ds.setPositionChangeListener(new JDIDiagTableDsPositionChangeListener() {

            @Override
            public void positionChanged(JDDiagTableDs ds) {
                //to avoid circular modification of position
                
                if (!inReload){
                    // Records the selected column in the model before the position is forwarded,
                    // so goToEc can later restore the same column.
                    ds.saveCurrColumn();
                    int col = jTableData.getSelectedColumn();
                    if (col>=0){
                        
                        // The selected index is a view index; it is converted to the model index
                        // because the user may have reordered the columns.
                        int modelIdx = jTableData.getTableHeader().getColumnModel().getColumn(col).getModelIndex();
                        String selectedObj = timeView.getDbtable().getColumnName(modelIdx);
                        
                        // The name of the selected column is given to timeView as the object to
                        // search for.
                        timeView.setObjectForFind(selectedObj);
                        
                    }
                    
                    // Set around moveToEc so that if timeView calls back into move2Ec the table
                    // does not scroll itself again in the same event.
                    recursionFlag = true;
                    long currentEc = ds.getCurrentEc();
                    timeView.moveToEc(currentEc);
                    // Reapplies zoom and column sizes after timeView has moved, since that move
                    // may have changed the table.
                    tparams.apply2Table(jTableData);
                    
                    recursionFlag = false;
                }
                
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
                //keep the automatic columns in front of the object columns
                if (e.getToIndex() == e.getFromIndex()) return;
                // A corrective moveColumn below raises another column-moved event; the lock makes
                // that nested event return at once.
                if (columnMoveLock) return;
                columnMoveLock = true;
                
                // Automatic columns occupy view indexes 0 to autoCount-1. With autoCount 3,
                // dragging column 1 to 5 puts it back at index 2, the last automatic slot;
                // dragging column 4 to 0 puts it at index 3, the first object slot. Moves that
                // stay on one side are left alone.
                int autoCount = timeView.getDbtable().getAutoColumnCount();
                if (e.getFromIndex()<autoCount){
                    if (e.getToIndex() >= autoCount){
                        jTableData.getColumnModel().moveColumn(e.getToIndex(), autoCount-1);
                    }
                } else {
                    // Always true in this branch, since fromIndex is not below autoCount here.
                    if (e.getFromIndex()>=autoCount){
                        if (e.getToIndex() < autoCount){
                            jTableData.getColumnModel().moveColumn(e.getToIndex(), autoCount);
                        }
                    }
                }
                
                // Released after the correction so later user drags are checked again.
                columnMoveLock = false;
            }
            
        });
        
        // The model listens to row selection and column-model changes on the table; these events
        // are what lead to the callbacks registered above.
        jTableData.getSelectionModel().addListSelectionListener(ds);
        jTableData.getColumnModel().addColumnModelListener(ds);
        
        // Runs after the model is set up; it also reads the licence privilege level and may
        // generate toolbar documentation.
        setToolBar(); 

    
    }

    private void setToolBar(){   
        
        
        
        // Each button is given an icon and its text is cleared, so the bundle text set in
        // initComponents survives only as the tooltip; the component name is set to the icon file
        // name.
        jButtonZoomIn.setIcon(JDIcons_2.createImageIcon("zoomin.png"));
        jButtonZoomIn.setName("zoomin.png");
        
        jButtonZoomOut.setIcon(JDIcons_2.createImageIcon("zoomout.png"));
        jButtonZoomOut.setName("zoomout.png");
        
        jButtonZoomIn.setText("");
        jButtonZoomOut.setText("");
        
        
        
        
        
        jButtonFilter.setIcon(JDIcons_2.createImageIcon("filter2.png"));
        jButtonFilter.setText("");
        jButtonFilter.setName("filter2.png");
      
        
        jButtonFind.setIcon(JDIcons_2.createImageIcon("graphfind.png"));
        jButtonFind.setText("");
        jButtonFind.setName("graphfind.png");
        
        jButtonHome.setIcon(JDIcons_2.createImageIcon("arrowle.png"));
        jButtonHome.setText("");
        jButtonHome.setName("arrowle.png");
        
        jButtonLeft.setIcon(JDIcons_2.createImageIcon("arrowl.png"));
        jButtonLeft.setText("");
        jButtonLeft.setName("arrowl.png");
        
        jButtonRight.setIcon(JDIcons_2.createImageIcon("arrowr.png"));
        jButtonRight.setText("");
        jButtonRight.setName("arrowr.png");
        
        jButtonEnd.setIcon(JDIcons_2.createImageIcon("arrowre.png"));
        jButtonEnd.setText("");
        jButtonEnd.setName("arrowre.png");
        
        jButtonRunInfo.setIcon(JDIcons_2.createImageIcon("run.png"));
        jButtonRunInfo.setText("");
        jButtonRunInfo.setName("run.png");
        
        jButtonSavePreset.setIcon(JDIcons_2.createImageIcon("savefilter.png"));
        jButtonSavePreset.setText("");
        jButtonSavePreset.setName("savefilter.png");
        
        jToggleButtonLock.setIcon(JDIcons_2.createImageIcon("chain.png"));
        jToggleButtonLock.setText("");
        jToggleButtonLock.setName("chain.png");
        
        jToggleButtonTimeMeasure.setIcon(JDIcons_2.createImageIcon("stopky.png"));
        jToggleButtonTimeMeasure.setText("");
        jToggleButtonTimeMeasure.setName("stopky.png");
        
        jButtonDbInfo.setIcon(JDIcons_2.createImageIcon("info.png"));
        jButtonDbInfo.setText("");
        jButtonDbInfo.setName("info.png");
        
        // With privilege level 0 the scenario-group finder button is disabled and hidden instead
        // of getting an icon.
        if (JDAppInfo.getLic().getPrivLev()!=0)
        {
            jButtonFindScenarioGroup.setIcon(JDIcons_2.createImageIcon("groupfind.png"));
            jButtonFindScenarioGroup.setText("");
            jButtonFindScenarioGroup.setName("groupfind.png");
        } else {
            jButtonFindScenarioGroup.setEnabled(false);
            jButtonFindScenarioGroup.setVisible(false);
            
        }        
        
        jToggleButtonScheme.setText("");
        jToggleButtonScheme.setIcon(JDIcons_2.createImageIcon("digexplorer.png"));
        jToggleButtonScheme.setName("digexplorer.png");
        
        jButtonSwitch2Graph.setText("");
        jButtonSwitch2Graph.setIcon(JDIcons_2.createImageIcon("graph.png"));
        jButtonSwitch2Graph.setName("graph.png");
        
        jButtonExport.setText("");
        jButtonExport.setIcon(JDIcons_2.createImageIcon("export.png"));
        jButtonExport.setName("export.png");

        
       
        
        // When documentation support is on, a horizontal HTML page describing the toolbar buttons
        // is written.
        if (JDDocSupport.isEnabled()) {
            JDJToolbarDocGen.horizontal = true; //force horizontal button list in doc
            JDJToolbarDocGen.generateDocFromMenu(jToolBar1,new JDDocOutHtml("toolbarTable.html"));
        }
        
    }
    
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated form code: builds a non-floating toolbar of buttons, each wired to one handler
        // below, and a scroll pane holding the data table.
        jToolBar1 = new JToolBar();
        jButtonSwitch2Graph = new JButton();
        jButtonZoomIn = new JButton();
        jButtonZoomOut = new JButton();
        jButtonFilter = new JButton();
        jButtonFind = new JButton();
        jToggleButtonTimeMeasure = new JToggleButton();
        jButtonHome = new JButton();
        jButtonLeft = new JButton();
        jButtonRight = new JButton();
        jButtonEnd = new JButton();
        jToggleButtonLock = new JToggleButton();
        jButtonRunInfo = new JButton();
        jButtonDbInfo = new JButton();
        jButtonFindScenarioGroup = new JButton();
        jButtonSavePreset = new JButton();
        jToggleButtonScheme = new JToggleButton();
        jButtonExport = new JButton();
        jScrollPane1 = new JScrollPane();
        jTableData = new JTable();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Button texts and tooltips come from this resource bundle; a missing key makes getString
        // throw MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("dorbelio/Bundle"); // NOI18N
        jButtonSwitch2Graph.setText(bundle.getString("JDJPanelDiagTableView.jButtonSwitch2Graph.text")); // NOI18N
        jButtonSwitch2Graph.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonSwitch2Graph.toolTipText")); // NOI18N
        jButtonSwitch2Graph.setFocusable(false);
        jButtonSwitch2Graph.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSwitch2Graph.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonSwitch2Graph.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSwitch2GraphActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonSwitch2Graph);

        jButtonZoomIn.setText(bundle.getString("JDJPanelDiagTableView.jButtonZoomIn.text")); // NOI18N
        jButtonZoomIn.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonZoomIn.toolTipText")); // NOI18N
        jButtonZoomIn.setFocusable(false);
        jButtonZoomIn.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonZoomIn.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonZoomIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonZoomInActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonZoomIn);

        jButtonZoomOut.setText(bundle.getString("JDJPanelDiagTableView.jButtonZoomOut.text")); // NOI18N
        jButtonZoomOut.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonZoomOut.toolTipText")); // NOI18N
        jButtonZoomOut.setFocusable(false);
        jButtonZoomOut.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonZoomOut.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonZoomOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonZoomOutActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonZoomOut);
        jButtonZoomOut.getAccessibleContext().setAccessibleDescription(bundle.getString("JDJPanelDiagTableView.jButtonZoomOut.AccessibleContext.accessibleDescription")); // NOI18N

        jButtonFilter.setText(bundle.getString("JDJPanelDiagTableView.jButtonFilter.text")); // NOI18N
        jButtonFilter.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonFilter.toolTipText")); // NOI18N
        jButtonFilter.setFocusable(false);
        jButtonFilter.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonFilter.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFilterActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonFilter);

        jButtonFind.setText(bundle.getString("JDJPanelDiagTableView.jButtonFind.text")); // NOI18N
        jButtonFind.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonFind.toolTipText")); // NOI18N
        jButtonFind.setFocusable(false);
        jButtonFind.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonFind.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonFind.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFindActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonFind);

        jToggleButtonTimeMeasure.setText(bundle.getString("JDJPanelDiagTableView.jToggleButtonTimeMeasure.text")); // NOI18N
        jToggleButtonTimeMeasure.setToolTipText(bundle.getString("JDJPanelDiagTableView.jToggleButtonTimeMeasure.toolTipText")); // NOI18N
        jToggleButtonTimeMeasure.setFocusable(false);
        jToggleButtonTimeMeasure.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonTimeMeasure.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButtonTimeMeasure.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonTimeMeasureActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonTimeMeasure);

        jButtonHome.setText(bundle.getString("JDJPanelDiagTableView.jButtonHome.text")); // NOI18N
        jButtonHome.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonHome.toolTipText")); // NOI18N
        jButtonHome.setFocusable(false);
        jButtonHome.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonHome.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonHome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonHomeActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonHome);

        jButtonLeft.setText(bundle.getString("JDJPanelDiagTableView.jButtonLeft.text")); // NOI18N
        jButtonLeft.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonLeft.toolTipText")); // NOI18N
        jButtonLeft.setFocusable(false);
        jButtonLeft.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonLeft.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonLeftActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonLeft);

        jButtonRight.setText(bundle.getString("JDJPanelDiagTableView.jButtonRight.text")); // NOI18N
        jButtonRight.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonRight.toolTipText")); // NOI18N
        jButtonRight.setFocusable(false);
        jButtonRight.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonRight.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRightActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRight);

        jButtonEnd.setText(bundle.getString("JDJPanelDiagTableView.jButtonEnd.text")); // NOI18N
        jButtonEnd.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonEnd.toolTipText")); // NOI18N
        jButtonEnd.setFocusable(false);
        jButtonEnd.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonEnd.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonEndActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonEnd);

        jToggleButtonLock.setText(bundle.getString("JDJPanelDiagTableView.jToggleButtonLock.text")); // NOI18N
        jToggleButtonLock.setToolTipText(bundle.getString("JDJPanelDiagTableView.jToggleButtonLock.toolTipText")); // NOI18N
        jToggleButtonLock.setFocusable(false);
        jToggleButtonLock.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonLock.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButtonLock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonLockActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonLock);

        jButtonRunInfo.setText(bundle.getString("JDJPanelDiagTableView.jButtonRunInfo.text")); // NOI18N
        jButtonRunInfo.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonRunInfo.toolTipText")); // NOI18N
        jButtonRunInfo.setFocusable(false);
        jButtonRunInfo.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonRunInfo.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonRunInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRunInfoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRunInfo);

        jButtonDbInfo.setText(bundle.getString("JDJPanelDiagTableView.jButtonDbInfo.text")); // NOI18N
        jButtonDbInfo.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonDbInfo.toolTipText")); // NOI18N
        jButtonDbInfo.setFocusable(false);
        jButtonDbInfo.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonDbInfo.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonDbInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDbInfoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDbInfo);

        jButtonFindScenarioGroup.setText(bundle.getString("JDJPanelDiagTableView.jButtonFindScenarioGroup.text")); // NOI18N
        jButtonFindScenarioGroup.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonFindScenarioGroup.toolTipText")); // NOI18N
        jButtonFindScenarioGroup.setFocusable(false);
        jButtonFindScenarioGroup.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonFindScenarioGroup.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonFindScenarioGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFindScenarioGroupActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonFindScenarioGroup);

        jButtonSavePreset.setText(bundle.getString("JDJPanelDiagTableView.jButtonSavePreset.text")); // NOI18N
        jButtonSavePreset.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonSavePreset.toolTipText")); // NOI18N
        jButtonSavePreset.setFocusable(false);
        jButtonSavePreset.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSavePreset.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonSavePreset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSavePresetActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonSavePreset);

        jToggleButtonScheme.setText(bundle.getString("JDJPanelDiagTableView.jToggleButtonScheme.text")); // NOI18N
        jToggleButtonScheme.setToolTipText(bundle.getString("JDJPanelDiagTableView.jToggleButtonScheme.toolTipText")); // NOI18N
        jToggleButtonScheme.setFocusable(false);
        jToggleButtonScheme.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonScheme.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButtonScheme.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonSchemeActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonScheme);

        jButtonExport.setText(bundle.getString("JDJPanelDiagTableView.jButtonExport.text")); // NOI18N
        jButtonExport.setToolTipText(bundle.getString("JDJPanelDiagTableView.jButtonExport.toolTipText")); // NOI18N
        jButtonExport.setFocusable(false);
        jButtonExport.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonExport.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonExportActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonExport);

        // Both scroll bars always show, so the viewport width does not change as rows or columns
        // come and go.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder model only; the constructor replaces it with the JDDiagTableDs model.
        jTableData.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Auto-resize is off so each column keeps its own width and a wide table scrolls
        // horizontally instead of squeezing its columns.
        jTableData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Only one row can be selected at a time, which matches the single ec the panel tracks.
        jTableData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableData.setShowHorizontalLines(true);
        jTableData.setShowVerticalLines(true);
        jScrollPane1.setViewportView(jTableData);

        // The toolbar spans the full width at a fixed preferred height of 32, and the scroll pane
        // takes the remaining space with container gaps at the sides and bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 924, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonSwitch2GraphActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSwitch2GraphActionPerformed
        // Passes this panel to timeView.reorderMe, the counterpart of this class's own reorderMe,
        // before the pane switch, so the other view can follow this table's column order.
        timeView.reorderMe(this);
        timeView.getUniSwitcher().switchPane();
    }//GEN-LAST:event_jButtonSwitch2GraphActionPerformed

    private void jButtonHomeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonHomeActionPerformed
      
        // Change tracking in tparams is suspended while timeView moves to the first page, then the
        // model is reloaded and the stored parameters reapplied; the same order is used by the
        // other three paging buttons.
        tparams.setIgnoreChanges(true);
        timeView.home();
        tparams.setIgnoreChanges(false);
        ds.reload();
        tparams.apply2Table(jTableData);
    }//GEN-LAST:event_jButtonHomeActionPerformed

    private void jButtonLeftActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonLeftActionPerformed
      tparams.setIgnoreChanges(true);
      // The left arrow button pages backwards through timeView.pageDown.
      timeView.pageDown();
      tparams.setIgnoreChanges(false);
      ds.reload();
      tparams.apply2Table(jTableData);
    }//GEN-LAST:event_jButtonLeftActionPerformed

    private void jButtonRightActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonRightActionPerformed
        tparams.setIgnoreChanges(true);
        
        // The right arrow button pages forwards through timeView.pageUp.
        timeView.pageUp();
        
        tparams.setIgnoreChanges(false);
        ds.reload();
        tparams.apply2Table(jTableData);
    }//GEN-LAST:event_jButtonRightActionPerformed

    private void jButtonEndActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonEndActionPerformed
        tparams.setIgnoreChanges(true);
        // Jumps to the last page before reloading, in the same order as the home button.
        timeView.end();
        tparams.setIgnoreChanges(false);
        ds.reload();
        tparams.apply2Table(jTableData);
    }//GEN-LAST:event_jButtonEndActionPerformed

    private void jButtonRunInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonRunInfoActionPerformed
        timeView.runInfo();
    }//GEN-LAST:event_jButtonRunInfoActionPerformed

    private void jButtonDbInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDbInfoActionPerformed
        timeView.dbInfo();
    }//GEN-LAST:event_jButtonDbInfoActionPerformed

    private void jButtonSavePresetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSavePresetActionPerformed
        timeView.savePreset();
    }//GEN-LAST:event_jButtonSavePresetActionPerformed

    private void jButtonFilterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonFilterActionPerformed
        timeView.selectFilter();
    }//GEN-LAST:event_jButtonFilterActionPerformed

    private void jButtonFindActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonFindActionPerformed
          timeView.selectFind();
        
    }//GEN-LAST:event_jButtonFindActionPerformed

    private void jButtonZoomInActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonZoomInActionPerformed
       // Zoom is handled entirely by tparams on this table; timeView is not involved.
       tparams.zoomIn(jTableData);
    }//GEN-LAST:event_jButtonZoomInActionPerformed

    private void jButtonZoomOutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonZoomOutActionPerformed
        tparams.zoomOut(jTableData);
    }//GEN-LAST:event_jButtonZoomOutActionPerformed

    private void jToggleButtonLockActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButtonLockActionPerformed
        // Set before calling timeView.lock so that any setLocked call it makes is ignored; the
        // button then shows lock's return value.
        inLock = true;
        boolean lock = timeView.lock();
        jToggleButtonLock.setSelected(lock);
        inLock = false;
    }//GEN-LAST:event_jToggleButtonLockActionPerformed

    private void jToggleButtonTimeMeasureActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButtonTimeMeasureActionPerformed
        // Selecting the button sets the time mark at the last selected ec in both timeView and the
        // model; deselecting clears it in both. Either way the previously selected ec is
        // reselected afterwards.
        if (jToggleButtonTimeMeasure.isSelected()) {
            // The ec is copied first because the calls below may change lastSelectedEc through
            // move2Ec.
            long tmpEc = lastSelectedEc;
            timeView.setTimeMark2Ec(tmpEc);
            ds.setStartTime2Ec(tmpEc);
            goToEc(tmpEc);
        } else {
            long tmpEc = lastSelectedEc;
            timeView.clearTimeMark();
            clearTimeMark();
            goToEc(tmpEc);

        }
    }//GEN-LAST:event_jToggleButtonTimeMeasureActionPerformed

    private void jButtonFindScenarioGroupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonFindScenarioGroupActionPerformed
        // Opens a new group finder for this database file and configuration in the centre pane and
        // brings it to the front.
        JDJPanelGroupFinder gf = new JDJPanelGroupFinder(timeView.getDbtable().getDbName(),timeView.getDbtable().getDbFileName(),timeView.getCfg());
        timeView.getScreenmng().addJDJpanel(timeView.getScreenmng().getCenterPaneLocation(), gf);
        timeView.getScreenmng().selectPanel(gf);
    }//GEN-LAST:event_jButtonFindScenarioGroupActionPerformed

    private void jToggleButtonSchemeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButtonSchemeActionPerformed
        // The inverse of the button's selection state is passed as the highlight type; only data
        // is reloaded since the columns do not change.
        boolean b = !jToggleButtonScheme.isSelected();
        timeView.getDbtable().setHighlightType(b);
        reloadWithoutStructure();
    }//GEN-LAST:event_jToggleButtonSchemeActionPerformed

    private void jButtonExportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonExportActionPerformed
        // Export range: with the time mark on, it runs between the mark and the selected ec,
        // swapped if needed, so selected 5000 and mark 2000 give 2000 to 5000. Without a mark the
        // end is the selected ec plus 1000, so 5000 gives 5000 to 6000.
        long startEc = lastSelectedEc;
        long endEc;
        if (jToggleButtonTimeMeasure.isSelected()){
          endEc = ds.getStartTimeEc();
          if (endEc < startEc) {
              long tmp = startEc;
              startEc = endEc;
              endEc = tmp;
          }
        } else endEc = lastSelectedEc + 1000L;
        
        // The export panel is opened in the centre pane and selected, as the group finder is.
        JDJPanelExport gf = new JDJPanelExport(timeView.getDbtable(),startEc,endEc);
        timeView.getScreenmng().addJDJpanel(timeView.getScreenmng().getCenterPaneLocation(), gf);
        timeView.getScreenmng().selectPanel(gf);
    }//GEN-LAST:event_jButtonExportActionPerformed

    public void setLocked(boolean locked){
        // Skipped while the lock button handler is running, because that handler sets the button
        // itself from timeView.lock's result.
        if (!inLock)    
            jToggleButtonLock.setSelected(locked);
    }

    public void close() {
        // Closing is delegated to timeView; this panel holds no resources of its own to release.
        timeView.close();
    }

    public boolean canClose() {
        return timeView.canClose();
    }

    public void visibilityChange(boolean visible){
        // Becoming visible triggers a full reload; becoming hidden only stores the flag, since
        // reload does nothing when hidden.
        this.visible = visible;
        reload();
    }
    public void reload(){
        
        // Reloads rows and then the column structure, calls the header hook, and finally reselects
        // the last recorded ec. The inReload flag keeps the reload's own selection events from
        // reaching timeView.
        if (visible){
            inReload = true;
            ds.reload();
            ds.reloadStructure();

            setTable1Header();
            inReload = false;
            move2Ec(lastSelectedEc);
        }
    }
    
    public void reloadWithoutStructure(){
        
         // Like reload but keeps the existing columns, for changes that only affect cell contents
         // such as the highlight type.
         if (visible){
            inReload = true;
            ds.reload();
            inReload = false;
            move2Ec(lastSelectedEc);
        }
        
    }
    
    /**
     * Contributes no actions to the actions table.
     */
    public void createJDActions(JDActionsTable table){
       
    }
    
    /**
     * Empty hook called by reload after the structure is rebuilt; a subclass can override it to
     * adjust the header.
     */
    protected void setTable1Header(){
        
    }
    
    public void move2Ec(long ec){
            // The ec is always recorded; the table is only moved when visible and not already
            // inside the position callback.
            lastSelectedEc = ec;
            if (visible && !recursionFlag) goToEc(ec);
    }

    
    private void goToEc(long _ec){
        
        // Works only when the ec lies on the page currently loaded from the database table;
        // otherwise an error is logged and the selection is left unchanged.
        if (timeView.getDbtable().isEcInCurrentPage(_ec)) {
            // Keeps the model's current column, which goToEc then selects together with the row
            // for this ec.
            ds.saveCurrColumn();
            // The row for the ec is narrowed from long to int for the Swing selection calls.
            int row=(int)timeView.getDbtable().getRow4Ec(_ec);
            
            int cols=ds.getCurrentColumn();

            jTableData.setRowSelectionInterval(row, row);
            jTableData.setColumnSelectionInterval(cols, cols);
            // Scrolls so the selected cell, including its spacing, becomes visible in the
            // viewport.
            Rectangle rect = jTableData.getCellRect(row, cols, true);
            jTableData.scrollRectToVisible(rect);
        }  else  JDLogger.MsgE("can't scroll 2 ec:"+_ec+" ec isn't in current page");
        
    }
    
    /**
     * Sets the mark from outside: the button shows as selected, the model records the start ec and
     * that ec is selected.
     */
    public void setTimeMark(long ec){
        jToggleButtonTimeMeasure.setSelected(true);
        ds.setStartTime2Ec(ec);
        goToEc(ec);
    }

    public long getTimeMarkAsEc(){
        // Returns the start ec the model holds for the time mark.
        return ds.getStartTimeEc();
    }
    
    public void clearTimeMark(){
        // Clears the mark in the model only; timeView's own mark is cleared by the toggle handler,
        // not here. The last selected ec is reselected afterwards.
        jToggleButtonTimeMeasure.setSelected(false);
          long tmpSelectedEc = lastSelectedEc;
          ds.clearTimeMark();
          goToEc(tmpSelectedEc);
    }
    
    public int getId4Idx(int idx){
       // idx counts object columns only. With autoCount 2 and idx 0, view column 2 is read,
       // converted to its model index, and its column name is looked up as an object id.
       int autoCount = timeView.getDbtable().getAutoColumnCount();
       int modelIdx = jTableData.getTableHeader().getColumnModel().getColumn(autoCount + idx).getModelIndex();
       String selectedObj = timeView.getDbtable().getColumnName(modelIdx);
       int id = timeView.getDbtable().getObjectDescriptors().getObjId(selectedObj);
        return id;
    }
    
    public int getIdx4Id(int id){
       // Linear scan over the object columns in view order; returns the matching position minus
       // autoCount, or -1 if no column's object id equals id.
       int autoCount = timeView.getDbtable().getAutoColumnCount();
       int count = jTableData.getTableHeader().getColumnModel().getColumnCount();
       for(int i=autoCount;i<count;i++){
           int modelIdx = jTableData.getTableHeader().getColumnModel().getColumn(i).getModelIndex();
           String selectedObj = timeView.getDbtable().getColumnName(modelIdx);
           int myId = timeView.getDbtable().getObjectDescriptors().getObjId(selectedObj);
           if (id == myId) return i - autoCount;
       }
       return -1;
    }
    
    public int getArraySize(){
       // Number of object columns in the view; 10 columns with 2 automatic ones give 8.
       int autoCount = timeView.getDbtable().getAutoColumnCount();
       int count = jTableData.getTableHeader().getColumnModel().getColumnCount();
       return count - autoCount;
    }
    
    /**
     * 
     * @param id ID to move
     * @param idx index in array
     */
     @Override
    public void move(int id, int idx){
        // Both indexes are shifted by autoCount because idx and getIdx4Id count only object
        // columns, while the column model counts all columns.
        int currpos = getIdx4Id(id) + timeView.getDbtable().getAutoColumnCount();
        jTableData.getTableHeader().getColumnModel().moveColumn(currpos, idx + timeView.getDbtable().getAutoColumnCount());
    
    }
    
    /**
     * No preparation is needed before a reorder.
     */
    public void startReordering(){
        
    }
    
    /**
     * Nothing to finish after a reorder.
     */
    public void finishReordering(){
        
    }
    
    public void reorderMe(JDIMove orderingSrc){
       // The lock stops the column-moved callback from correcting moves while the order is copied
       // from another view.
       columnMoveLock = true;
       JDMoveAs.moveAsSource(orderingSrc, this);
       columnMoveLock = false;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonDbInfo;
    private JButton jButtonEnd;
    private JButton jButtonExport;
    private JButton jButtonFilter;
    private JButton jButtonFind;
    private JButton jButtonFindScenarioGroup;
    private JButton jButtonHome;
    private JButton jButtonLeft;
    private JButton jButtonRight;
    private JButton jButtonRunInfo;
    private JButton jButtonSavePreset;
    private JButton jButtonSwitch2Graph;
    private JButton jButtonZoomIn;
    private JButton jButtonZoomOut;
    private JScrollPane jScrollPane1;
    /**
     * The data table; its model is the JDDiagTableDs set in the constructor, not the placeholder
     * from initComponents.
     */
    private JTable jTableData;
    private JToggleButton jToggleButtonLock;
    private JToggleButton jToggleButtonScheme;
    private JToggleButton jToggleButtonTimeMeasure;
    private JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables

    
    
}
