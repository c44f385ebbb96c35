/*
 * Swing panel that collects a scenario file, an archive, an export folder and a report name, runs
 * a JDStateRecFinderThread on them, and shows the thread's progress once a second in labels and a
 * progress bar. Folder defaults come from the "groupfinder" config group, or from the user's home
 * when no config is given, and each file or folder choice is written back into that group.
 * jButtonFindActionPerformed disables the inputs, clears closeAble and starts a Swing Timer whose
 * TimerTask reads the thread's find state. When that state leaves running, the task stops the
 * timer, restores closeAble and the inputs, and may open report.html in the browser. In black-box
 * mode the scenario row and the options panel are hidden and the run is flagged as extract-only.
 */
package VelraFen;

import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;
import JDCfg.JDDirFileFilter;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import MelviMex.JDScnGenState;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDTimeDate;

import jdswingtools.JDJFileChooser;

import staterecfinder.JDStateRecFinderThread;
import staterecfinder.JDStateRecSettings;

/**
 * Overrides the JDJPanel hooks visibilityChange, createJDActions and canClose; only canClose
 * carries logic.
 */
public class JDPanelStateRecFinder extends JDJPanel {


  /**
   * Initial report name, used until a scenario choice replaces it with a generated name.
   */
  private static String defaultReportName = "find_report";
  /**
   * Read once when the class loads; used for all four folders when no config is supplied.
   */
  private static String defaultDir = System.getProperty("user.home");

  /**
   * Shared by every instance in both modes, so numbering runs across modes: a finder built first
   * is named StateRecFinder1, and a black-box panel built next is named BlackBoxExtractor2.
   */
  static private int counter = 0;

  /**
   * May be null; the chooser methods then update only their text field and skip the config
   * write-back.
   */
  private JDCfg_2 cfg;

  /**
   * These folders are used only in the constructor, to seed the text fields; later picks go to the
   * fields and the config, not back into these fields.
   */
  private String exportDir;
  private String archiveDir;
  private String scenarioDir;
  private String groupScenarioDir;

  /**
   * False from the moment Find starts until TimerTask sees the thread leave the running state;
   * both canClose and the Cancel button consult it.
   */
  private boolean closeAble = true;


  /**
   * Set only by the constructor; it hides the scenario inputs and is passed to the settings as the
   * extract-only flag.
   */
  private boolean blackBoxDialog = false;
  /**
   * Replaced on each Find; TimerTask dereferences it on every tick, so it must be assigned before
   * the timer starts.
   */
  private JDStateRecFinderThread stateRecFinderThread;
  /**
   * One settings instance per panel, reused and flagged again for every run.
   */
  private JDStateRecSettings megaSettings = new JDStateRecSettings();

  /**
   * Polling timer for the current run; a new one is created per Find and stopped by its own
   * TimerTask.
   */
  private Timer t;
  private long timeDrift = 0;

  /**
   * Used for runtime texts such as the cancel prompt and the button relabelling; initComponents
   * reads the same bundle into a local variable.
   */
  private ResourceBundle bundle =
      ResourceBundle.getBundle("VelraFen/Bundle");


  /**
   * Without a config, all folders default to the user's home and no choice is persisted.
   */
  public JDPanelStateRecFinder() {
    this(null);
  }

  /**
   * Normal finder mode, with the scenario row visible.
   */
  public JDPanelStateRecFinder(JDCfg_2 cfg) {
    this(cfg, false);


  }


