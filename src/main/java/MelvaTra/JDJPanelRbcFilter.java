/*
 * Shows a Swing panel for building an id filter over an RBC diagnostic configuration. The user can
 * edit it three ways: check boxes in an object tree, a list narrowed by a text pattern, or a
 * filter file loaded from disk. All handlers share one JDDiagDb4Filter. After a change they sync
 * it with the configuration root through updateFromFilter and updateFilter, then collapse and
 * re-expand the tree root to refresh the shown nodes. The Set button activates the filter and
 * lists its selected objects on the CurrentFilter tab. Save As Scenario writes the selected ids as
 * one group of a find scenario.
 */
package MelvaTra;

import JDCfg.JDCfg_2;

import JDGuiFrameworkBase.JDActionsTable;

import JDIcons.JDIcons_2;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.TreePath;

import jdbase.JDAssert;
import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDResultWithInfo;

import jddiagdb4.JDDiagDb4Filter;

import jddiagdb4decoder.JDDataDecoderObjectFilter;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdswingtools.JDFrame4Panel;
import jdswingtools.JDJPanelResultWithInfo;
import jdswingtools.JDTreeCheckBoxCellEditor;
import jdswingtools.JDTreeCheckBoxCellRenderer;

import beldenor.JDRbcCfgFilteredTypeTableDs;
import beldenor.JDRbcDiagCfg;

import rbcdiagtree.JDRbcCfgTreeModelSelectable;
import rbcdiagtree.JDRbcCfgTreeNodeEditor;
import rbcdiagtree.JDBeldeNorNode;

import staterecfinder.group.JDActionOnChangeShow;
import staterecfinder.group.JDGroupOfDiagIds;
import staterecfinder.group.JDStateRecScenarioIdGroupAction;
import staterecfinder.scn.JDStateRecScenario;

public class JDJPanelRbcFilter extends JDDataDecoderObjectFilter{

    /**
     * Configuration whose root node is synced with the filter and whose mapping turns ids into
     * nodes.
     */
    private JDRbcDiagCfg diagCfg;
    private JDRbcCfgTreeNodeEditor editor;
    /**
     * The single filter every handler reads and writes; getFilter and isFilteredId expose this
     * same instance.
     */
    private JDDiagDb4Filter filter=new JDDiagDb4Filter();
    private JDRbcCfgFilteredTypeTableDs tds;
    private JDCfg_2 cfg;
    /**
     * Model of the CurrentFilter table; only jButtonSetActionPerformed clears and refills it, with
     * one "type::name" line per selected id.
     */
    private JDResultWithInfo resFilter = new JDResultWithInfo();
    /**
     * Start directory of the Save As Scenario dialog; the filter dialogs start from a config value
     * instead.
     */
    private String dbDir;
    private javax.swing.JButton jButtonAdd2Filter;
    private javax.swing.JButton jButtonLoadFilter;
    private javax.swing.JButton jButtonSaveAsScenario;
    private javax.swing.JButton jButtonSaveFilter;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonSubstractFromFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JTable jTableFilter;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTree jTree1;

    /**
     * Order matters here: initComponents must run first because every widget field is null before
     * it, and it installs placeholder table models that the following lines replace.
     */
    public JDJPanelRbcFilter(JDRbcDiagCfg ddiagCfg, JDCfg_2 cfg, String dbDir) {
        this.dbDir              = dbDir;
        this.cfg                = cfg;
        this.diagCfg = ddiagCfg;
        initComponents();
        setName("RBCFilter:"+ddiagCfg.getDesc().getName());
        // Replaces the four-column placeholder model set in initComponents, so the CurrentFilter
        // tab shows resFilter.
        jTableFilter.setModel(resFilter);
        // The tree shows the configuration root through a selectable model, drawn and edited as
        // check boxes.
        JDRbcCfgTreeModelSelectable tm = new JDRbcCfgTreeModelSelectable(ddiagCfg.getRoot());
        JDTreeCheckBoxCellRenderer renderer = new JDTreeCheckBoxCellRenderer();
        jTree1.setCellRenderer(renderer);
        jTree1.setCellEditor(new JDTreeCheckBoxCellEditor(jTree1));
        // Editing must be on, or the check box editor set just above never receives clicks.
        jTree1.setEditable(true);
        jTree1.setModel(tm);
        editor      = new JDRbcCfgTreeNodeEditor(jTree1);
        // List model for the RbcObjList tab; its pattern is set from jTextField1, and its filtered
        // object list maps table rows to nodes.
        tds         = new JDRbcCfgFilteredTypeTableDs(ddiagCfg);
        jTable1.setModel(tds);
        // Registers every in- and out-mapper id with the filter before the change notifier is
        // installed, so this setup does not trigger it.
        addEmptyEcDefinition2Filter();
        
        // Runs when the filter reports a change: it copies the filter into the tree, refreshes the
        // tree, and re-activates the filter.
        filter.setNotifi(new Runnable(){

            public void run() {
                JDLogger.MsgI("filter change event!!!");
                diagCfg.getRoot().updateFromFilter(filter);
                // Collapsing and re-expanding the root makes the tree rebuild its visible rows, so
                // the new check states show.
                TreePath p = new TreePath(jTree1.getModel().getRoot());
                jTree1.collapsePath(p);
                jTree1.expandPath(p);
                activateFilter();
            }
            
        });
        
        // Must follow initComponents, since it replaces the button texts set there with icons.
        setToolBar();
    
    // The first tab is the tree tab, and jTabbedPane1StateChanged also keeps these two buttons
    // disabled there. They are enabled only on the list tab, because they act on its selected
    // rows.
    jButtonAdd2Filter.setEnabled(false);
    jButtonSubstractFromFilter.setEnabled(false);
        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the toolbar and the three tabs (tree, pattern list, current filter) and wires
        // each control to its handler.
        jToolBar1 = new javax.swing.JToolBar();
        jButtonSaveAsScenario = new javax.swing.JButton();
        jButtonSaveFilter = new javax.swing.JButton();
        jButtonLoadFilter = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jButtonAdd2Filter = new javax.swing.JButton();
        jButtonSubstractFromFilter = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        jButtonSet = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTree1 = new javax.swing.JTree();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTableFilter = new javax.swing.JTable();

        // A fixed, non-floating toolbar keeps the buttons inside the 35-pixel strip the main
        // layout reserves for them.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jButtonSaveAsScenario.setText("SaveAsScenario");
        jButtonSaveAsScenario.setFocusable(false);
        jButtonSaveAsScenario.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSaveAsScenario.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveAsScenario.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveAsScenarioActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonSaveAsScenario);

        jButtonSaveFilter.setText("Savefilter");
        jButtonSaveFilter.setFocusable(false);
        jButtonSaveFilter.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSaveFilter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveFilterActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonSaveFilter);

        jButtonLoadFilter.setText("LoadFilter");
        jButtonLoadFilter.setFocusable(false);
        jButtonLoadFilter.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonLoadFilter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonLoadFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLoadFilterActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonLoadFilter);

        jToolBar1.add(jSeparator2);

        jButtonAdd2Filter.setText("Add");
        jButtonAdd2Filter.setFocusable(false);
        jButtonAdd2Filter.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonAdd2Filter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonAdd2Filter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAdd2FilterActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonAdd2Filter);

        jButtonSubstractFromFilter.setText("Substract");
        jButtonSubstractFromFilter.setFocusable(false);
        jButtonSubstractFromFilter.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSubstractFromFilter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSubstractFromFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSubstractFromFilterActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonSubstractFromFilter);

        jToolBar1.add(jSeparator1);

        jButtonSet.setText("Set");
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonSet);

        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        // The component names set here and on jPanel1 and jPanel2 are what
        // jTabbedPane1StateChanged compares, so renaming one changes which buttons get enabled.
        jScrollPane1.setName("rbcTree");
        jScrollPane1.setViewportView(jTree1);

        jTabbedPane1.addTab("RbcObjTree", jScrollPane1);

        jPanel1.setName("rbcList");
        jLabel1.setText("Pattern:");

        // Initial pattern. A JTextField action fires on Enter, so a pattern reaches the list model
        // only when Enter is pressed.
        jTextField1.setText("*");
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });

        // Placeholder model; the constructor replaces it with tds.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(jTable1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextField1)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE))
        );
        jTabbedPane1.addTab("RbcObjList", jPanel1);

        jPanel2.setName("currFilter");
        // Placeholder model; the constructor replaces it with resFilter.
        jTableFilter.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane3.setViewportView(jTableFilter);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
        );
        jTabbedPane1.addTab("CurrentFilter", jPanel2);

        // The toolbar keeps a fixed height of 35, and the tabbed pane takes the rest of the panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jTabbedPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1)
                .addContainerGap())
        );
    }

/**
 * Copies the tree's check states into the filter and activates it, then rebuilds the CurrentFilter
 * list. Only entries mapped to true with a non-zero id are listed, in the map's insertion order.
 * Example: {0:true, 42:true, 7:false}, where 42 is node type "Ec" named "X", gives the single line
 * "Ec::X". Id 0 is skipped, and false entries are skipped.
 */