  /**
   * initComponents must run before any widget field is touched, because the widgets are null until
   * then; the bundle texts it sets are afterwards overwritten by the folder values below.
   */
  public JDPanelStateRecFinder(JDCfg_2 cfg, boolean blackBoxDialog) {
    this.blackBoxDialog = blackBoxDialog;
    this.cfg = cfg;
    // All four values come from the "groupfinder" group, under the same keys the chooser methods
    // write back to.
    if (cfg != null) {
      exportDir = cfg.getCfgValueString("groupfinder", "exportDir");
      archiveDir = cfg.getCfgValueString("groupfinder", "archiveDir");
      scenarioDir = cfg.getCfgValueString("groupfinder", "scenarioDir");
      groupScenarioDir = cfg.getCfgValueString("groupfinder", "groupScenarioDir");
    } else {
      exportDir = defaultDir;
      archiveDir = defaultDir;
      scenarioDir = defaultDir;
      groupScenarioDir = defaultDir;
    }


    initComponents();
    jCheckBoxFindAll.setVisible(false); // option Find All is hidden

    // Incremented before naming, so the first panel gets suffix 1.
    counter++;

    if (blackBoxDialog) {
      setName("BlackBoxExtractor" + counter);

      // jButtonFindActionPerformed reads this field whether or not it is visible, so in this mode
      // the placeholder text is what the thread receives as its scenario path.
      jTextFieldScenario.setText("BLACK_BOX_EXTRACTOR");
      jTextFieldScenario.setEnabled(false);
      jTextFieldScenario.setVisible(false);
      jButtonScenario.setEnabled(false);
      jButtonScenario.setVisible(false);

      // Hides the bordered options panel with its checkboxes, and the scenario label; the checkbox
      // values are still read on Find.
      jPanel1.setVisible(false);
      jLabel1.setVisible(false);


      // Literal text, not taken from the bundle, and never reset by the finish handling.
      jButtonFind.setText("Export");
    } else {
      jTextFieldScenario.setText(scenarioDir);
      setName("StateRecFinder" + counter);
    }

    // Seeds the remaining fields; the report name keeps the static default until a scenario is
    // chosen.
    jTextFieldData.setText(archiveDir);
    jTextFieldExport.setText(exportDir);
    jTextFieldReportName.setText(defaultReportName);


  }

  /**
   * Creates and lays out the components of the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jTextFieldScenario = new JTextField();
    jButtonScenario = new JButton();
    jTextFieldData = new JTextField();
    jButtonData = new JButton();
    jTextFieldExport = new JTextField();
    jButtonExport = new JButton();
    jLabel4 = new JLabel();
    jLabelState = new JLabel();
    jButtonFind = new JButton();
    jButtonCancel = new JButton();
    jProgressBarFind = new JProgressBar();
    jCheckBoxOpenReport = new JCheckBox();
    jLabel6 = new JLabel();
    jTextFieldReportName = new JTextField();
    jPanel1 = new JPanel();
    jCheckBoxAddFoundEvents = new JCheckBox();
    jCheckBoxFindAll = new JCheckBox();
    jLabelECInterval = new JLabel();
    jLabelTimeInterval = new JLabel();
    jLabel8 = new JLabel();
    jLabelCurrentTimePosition = new JLabel();

    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    // This local bundle shadows the field of the same name; both load the same base name.
    ResourceBundle bundle = ResourceBundle.getBundle("VelraFen/Bundle"); // NOI18N
    jLabel1.setText(bundle.getString("JDPanelStateRecFinder.jLabel1.text")); // NOI18N
    jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);

    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText(bundle.getString("JDPanelStateRecFinder.jLabel2.text")); // NOI18N
    jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);

    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText(bundle.getString("JDPanelStateRecFinder.jLabel3.text")); // NOI18N
    jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);

    jTextFieldScenario.setText(bundle.getString("JDPanelStateRecFinder.jTextFieldScenario.text")); // NOI18N
    jTextFieldScenario.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jTextFieldScenarioActionPerformed(evt);
      }
    });

    jButtonScenario.setText(bundle.getString("JDPanelStateRecFinder.jButtonScenario.text")); // NOI18N
    jButtonScenario.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonScenarioActionPerformed(evt);
      }
    });

    jTextFieldData.setText(bundle.getString("JDPanelStateRecFinder.jTextFieldData.text")); // NOI18N

    jButtonData.setText(bundle.getString("JDPanelStateRecFinder.jButtonData.text")); // NOI18N
    jButtonData.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonDataActionPerformed(evt);
      }
    });

    jTextFieldExport.setText(bundle.getString("JDPanelStateRecFinder.jTextFieldExport.text")); // NOI18N

    jButtonExport.setText(bundle.getString("JDPanelStateRecFinder.jButtonExport.text")); // NOI18N
    jButtonExport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonExportActionPerformed(evt);
      }
    });

    jLabel4.setText(bundle.getString("JDPanelStateRecFinder.jLabel4.text")); // NOI18N

    jLabelState.setText(bundle.getString("JDPanelStateRecFinder.jLabelState.text")); // NOI18N

    jButtonFind.setText(bundle.getString("JDPanelStateRecFinder.jButtonFind.text")); // NOI18N
    jButtonFind.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonFindActionPerformed(evt);
      }
    });

    jButtonCancel.setText(bundle.getString("JDPanelStateRecFinder.jButtonCancel.text")); // NOI18N
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonCancelActionPerformed(evt);
      }
    });

    jCheckBoxOpenReport.setText(bundle.getString("JDPanelStateRecFinder.jCheckBoxOpenReport.text")); // NOI18N
    jCheckBoxOpenReport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jCheckBoxOpenReportActionPerformed(evt);
      }
    });

    jLabel6.setText(bundle.getString("JDPanelStateRecFinder.jLabel6.text")); // NOI18N

    jTextFieldReportName.setText(bundle.getString("JDPanelStateRecFinder.jTextFieldReportName.text")); // NOI18N

    jPanel1.setBorder(BorderFactory.createTitledBorder(bundle.getString("JDPanelStateRecFinder.jPanel1.border.title"))); // NOI18N

    jCheckBoxAddFoundEvents.setText(bundle.getString("JDPanelStateRecFinder.jCheckBoxAddFoundEvents.text")); // NOI18N

    jCheckBoxFindAll.setText(bundle.getString("JDPanelStateRecFinder.jCheckBoxFindAll.text")); // NOI18N

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).
          addGroup(jPanel1Layout.createSequentialGroup().
            addContainerGap().
            addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).
              addComponent(jCheckBoxAddFoundEvents, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
              addGroup(jPanel1Layout.createSequentialGroup().
                addComponent(jCheckBoxFindAll).
                addGap(0, 0, Short.MAX_VALUE))).
            addContainerGap()));

    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).
          addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().
            addComponent(jCheckBoxAddFoundEvents).
            addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
            addComponent(jCheckBoxFindAll)));

    // The text key uses the name jLabel5 although the label field is jLabelECInterval; keep the
    // key as it is when editing the bundle.
    jLabelECInterval.setText(bundle.getString("JDPanelStateRecFinder.jLabel5.text")); // NOI18N

    jLabelTimeInterval.setText(bundle.getString("JDPanelStateRecFinder.jLabelTimeInterval.text")); // NOI18N

    jLabel8.setText(bundle.getString("JDPanelStateRecFinder.jLabel8.text")); // NOI18N

    jLabelCurrentTimePosition.setText(bundle.getString("JDPanelStateRecFinder.jLabelCurrentTimePosition.text")); // NOI18N

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, the status labels form a right-aligned caption column beside a wide value
    // column, the progress bar and options panel stretch to full width, and a flexible gap pushes
    // Cancel and Find to the right edge.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).
          addGroup(layout.createSequentialGroup().
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
              addGroup(layout.createSequentialGroup().
                addContainerGap().
                addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                  addComponent(jLabel4, GroupLayout.Alignment.TRAILING).
                  addComponent(jLabel8, GroupLayout.Alignment.TRAILING).
                  addComponent(jLabelECInterval, GroupLayout.Alignment.TRAILING)).
                addPreferredGap(ComponentPlacement.RELATED).
                addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                  addComponent(jLabelCurrentTimePosition, GroupLayout.DEFAULT_SIZE, 718, Short.MAX_VALUE).
                  addComponent(jLabelTimeInterval, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                  addComponent(jLabelState, GroupLayout.PREFERRED_SIZE, 705, GroupLayout.PREFERRED_SIZE))).
              addGroup(layout.createSequentialGroup().
                addContainerGap().
                addComponent(jProgressBarFind, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
              addGroup(layout.createSequentialGroup().
                addContainerGap().
                addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
              addGroup(layout.createSequentialGroup().
                addGap(6, 6, 6).
                addComponent(jCheckBoxOpenReport).
                addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                addComponent(jButtonCancel).
                addPreferredGap(ComponentPlacement.RELATED).
                addComponent(jButtonFind)).
              addGroup(layout.createSequentialGroup().
                addGap(6, 6, 6).
                addComponent(jLabel1).
                addPreferredGap(ComponentPlacement.RELATED).
                addComponent(jTextFieldScenario).
                addPreferredGap(ComponentPlacement.RELATED).
                addComponent(jButtonScenario)).
              addGroup(layout.createSequentialGroup().
                addGap(6, 6, 6).
                addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).
                  addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().
                    addComponent(jLabel2).
                    addPreferredGap(ComponentPlacement.RELATED).
                    addComponent(jTextFieldData)).
                  addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().
                    addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).
                      addComponent(jLabel6).
                      addComponent(jLabel3)).
                    addPreferredGap(ComponentPlacement.RELATED).
                    addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                      addComponent(jTextFieldReportName).
                      addComponent(jTextFieldExport)))).
                addPreferredGap(ComponentPlacement.RELATED).
                addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                  addComponent(jButtonData).
                  addComponent(jButtonExport)))).
            addContainerGap()));

    // Gives the three row labels equal width, so the scenario, data and export fields start at the
    // same x.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel1, jLabel2, jLabel3});

    // Keeps Cancel and Find the same width even when their texts change during a run.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonCancel, jButtonFind});

    // Rows from the top: scenario, data, export, report name, options panel, EC interval, current
    // position, state, progress bar, then Find and Cancel beside the open-report checkbox; the
    // final container gap absorbs any extra height.
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).
          addGroup(layout.createSequentialGroup().
            addGap(10, 10, 10).
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
              addComponent(jTextFieldScenario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
              addComponent(jLabel1).
              addComponent(jButtonScenario)).
            addGap(4, 4, 4).
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
              addComponent(jLabel2).
              addComponent(jTextFieldData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
              addComponent(jButtonData)).
            addPreferredGap(ComponentPlacement.RELATED).
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
              addComponent(jTextFieldExport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
              addComponent(jLabel3).
              addComponent(jButtonExport)).
            addGap(4, 4, 4).
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
              addComponent(jLabel6).
              addComponent(jTextFieldReportName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
            addPreferredGap(ComponentPlacement.RELATED).
            addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
            addPreferredGap(ComponentPlacement.RELATED).
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
              addComponent(jLabelECInterval).
              addComponent(jLabelTimeInterval)).
            addPreferredGap(ComponentPlacement.RELATED).
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
              addComponent(jLabel8).
              addComponent(jLabelCurrentTimePosition)).
            addPreferredGap(ComponentPlacement.RELATED).
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
              addComponent(jLabel4).
              addComponent(jLabelState)).
            addPreferredGap(ComponentPlacement.UNRELATED).
            addComponent(jProgressBarFind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
            addGap(12, 12, 12).
            addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
              addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                addComponent(jButtonFind).
                addComponent(jButtonCancel)).
            addComponent(jCheckBoxOpenReport)).
            addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Pressing Enter in the scenario field does nothing here; the typed text is read only when Find
   * starts.
   */
  private void jTextFieldScenarioActionPerformed(ActionEvent evt) {
  }