private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {
        diagCfg.getRoot().updateFilter(filter);
        activateFilter();
        resFilter.clear();
        LinkedHashMap<Long, Boolean> linkHashMap = filter.getHashMap();
        for (Map.Entry<Long, Boolean> entry : linkHashMap.entrySet()) {
            boolean filtered=entry.getValue();
            if(filtered) {
                long id = entry.getKey();
                if(id!=0){
                    JDBeldeNorNode decNode = diagCfg.getMapping().getDiagNodesMap().get(id);
                    // Every listed id must resolve to a node in the diagnostic node map, or the
                    // assertion fails.
                    JDAssert.REQUIRE(decNode!=null, "!(decNode!=null)");
                    resFilter.addWarning(decNode.getType() + "::" + decNode.getName());
                }
            }
        }
        // Reload once after all lines are added, so the table redraws the new list.
        resFilter.reload();
}

/**
 * Changes only which rows the list tab shows; the filter itself is untouched.
 */
private void jTextField1ActionPerformed(java.awt.event.ActionEvent evt) {
    tds.setFilter(jTextField1.getText());
}

/**
 * Enables Add and Substract only on the tab named "rbcList". The tree tab and the CurrentFilter
 * tab both disable them, since these buttons act on rows of jTable1.
 */
private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {
    if(jTabbedPane1.getSelectedComponent().getName().equals("rbcTree")){
      jButtonAdd2Filter.setEnabled(false);
      jButtonSubstractFromFilter.setEnabled(false);
    } else if(jTabbedPane1.getSelectedComponent().getName().equals("rbcList")) {
      jButtonAdd2Filter.setEnabled(true);
      jButtonSubstractFromFilter.setEnabled(true);
    } else {
      jButtonAdd2Filter.setEnabled(false);
      jButtonSubstractFromFilter.setEnabled(false);
    }
}

/**
 * The start directory comes from the "diagdb"/"filterPath" config value. The chosen path is the
 * filter's name and the RBC name its DB name. The file gets ".flt" only when missing: "a" becomes
 * "a.flt", while "a.flt" stays as is. A file that cannot be written shows a message.
 */
private void jButtonSaveFilterActionPerformed(java.awt.event.ActionEvent evt) {
  String filterDir = cfg.getCfgValueString("diagdb","filterPath");
  JFileChooser openDialog = new JFileChooser();
  FileNameExtensionFilter fileFilter = new FileNameExtensionFilter("Diag Filter", "flt");
  openDialog.setFileFilter(fileFilter);
  openDialog.setCurrentDirectory(new File(filterDir));
  int returnVal = openDialog.showSaveDialog(this);
  // Cancelling the dialog saves nothing and shows nothing.
  if(returnVal==JFileChooser.APPROVE_OPTION){
      String fileName=openDialog.getSelectedFile().getAbsolutePath();
      boolean saved;
      // The unmodified chosen path is passed as the filter name in both branches; only the file
      // path gets ".flt" appended.
      if(fileName.endsWith(".flt"))
          saved = JDRbcFilter.saveFilter(fileName, diagCfg.getDesc().getName(), fileName, filter, diagCfg);
      else
          saved = JDRbcFilter.saveFilter(fileName, diagCfg.getDesc().getName(), fileName + ".flt", filter, diagCfg);
      if(!saved)
          JOptionPane.showMessageDialog(this, "Saving Filter Failed");
  }
}

/**
 * Loads a ".flt" file chosen from the "diagdb"/"filterPath" directory into the shared filter. The
 * result code selects the outcome: 0 shows "OK", 1 shows the warnings in a frame and logs them,
 * and any other value shows a failure message.
 */