  /**
   * Picks a scenario .xml file, stores its folder under scenarioDir and derives a fresh report
   * name from it.
   */
  private void jButtonScenarioActionPerformed(ActionEvent evt) {
    chooseFilePreserveFolderSetName("groupfinder", "scenarioDir", "xml", "sceanario",
                                    jTextFieldScenario,
                                    jTextFieldReportName);

  }

  /**
   * Picks an .rbc archive file; only its parent folder is saved under archiveDir.
   */
  private void jButtonDataActionPerformed(ActionEvent evt) {
    chooseFilePreserveFolder("groupfinder", "archiveDir", "rbc", "RBC Archive",
                             jTextFieldData);
  }

  /**
   * Picks the export folder itself and saves it under exportDir.
   */
  private void jButtonExportActionPerformed(ActionEvent evt) {
    chooseFolder("groupfinder", "exportDir",
                             jTextFieldExport);

  }

  /**
   * The result of cancel() is not used; closing depends only on closeAble. During a run closeAble
   * is false, so even a confirmed stop leaves the panel open until TimerTask sees the thread end
   * and relabels this button. With no run, the panel closes at once.
   */
  private void jButtonCancelActionPerformed(ActionEvent evt) {
    cancel();
    if (closeAble) { // close the panel only when no search is running
      closeParent();
    }

  }

  /**
   * Does nothing; whether the panel may close is decided by canClose.
   */
  public void close() {
  }


  @Override
  public void visibilityChange(boolean v) {
  }


  /**
   * Registers no actions with the table.
   */
  @Override
  public void createJDActions(JDActionsTable actionTable) {
  }

  /**
   * Blocks closing while a search runs; it becomes true again on the first timer tick after the
   * thread stops.
   */
  @Override
  public boolean canClose() {
    return closeAble;


  }

  /**
   * Directory chooser that starts at the field's current text. On approval it updates the field
   * and writes the path into config node group/name, accepting and applying it immediately (a
   * panel built without a configuration updates the field only).
   * Cancelling leaves the field and the config unchanged.
   */
  private void chooseFolder(String group, String name,
                            JTextField tfield) {

    // The dialog opens at whatever path the field holds, so a typed path also sets the start
    // folder.
    JFileChooser dialog = new JDJFileChooser(tfield.getText());
    dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    dialog.setFileFilter(new JDDirFileFilter());
    int returnVal = dialog.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      tfield.setText(dialog.getSelectedFile().getPath());
      if (cfg == null) {
        return;
      }
      // The cast requires the node under group/name to be a JDCfgNodePath; any other node type
      // throws ClassCastException here.
      JDCfgNodePath cfgPath = (JDCfgNodePath) cfg.getCfgNode(group, name).getCfgNode();
      cfgPath.setValue(dialog.getSelectedFile().getPath());
      cfgPath.acceptChange();

      cfg.applyChanges(cfgPath);

    }
  }

  /**
   * Like chooseFolder, but for a single file with the given extension: the field gets the full
   * file path while the config keeps only the file's parent folder, so choosing /data/a/run.rbc
   * stores /data/a.
   */
  private void chooseFilePreserveFolder(String group, String name,
                                        String ext, String description,
                                        JTextField tfield) {

    JFileChooser dialog = new JDJFileChooser(tfield.getText());

    FileNameExtensionFilter filter = new FileNameExtensionFilter(
        description,
        ext);
    dialog.setFileFilter(filter);
    int returnVal = dialog.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      tfield.setText(dialog.getSelectedFile().getPath());
      if (cfg == null) {
        return;
      }
      JDCfgNodePath cfgPath = (JDCfgNodePath) cfg.getCfgNode(group, name).getCfgNode();
      cfgPath.setValue(dialog.getSelectedFile().getParent());
      cfgPath.acceptChange();

      cfg.applyChanges(cfgPath);

    }
  }


  /**
   * Same as chooseFilePreserveFolder, and it also replaces the report-name field with a name built
   * from the current time and the chosen file's name.
   */
  private void chooseFilePreserveFolderSetName(String group, String name,
                                        String ext, String description,
                                        JTextField tfield,
                                        JTextField tfieldName) {

    JFileChooser dialog = new JDJFileChooser(tfield.getText());

    FileNameExtensionFilter filter = new FileNameExtensionFilter(
        description,
        ext);
    dialog.setFileFilter(filter);
    int returnVal = dialog.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      tfield.setText(dialog.getSelectedFile().getPath());
      // The report name is the string from geTimeDateString4FileNameGenearation for now, an
      // underscore, the chosen name as returned by getPathWithoutDotExt, and the suffix _report.
      String fileNameShort = JDFilePath.getPathWithoutDotExt(dialog.getSelectedFile().getName());
      tfieldName.setText(JDTimeDate.geTimeDateString4FileNameGenearation(System.currentTimeMillis()) + "_" +
      fileNameShort+"_report");
      // The report name is set before this check, so it changes even without a config.
      if (cfg == null) {
        return;
      }
      JDCfgNodePath cfgPath = (JDCfgNodePath) cfg.getCfgNode(group, name).getCfgNode();
      cfgPath.setValue(dialog.getSelectedFile().getParent());
      cfgPath.acceptChange();

      cfg.applyChanges(cfgPath);

    }
  }




  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton jButtonCancel;
  private JButton jButtonData;
  private JButton jButtonExport;
  private JButton jButtonFind;
  private JButton jButtonScenario;
  private JCheckBox jCheckBoxAddFoundEvents;
  private JCheckBox jCheckBoxFindAll;
  private JCheckBox jCheckBoxOpenReport;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel6;
  private JLabel jLabel8;
  private JLabel jLabelCurrentTimePosition;
  private JLabel jLabelECInterval;
  private JLabel jLabelState;
  private JLabel jLabelTimeInterval;
  private JPanel jPanel1;
  private JProgressBar jProgressBarFind;
  private JTextField jTextFieldData;
  private JTextField jTextFieldExport;
  private JTextField jTextFieldReportName;
  private JTextField jTextFieldScenario;
  // End of variables declaration//GEN-END:variables

  private class TimerTask implements ActionListener {
    private String lastStatusMessage = "";

    /**
     * Runs on the Swing event thread once a second. It copies the thread's state message, the
     * start and stop EC interval, the current EC and the percent position into the widgets, then
     * handles the end of the run once the state is no longer running.
     */
    public void actionPerformed(ActionEvent e) {
      String stateString = stateRecFinderThread.getFindState().getStateAndMessageString();
      jLabelState.setText(stateString);
      jLabelTimeInterval.setText(
          stateRecFinderThread.getFindState().getStartEc() + "<->" +
          stateRecFinderThread.getFindState().getStopEc());
      jLabelCurrentTimePosition.setText(stateRecFinderThread.getFindState().getCurrentEc() + "");
      // The position is fed straight to the bar, whose default range is 0 to 100.
      int positionAsPercentil = stateRecFinderThread.getFindState().getPositionAsPercentil();
      jProgressBarFind.setValue(positionAsPercentil);

      // stop timer when the finder thread is no longer running (state 1),
      // e.g. after a fault or when it was stopped
      if (stateRecFinderThread.getFindState().getState() != JDScnGenState.STATE_RUNNING) {
        // Forces a full bar on any ending, whether or not the search completed.
        jProgressBarFind.setValue(100);


        // Allows closing again and restores the Cancel button's original label before any report
        // is opened.
        closeAble = true;
        String closeStr = bundle.getString("JDPanelStateRecFinder.jButtonCancel.text");
        jButtonCancel.setText(closeStr);

        t.stop(); // stop timer

        // state 2: search finished successfully
        if (jCheckBoxOpenReport.isSelected() &&
            (stateRecFinderThread.getFindState().getState() == JDScnGenState.STATE_COMPLETED))
          {

          // The report path is export folder / report name / report.html, built from the field
          // texts at finish time; both fields stay disabled during the run, so they still match
          // what the thread was given.
          try {
            String pathToExportDir = JDFilePath.getPathToFile(jTextFieldExport.getText(),
                                                              jTextFieldReportName.getText());
            String pathToExportRoot = JDFilePath.getPathToFile(pathToExportDir, "report.html");
            // On Windows the path's backslashes become forward slashes before the file URI is
            // built; other systems use the path unchanged.
            String OS = System.getProperty("os.name").toLowerCase();
            if (OS.indexOf("win") >= 0) {
              String pathToExportRootNorm = pathToExportRoot.replace('\\', '/');
              JDLogger.MsgI("Win Opwn local URI:" + pathToExportRootNorm);
              Desktop.getDesktop().browse(new File(pathToExportRootNorm).toURI());

            } else {
              Desktop.getDesktop().browse(new File(pathToExportRoot).toURI()); // open HTML report
            }
          } catch (IOException | UnsupportedOperationException ex) {
            // If browsing fails or the desktop action is unsupported, an error is only logged; the
            // inputs are still re-enabled below.
            JDLogger.MsgE("Open report failed:" + ex.getMessage());
          }
          // Cleared only on this branch; after other endings the finished thread stays referenced,
          // and cancel() then sees it as not running.
          stateRecFinderThread = null;
        }

        // Runs for every ending, so the inputs come back after success, failure or a stop.
        enableDisableComponents4Find(true);

      }
    }
  }

  /**
   * Returns true when there is nothing to stop or when the user confirms; it returns false only if
   * a search is running and the user declines. Confirming only raises the stop flag on the find
   * state and does not wait for the thread to end.
   */
  private boolean cancel() {
    if ((stateRecFinderThread != null) &&
        (stateRecFinderThread.isRunning())) {
      // The same bundle text serves as this prompt and as the Cancel button's label during a run.
      String cancelConversion = bundle.getString("JDPanelStateRecFinder._textCancelConversion");
      int res = JOptionPane.showConfirmDialog(this, cancelConversion, "Info",
                                              JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
      if (res == JOptionPane.YES_OPTION) {
        stateRecFinderThread.getFindState().setStopMe();
      } else {
        return false;
      }
    }
    return true;
  }


  /**
   * Starts a search: locks the inputs, blocks closing, builds a new thread from the current field
   * texts and the shared settings, then starts the polling timer and the thread.
   */
  private void jButtonFindActionPerformed(ActionEvent evt) {
    if (tstExistenceOfDataSources()) {
      enableDisableComponents4Find(false);
      closeAble = false;
      String cancelConversion = bundle.getString("JDPanelStateRecFinder._textCancelConversion");
      jButtonCancel.setText(cancelConversion);

      boolean showAllResult = jCheckBoxFindAll.isSelected();
      boolean addFoundEvents2ScenarioXML = jCheckBoxAddFoundEvents.isSelected();

      megaSettings.setShowAllResult(addFoundEvents2ScenarioXML);
      // Extract-only is on exactly for panels built in black-box mode.
      megaSettings.setOnlyBlackBoxExtract(blackBoxDialog);

      // The thread gets the raw field texts; in black-box mode the scenario argument is the
      // placeholder set by the constructor.
      stateRecFinderThread = new JDStateRecFinderThread(jTextFieldScenario.getText(),
                                                        jTextFieldData.getText(),
                                                        jTextFieldExport.getText(),
                                                        megaSettings,
                                                        jTextFieldReportName.getText());

      // A Swing Timer fires on the event thread and, with default settings, first fires after one
      // interval, so the thread has been started by the time of the first tick.
      t = new Timer(1000, new TimerTask());
      t.start();
      stateRecFinderThread.start();
    } else {
      bundle.getString("JDPanelStateRecFinder._textCancelConversion");
    }
  }


  /**
   * Cancel is not in this list, so it stays usable to stop a run; in black-box mode the hidden
   * scenario widgets are re-enabled too but remain invisible.
   */
  public void enableDisableComponents4Find(boolean b) {
    jTextFieldData.setEnabled(b);
    jTextFieldExport.setEnabled(b);
    jTextFieldReportName.setEnabled(b);
    jTextFieldScenario.setEnabled(b);

    jButtonData.setEnabled(b);
    jButtonFind.setEnabled(b);
    jButtonExport.setEnabled(b);
    jButtonScenario.setEnabled(b);

    jCheckBoxAddFoundEvents.setEnabled(b);
    jCheckBoxOpenReport.setEnabled(b);
    jCheckBoxFindAll.setEnabled(b);
  }


  /**
   * Find goes ahead only when this returns true; a false result leaves the inputs enabled and
   * starts no thread.
   */
  public boolean tstExistenceOfDataSources() {
    // data sources are not checked
    return true;
  }
  /**
   * Toggling does nothing here; the checkbox is read only when a run ends.
   */
  private void jCheckBoxOpenReportActionPerformed(ActionEvent evt) {
  }


}