private void jButtonLoadFilterActionPerformed(java.awt.event.ActionEvent evt) {
  String filterDir = cfg.getCfgValueString("diagdb","filterPath");
  JFileChooser openDialog = new JFileChooser();
  FileNameExtensionFilter fileFilter = new FileNameExtensionFilter("Diag Filter", "flt");
  openDialog.setFileFilter(fileFilter);
  openDialog.setCurrentDirectory(new File(filterDir));
  int returnVal = openDialog.showOpenDialog(this);
  if(returnVal == JFileChooser.APPROVE_OPTION) {
      // Clearing first makes the file's entries replace the current ones instead of merging with
      // them.
      filter.clear();
      JDResultWithInfo res = JDRbcFilter.loadFilter(
            openDialog.getSelectedFile().getAbsolutePath(),
                diagCfg, filter);
      if(res.getRes() == 0 ) {
          JOptionPane.showMessageDialog(this, "OK");
          // On both success codes the filter is pushed into the tree and read back, then the tree
          // root is refreshed the same way as in the constructor's notifier.
          diagCfg.getRoot().updateFromFilter(filter);
          diagCfg.getRoot().updateFilter(filter);
          TreePath p = new TreePath(jTree1.getModel().getRoot());
          jTree1.collapsePath(p);
          jTree1.expandPath(p);
      } else if(res.getRes() == 1 ) {
          // With code 1 the filter was still loaded; the warnings open in a separate frame, and
          // each one is also logged before the tree is synced.
          JDJPanelResultWithInfo resPanel = new JDJPanelResultWithInfo(res);
          JDFrame4Panel ffpanel=new JDFrame4Panel(resPanel,true);
          ffpanel.setVisible(true);
          JDLogger.MsgW("Filter loaded with warnings!!!");
          for(String wrn : res.getWarnings()){
              JDLogger.MsgW(wrn);
          }
          diagCfg.getRoot().updateFromFilter(filter);
          diagCfg.getRoot().updateFilter(filter);
          TreePath p = new TreePath(jTree1.getModel().getRoot());
          jTree1.collapsePath(p);
          jTree1.expandPath(p);
      } else {
          JOptionPane.showMessageDialog(this, "Loading Filter Failed");
      }
  } 
}

/**
 * Marks every selected list row's node id as true in the filter. Row indexes refer to
 * tds.getFilteredObjects(), the list as narrowed by the current pattern. Example: rows [0, 2] over
 * a filtered list [A, B, C] set A and C to true. The tree is then synced both ways and refreshed.
 */
private void jButtonAdd2FilterActionPerformed(java.awt.event.ActionEvent evt) {
  JDLogger.MsgI("add 2 filter from list");
  int[] selectedRows = jTable1.getSelectedRows();
  for( int i = 0; i < selectedRows.length; i++){
      int selectedRow = selectedRows[i];
      JDBeldeNorNode dn = tds.getFilteredObjects().get(selectedRow);
      filter.add(dn.getId(),true);
  }
  diagCfg.getRoot().updateFromFilter(filter);
  diagCfg.getRoot().updateFilter(filter);
  TreePath p = new TreePath(jTree1.getModel().getRoot() );
  jTree1.collapsePath(p);
  jTree1.expandPath(p);

}

/**
 * Same steps as the add handler, but it sets the selected ids to false. It also calls updateFilter
 * before marking them, so the tree's current check states are read into the filter first.
 */
private void jButtonSubstractFromFilterActionPerformed(java.awt.event.ActionEvent evt) {
    JDLogger.MsgI("substract filter from list");
    diagCfg.getRoot().updateFilter(filter);
    int[] selectedRows = jTable1.getSelectedRows();
    for( int i = 0; i < selectedRows.length; i++){
        int selectedRow = selectedRows[i];
        JDBeldeNorNode dn = tds.getFilteredObjects().get(selectedRow);
        filter.add(dn.getId(),false);
    }
    diagCfg.getRoot().updateFromFilter(filter);
    diagCfg.getRoot().updateFilter(filter);
    TreePath p = new TreePath( jTree1.getModel().getRoot() );
    jTree1.collapsePath(p);
    jTree1.expandPath(p);
}

/**
 * Exports the filter's true entries as a find scenario. When getObjsInFilterCount exceeds 100,
 * only a warning appears and nothing is written; exactly 100 still proceeds.
 */
private void jButtonSaveAsScenarioActionPerformed(java.awt.event.ActionEvent evt) {
    int objsCount           = filter.getObjsCount();
    int objsInFilterCount   = filter.getObjsInFilterCount();
    JDLogger.MsgI("objsCount:" + objsCount + " objsInFilterCount:" + objsInFilterCount);
    if( objsInFilterCount > 100 )
        JOptionPane.showMessageDialog(this, "too many objects in find", "Warning", JOptionPane.WARNING_MESSAGE);
    else {
        JFileChooser openDialog = new JFileChooser();
        FileNameExtensionFilter fileFilter = new FileNameExtensionFilter(
                                "Find Scenario", "xml");
        openDialog.setFileFilter(fileFilter);
        // Scenarios start in dbDir, not in the configured filter directory the filter dialogs use.
        openDialog.setCurrentDirectory(new File(dbDir));
        int returnVal = openDialog.showSaveDialog(this);
        if(returnVal==JFileChooser.APPROVE_OPTION){
            String scenarioName=openDialog.getSelectedFile().getAbsolutePath();
            JDGroupOfDiagIds diagIds= new JDGroupOfDiagIds();
            // The true entries are appended to the list returned by diagIds.getIds(), in the map's
            // insertion order. Example: {5:true, 7:false, 9:true} yields [5, 9].
            List<Long> ids = diagIds.getIds();
            LinkedHashMap<Long, Boolean> hashMap = filter.getHashMap();
            Set<Map.Entry<Long, Boolean>> entrySet = hashMap.entrySet();
            for(Map.Entry<Long, Boolean> entry : entrySet){
                if(entry.getValue()){
                    ids.add(entry.getKey());
                }
            }
            // The scenario is named after the chosen file's short name, while the file is written
            // to the full path with "xml" added by addExtensionToFilenameIfNotThere.
            JDStateRecScenario scn = new JDStateRecScenario(openDialog.getSelectedFile().getName());
            JDStateRecScenarioIdGroupAction groupAndAction1 =
                                            new JDStateRecScenarioIdGroupAction(diagIds, new JDActionOnChangeShow(false));
            scn.getGroups().add(groupAndAction1);
            JDStateRecScenario.saveObjectTree(
                            scn ,
                            JDFilePath.addExtensionToFilenameIfNotThere(scenarioName , "xml"));
        }
    }
}

    /**
     * Returns the field itself, so later edits made through this panel are visible to the caller.
     */
    public JDDiagDb4Filter getFilter(){
        return filter;
    }

    /**
     * Empty body: selecting a decoder item has no effect on this panel.
     */
    public void setSelectedItem(JDIItemDataDecoder item){

    }

    /**
     * Empty body; closing releases nothing here.
     */
    public void close(){
    
    }

    /**
     * Empty body; visibility changes are ignored.
     */
    public void visibilityChange(boolean visible){
    
    }

    /**
     * Empty body; this panel registers no actions in the table.
     */
    public void createJDActions(JDActionsTable table){
    
    }
    
    /**
     * Answers from the shared filter, so the result tracks changes from this panel's handlers and
     * loads as soon as they happen.
     */
    public boolean isFilteredId(long id){
        return filter.isFiltered(id);
    }

    /**
     * Swaps each toolbar button's text for an icon loaded by file name. The component name is set
     * to that file name and the tooltip carries the former label. Note that the Set button's
     * tooltip reads "Replace Filter".
     */
    private void setToolBar()
    {
        jButtonLoadFilter.setIcon(JDIcons_2.createImageIcon("loadfilter.png"));
        jButtonLoadFilter.setName("loadfilter.png");
        jButtonLoadFilter.setText("");
        jButtonLoadFilter.setToolTipText("Load Filter");

        jButtonSaveFilter.setIcon(JDIcons_2.createImageIcon("savefilter.png"));
        jButtonSaveFilter.setName("savefilter.png");
        jButtonSaveFilter.setText("");
        jButtonSaveFilter.setToolTipText("Save Filter");

        jButtonAdd2Filter.setIcon(JDIcons_2.createImageIcon("add.png"));
        jButtonAdd2Filter.setName("add.png");
        jButtonAdd2Filter.setText("");
        jButtonAdd2Filter.setToolTipText("Add to Filter");

        jButtonSubstractFromFilter.setIcon(JDIcons_2.createImageIcon("rem.png"));
        jButtonSubstractFromFilter.setName("rem.png");
        jButtonSubstractFromFilter.setText("");
        jButtonSubstractFromFilter.setToolTipText("Substract from Filter");

        jButtonSaveAsScenario.setIcon(JDIcons_2.createImageIcon("savescenario.png"));
        jButtonSaveAsScenario.setName("savescenario.png");
        jButtonSaveAsScenario.setText("");
        jButtonSaveAsScenario.setToolTipText("Save As Find Scenario");

        jButtonSet.setIcon(JDIcons_2.createImageIcon("enter.png"));
        jButtonSet.setName("enter.png");
        jButtonSet.setText("");
        jButtonSet.setToolTipText("Replace Filter"); 
    
    }

    
    /**
     * Passes every key of the mapping's in-mappers map, then every key of its out-mappers map, to
     * addObj2EmptyEcFilter. A key present in both maps is passed twice, and empty maps add
     * nothing.
     */
    private void addEmptyEcDefinition2Filter(){
    
            Map<Long,JDBeldeNorNode> inMapp=diagCfg.getMapping().getInMappersMap();
            Set<Long> inKeys = inMapp.keySet();
            for(Long inKey : inKeys){
                    filter.addObj2EmptyEcFilter(inKey);
            }
            Map<Long,JDBeldeNorNode> outMapp=diagCfg.getMapping().getOutMappersMap();
            Set<Long> outKeys = outMapp.keySet();
            for(Long outKey : outKeys){
                    filter.addObj2EmptyEcFilter(outKey);
            }
    

    }
    
    
    
}
