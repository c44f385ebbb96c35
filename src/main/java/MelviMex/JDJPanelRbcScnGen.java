/*
 * Builds a Swing panel where the user picks an RBC file, up to eight ESA folders, a VSR file, an
 * output folder, a scenario name and a scenario type, and then starts generation on a background
 * JDScnGenThread. The form fields are copied into a JDScnGenCfg by createCfgFromPanel. That object
 * either starts the thread or is written to a .scfg file, and loading a .scfg file fills the
 * fields back in. A run needs checkCfg to pass first; then the inputs are disabled and a
 * one-second Swing Timer polls the thread's state into the label and progress bar until it can
 * re-enable them. The scenario types come from a static list that the combo box shows in insertion
 * order and that other code can reach through getScns4RBCList.
 */
package MelviMex;

import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;
import JDCfg.JDDirFileFilter;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import JDIcons.JDIcons_2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDTimeDate;

import jdswingtools.JDJFileChooser;

import beldenor.megatron.scngen.JDAbRBC_ESAPair;
import beldenor.megatron.scngen.JDRbcESAKUFinder3;
import beldenor.megatron.scngen.JDRbcESA_AbRbcEmappedBitUni_Finder;
import beldenor.megatron.scngen.JDRbcESA_EOA_Finder;
import beldenor.megatron.scngen.JDRbcESA_EmappedBitUni_Finder4Infix;
import beldenor.megatron.scngen.JDRbcESA_EmappedBitUni_Finder4InfixWithParam;
import beldenor.megatron.scngen.JDRbcESA_EmappedBitUni_Finder4Prefix;
import beldenor.megatron.scngen.JDRbcESA_EmappedBitUni_Finder4PrefixAndEsaIncompleteName;
import beldenor.megatron.scngen.JDRbcESA_EmappedBitUni_Finder4VyhSkHeuristicNoName;
import beldenor.megatron.scngen.JDRbcESA_HN_Finder;
import beldenor.megatron.scngen.JDRbcESA_VC_Finder2;

import ralsara.JDRinaItem;

/**
 * Extends JDJPanel and overrides its close, visibilityChange, createJDActions and canClose hooks,
 * of which only canClose has a body; the rest of the class is form handling around one generation
 * run at a time.
 */
public class JDJPanelRbcScnGen extends JDJPanel {

  /**
   * Static, so the list and every finder object in it are built once per class load and shared by
   * all panels. Its insertion order is the order of the scenario-type combo box entries.
   */
  private static List<JDScenarioItem> scns4RBCList = new ArrayList<>();
  
  static {
      // The only entry built with a null third argument; every other entry below is given a finder
      // object.
      scns4RBCList.add(new JDScenarioItem("GENERATE_ALL", "GENERATE_ALL", null));
      
      // Entries 50 to 52 build their finders from a boolean flag or from no arguments, unlike the
      // prefix, infix and pair-based finders further down.
      scns4RBCList.add(new JDScenarioItem("TYPE_11_KU", "TYPE_11_KU", new JDRbcESAKUFinder3(true)));
      scns4RBCList.add(new JDScenarioItem("TYPE_32_VC", "TYPE_32_VC", new JDRbcESA_VC_Finder2()));
      scns4RBCList.add(new JDScenarioItem("TYPE_12_EOA", "TYPE_EOA", new JDRbcESA_EOA_Finder(true)));
      

      // This entry and the next both target TYPE_KONC_POL_VYH_NA_STAN_KOL with the prefix "VyhSk",
      // but through two different finder classes, so they are two separate choices in the combo
      // box.
      scns4RBCList.add(new JDScenarioItem("TYPE_13_KONC_POL_VYH_NA_STAN_KOL_HEURISTIC", "TYPE_13_KONC_POL_VYH_NA_STAN_KOL_HEURISTIC", new JDRbcESA_EmappedBitUni_Finder4VyhSkHeuristicNoName("VyhSk", JDRinaItem.TYPE_KONC_POL_VYH_NA_STAN_KOL, true)));
      scns4RBCList.add(new JDScenarioItem("TYPE_13_KONC_POL_VYH_NA_STAN_KOL", "TYPE_13_KONC_POL_VYH_NA_STAN_KOL", new JDRbcESA_EmappedBitUni_Finder4PrefixAndEsaIncompleteName("VyhSk", JDRinaItem.TYPE_KONC_POL_VYH_NA_STAN_KOL, true)));
      // Prefix-based finder: the string is passed as given together with the JDRinaItem type
      // constant and the flag true.
      scns4RBCList.add(new JDScenarioItem("TYPE_14_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL", "TYPE_14_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL", new JDRbcESA_EmappedBitUni_Finder4Prefix("ZSK", JDRinaItem.TYPE_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL, true)));
      
      // Entries 59 to 70 all wrap a JDAbRBC_ESAPair whose two type arguments are the same
      // JDRinaItem constant, with the flag true, inside a JDRbcESA_AbRbcEmappedBitUni_Finder.
      scns4RBCList.add(new JDScenarioItem("TYPE_17_SMER_ODJEZDU_ZO_STANICE", "TYPE_17_SMER_ODJEZDU_ZO_STANICE", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_SMER_ODJEZDU_ZO_STANICE, JDRinaItem.TYPE_SMER_ODJEZDU_ZO_STANICE, true))));
      scns4RBCList.add(new JDScenarioItem("TYPE_1B_PBP_REAL_AB", "TYPE_1B_PBP_REAL_AB", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_PBP_REAL_AB, JDRinaItem.TYPE_PBP_REAL_AB, true))));
      scns4RBCList.add(new JDScenarioItem("TYPE_18_SMER_VJEZDU_DO_STANICE", "TYPE_18_SMER_VJEZDU_DO_STANICE", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_SMER_VJEZDU_DO_STANICE, JDRinaItem.TYPE_SMER_VJEZDU_DO_STANICE, true))));
      scns4RBCList.add(new JDScenarioItem("TYPE_1F_ZAVEDENI_VYLUKY_AB", "TYPE_1F_ZAVEDENI_VYLUKY_AB", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_ZAVEDENI_VYLUKY_AB, JDRinaItem.TYPE_ZAVEDENI_VYLUKY_AB, true))));
      scns4RBCList.add(new JDScenarioItem("TYPE_19_ZAVER_ODJEZDOVE_VC", "TYPE_19_ZAVER_ODJEZDOVE_VC", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_ZAVER_ODJEZDOVE_VC, JDRinaItem.TYPE_ZAVER_ODJEZDOVE_VC, true))));
      scns4RBCList.add(new JDScenarioItem("TYPE_1A_ZAVEDENI_BLOKOVE_PODM_OBS", "TYPE_1A_ZAVEDENI_BLOKOVE_PODM_OBS", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_ZVEDENI_BLOKOVE_PODM_OBS, JDRinaItem.TYPE_ZVEDENI_BLOKOVE_PODM_OBS, true))));
      scns4RBCList.add(new JDScenarioItem("TYPE_1C_RUSENI_BLOKOVE_PODM_OBS", "TYPE_1C_RUSENI_BLOKOVE_PODM_OBS", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_RUSENI_BLOKOVE_PODM_OBS, JDRinaItem.TYPE_RUSENI_BLOKOVE_PODM_OBS, true))));

      // Same pair-based pattern as the entries above, for TYPE_VOLNOST_TRAT_KOLEJE.
      scns4RBCList.add(new JDScenarioItem("TYPE_1E_VOLNOST_TRAT_KOLEJE", "TYPE_1E_VOLNOST_TRAT_KOLEJE", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_VOLNOST_TRAT_KOLEJE, JDRinaItem.TYPE_VOLNOST_TRAT_KOLEJE, true))));
      
      scns4RBCList.add(new JDScenarioItem("TYPE_20_NEZAVEDENI_VYLUKY_AB", "TYPE_20_NEZAVEDENI_VYLUKY_AB", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_NEZAVEDENI_VYLUKY_AB, JDRinaItem.TYPE_NEZAVEDENI_VYLUKY_AB, true))));
      scns4RBCList.add(new JDScenarioItem("TYPE_1D_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD", "TYPE_1D_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD", new JDRbcESA_AbRbcEmappedBitUni_Finder(new JDAbRBC_ESAPair(JDRinaItem.TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD, JDRinaItem.TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD, true))));
      
      // Entries 72 to 76 reuse the prefix-based finder, each with its own prefix string and type
      // constant.
      scns4RBCList.add(new JDScenarioItem("TYPE_2B_PHOTOVOSTNI_STAV_PREJ", "TYPE_2B_PHOTOVOSTNI_STAV_PREJ", new JDRbcESA_EmappedBitUni_Finder4Prefix("PPZ", JDRinaItem.TYPE_PHOTOVOSTNI_STAV_PREJ, true)));
      scns4RBCList.add(new JDScenarioItem("TYPE_2C_BEZV_STAV_PREJ", "TYPE_2C_BEZV_STAV_PREJ", new JDRbcESA_EmappedBitUni_Finder4Prefix("PzzBV", JDRinaItem.TYPE_BEZV_STAV_PREJ, true)));
      scns4RBCList.add(new JDScenarioItem("TYPE_2D_BEZANUL_STAV_PREJ", "TYPE_2D_BEZANUL_STAV_PREJ", new JDRbcESA_EmappedBitUni_Finder4Prefix("PzzBA", JDRinaItem.TYPE_BEZANUL_STAV_PREJ, true)));

      scns4RBCList.add(new JDScenarioItem("TYPE_30_SNIZENY_NAVESTNI_ZNAK", "TYPE_30_SNIZENY_NAVESTNI_ZNAK", new JDRbcESA_EmappedBitUni_Finder4Prefix("_Snz", JDRinaItem.TYPE_SNIZENY_NAVESTNI_ZNAK, true)));

      // Infix variant: the string "_DjnNoPn_" is passed to a finder whose class name says it
      // matches inside a name rather than at its start.
      scns4RBCList.add(new JDScenarioItem("TYPE_31_SVIC_DOV_JIZ_NAV_NA_HL_NAV_NO_PN", "TYPE_31_SVIC_DOV_JIZ_NAV_NA_HL_NAV_NO_PN", new JDRbcESA_EmappedBitUni_Finder4Infix("_DjnNoPn_", JDRinaItem.TYPE_SVIC_DOV_JIZ_NAV_NA_HL_NAV, true)));
      
      
      // Unlike the prefix and infix strings above, this argument is written in regular-expression
      // syntax (".*" and "[0-9]*"), and it goes to the finder class that takes a parameter.
      scns4RBCList.add(new JDScenarioItem("TYPE_21_PRIZ_BP", "TYPE_21_PRIZ_BP", new JDRbcESA_EmappedBitUni_Finder4InfixWithParam(".*RBS_[0-9]*_AbRbcTor_.*", JDRinaItem.TYPE_PRIZ_BP, true)));

      // Last entry, so it is the last item in the combo box.
      scns4RBCList.add(new JDScenarioItem("TYPE_HN", "TYPE_HN", new JDRbcESA_HN_Finder()));
      
  }

  
  /**
   * Returns the static list itself, not a copy. Anything a caller adds or removes changes the list
   * that every later panel constructor copies into its combo box.
   */
  public static List<JDScenarioItem> getScns4RBCList() {
    return scns4RBCList;
  }
  
  
  /**
   * Class-wide static values. defaultDir is read from the user.home system property once, when the
   * class is initialized.
   */
  private static String defaultReportName = "find_report";
  private static String defaultDir = System.getProperty("user.home");
  private static int counter = 0;
  /**
   * Configuration store passed to the constructor. Only the two chooseFilePreserveFolder methods
   * use it, writing the parent folder of a chosen file into one of its path nodes.
   */
  private JDCfg_2 cfg;
  /**
   * Starts true. jButtonGenerateActionPerformed sets it false once a run starts, and TimerTask
   * sets it true again when the state leaves running.
   */
  private boolean closeAble = true;
  /**
   * Replaced by a new JDScnGenThread on each Generate click. TimerTask always reads the current
   * value of this field, not a copy taken at start.
   */
  private JDScnGenThread scnGenThread;
  /**
   * Replaced by a new Timer on each Generate click. TimerTask stops it through this field.
   */
  private Timer timer;

  
  /** Creates new form JDJPanelRbcScnGen */
  public JDJPanelRbcScnGen(JDCfg_2 cfg) {
    // Stored before anything else. The form code does not read it, but the
    // chooseFilePreserveFolder methods need it later.
    this.cfg = cfg;
    // Must run before the lines below, because it creates the buttons and the combo box they
    // configure; calling them first would hit null fields.
    initComponents();
    setName("ScnGen");
    
    // The icon replaces the bundle text that initComponents set, and setText("") leaves only the
    // icon. The bundle tooltip set in initComponents stays.
    jButtonLoadCfg.setIcon(JDIcons_2.createImageIcon("loadfilter.png"));
    jButtonLoadCfg.setText("");
    jButtonLoadCfg.setEnabled(true);
    
    jButtonSaveCfg.setIcon(JDIcons_2.createImageIcon("savefilter.png"));
    jButtonSaveCfg.setText("");
    jButtonSaveCfg.setEnabled(true);
    
    // Clears whatever items the form set up, then adds one string per scenario item, built by its
    // toString, in list order. Adding the first item selects it, so the combo box is never left
    // without a selection.
    jComboBoxScnType.removeAllItems();
    for(JDScenarioItem jDScenarioItem : scns4RBCList) {
      jComboBoxScnType.addItem(jDScenarioItem.toString());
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

    // Generated by the form editor. Every component is created here before any text, listener or
    // layout is set on it.
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jTextFieldRBC = new javax.swing.JTextField();
    jButtonRBC = new javax.swing.JButton();
    jLabel2 = new javax.swing.JLabel();
    jTextFieldESA1 = new javax.swing.JTextField();
    jButtonESA1 = new javax.swing.JButton();
    jLabel3 = new javax.swing.JLabel();
    jButtonESA2 = new javax.swing.JButton();
    jTextFieldESA2 = new javax.swing.JTextField();
    jLabel4 = new javax.swing.JLabel();
    jButtonESA3 = new javax.swing.JButton();
    jTextFieldESA3 = new javax.swing.JTextField();
    jButtonESA4 = new javax.swing.JButton();
    jTextFieldESA4 = new javax.swing.JTextField();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    jButtonESA5 = new javax.swing.JButton();
    jTextFieldESA5 = new javax.swing.JTextField();
    jButtonESA6 = new javax.swing.JButton();
    jTextFieldESA6 = new javax.swing.JTextField();
    jLabel7 = new javax.swing.JLabel();
    jTextFieldESA7 = new javax.swing.JTextField();
    jButtonESA7 = new javax.swing.JButton();
    jLabel8 = new javax.swing.JLabel();
    jTextFieldESA8 = new javax.swing.JTextField();
    jButtonESA8 = new javax.swing.JButton();
    jLabel9 = new javax.swing.JLabel();
    jLabel13 = new javax.swing.JLabel();
    jTextFieldVSRfile = new javax.swing.JTextField();
    jButtonVSR = new javax.swing.JButton();
    jPanel2 = new javax.swing.JPanel();
    jProgressBar1 = new javax.swing.JProgressBar();
    jLabel14 = new javax.swing.JLabel();
    jLabelState = new javax.swing.JLabel();
    jButtonGenerate = new javax.swing.JButton();
    jPanel3 = new javax.swing.JPanel();
    jLabel10 = new javax.swing.JLabel();
    jTextFieldDst = new javax.swing.JTextField();
    jButtonDst = new javax.swing.JButton();
    jLabel11 = new javax.swing.JLabel();
    jComboBoxScnType = new javax.swing.JComboBox<>();
    jLabel12 = new javax.swing.JLabel();
    jTextFieldScnName = new javax.swing.JTextField();
    jToolBar1 = new javax.swing.JToolBar();
    jButtonLoadCfg = new javax.swing.JButton();
    jButtonSaveCfg = new javax.swing.JButton();

    // Every visible label, button text, border title and default field text below comes from this
    // resource bundle, looked up by a "JDJPanelRbcScnGen.<component>.<property>" key. A missing
    // key makes getString throw when the panel is built.
    java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("MelviMex/Bundle"); // NOI18N
    jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("JDJPanelRbcScnGen.jPanel1.border.title"))); // NOI18N

    jLabel1.setText(bundle.getString("JDJPanelRbcScnGen.jLabel1.text")); // NOI18N

    jButtonRBC.setText(bundle.getString("JDJPanelRbcScnGen.jButtonRBC.text")); // NOI18N
    // Each browse or action button forwards to a private handler method further down. The
    // anonymous listeners hold no logic of their own.
    jButtonRBC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonRBCActionPerformed(evt);
      }
    });

    jLabel2.setText(bundle.getString("JDJPanelRbcScnGen.jLabel2.text")); // NOI18N

    jButtonESA1.setText(bundle.getString("JDJPanelRbcScnGen.jButtonESA1.text")); // NOI18N
    jButtonESA1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonESA1ActionPerformed(evt);
      }
    });

    jLabel3.setText(bundle.getString("JDJPanelRbcScnGen.jLabel3.text")); // NOI18N

    jButtonESA2.setText(bundle.getString("JDJPanelRbcScnGen.jButtonESA2.text")); // NOI18N
    jButtonESA2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonESA2ActionPerformed(evt);
      }
    });

    jLabel4.setText(bundle.getString("JDJPanelRbcScnGen.jLabel4.text")); // NOI18N

    jButtonESA3.setText(bundle.getString("JDJPanelRbcScnGen.jButtonESA3.text")); // NOI18N
    jButtonESA3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonESA3ActionPerformed(evt);
      }
    });

    jButtonESA4.setText(bundle.getString("JDJPanelRbcScnGen.jButtonESA4.text")); // NOI18N
    jButtonESA4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonESA4ActionPerformed(evt);
      }
    });

    jLabel5.setText(bundle.getString("JDJPanelRbcScnGen.jLabel5.text")); // NOI18N

    jLabel6.setText(bundle.getString("JDJPanelRbcScnGen.jLabel6.text")); // NOI18N

    jButtonESA5.setText(bundle.getString("JDJPanelRbcScnGen.jButtonESA5.text")); // NOI18N
    jButtonESA5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonESA5ActionPerformed(evt);
      }
    });

    jButtonESA6.setText(bundle.getString("JDJPanelRbcScnGen.jButtonESA6.text")); // NOI18N
    jButtonESA6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonESA6ActionPerformed(evt);
      }
    });

    jLabel7.setText(bundle.getString("JDJPanelRbcScnGen.jLabel7.text")); // NOI18N

    jButtonESA7.setText(bundle.getString("JDJPanelRbcScnGen.jButtonESA7.text")); // NOI18N
    jButtonESA7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonESA7ActionPerformed(evt);
      }
    });

    jLabel8.setText(bundle.getString("JDJPanelRbcScnGen.jLabel8.text")); // NOI18N

    jButtonESA8.setText(bundle.getString("JDJPanelRbcScnGen.jButtonESA8.text")); // NOI18N
    jButtonESA8.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonESA8ActionPerformed(evt);
      }
    });

    jLabel9.setText(bundle.getString("JDJPanelRbcScnGen.jLabel9.text")); // NOI18N

    jLabel13.setText(bundle.getString("JDJPanelRbcScnGen.jLabel13.text")); // NOI18N

    // The VSR path field starts with text from the bundle, so it may already hold a default path
    // before the user browses.
    jTextFieldVSRfile.setText(bundle.getString("JDJPanelRbcScnGen.jTextFieldVSRfile.text")); // NOI18N

    jButtonVSR.setText(bundle.getString("JDJPanelRbcScnGen.jButtonVSR.text")); // NOI18N
    jButtonVSR.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonVSRActionPerformed(evt);
      }
    });

    // jPanel1 is laid out as rows of label, stretching text field and browse button. The ESA8 row
    // and the VSR row share column groups, so their labels, fields and buttons line up, and the
    // RBC and ESA1 rows share a label column.
    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel3)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextFieldESA2)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonESA2))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel4)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextFieldESA3)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonESA3))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel5)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextFieldESA4)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonESA4))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel6)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextFieldESA5)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonESA5))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel7)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextFieldESA6)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonESA6))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel8)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTextFieldESA7)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonESA7))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
              .addComponent(jLabel9, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jLabel13, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jTextFieldESA8)
              .addComponent(jTextFieldVSRfile))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
              .addComponent(jButtonESA8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jButtonVSR, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
              .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldESA1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonESA1))
              .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jTextFieldRBC)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonRBC)))))
        .addGap(12, 12, 12))
    );
    // Vertical order of jPanel1: RBC, then ESA1 to ESA8, then a fixed 7-pixel gap before the VSR
    // row. Each row is baseline-aligned and its text fields keep their preferred height.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(jTextFieldRBC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonRBC))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(jTextFieldESA1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonESA1))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(jTextFieldESA2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonESA2))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(jTextFieldESA3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonESA3))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(jTextFieldESA4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonESA4))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel6)
          .addComponent(jTextFieldESA5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonESA5))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel7)
          .addComponent(jTextFieldESA6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonESA6))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel8)
          .addComponent(jTextFieldESA7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonESA7))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel9)
          .addComponent(jTextFieldESA8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonESA8))
        .addGap(7, 7, 7)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jTextFieldVSRfile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel13)
          .addComponent(jButtonVSR))
      )
    );

    // jPanel2 holds the progress display: jLabel14 next to jLabelState, with jProgressBar1 below.
    jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("JDJPanelRbcScnGen.jPanel2.border.title"))); // NOI18N

    jLabel14.setText(bundle.getString("JDJPanelRbcScnGen.jLabel14.text")); // NOI18N

    jLabelState.setText(bundle.getString("JDJPanelRbcScnGen.jLabelState.text")); // NOI18N

    javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    // jLabelState gets a fixed preferred width of 513 pixels, so long state strings are cut off
    // instead of widening the panel. The progress bar stretches across the full width.
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addComponent(jLabel14)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabelState, javax.swing.GroupLayout.PREFERRED_SIZE, 513, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addComponent(jProgressBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    // The gap of 0 to 85 pixels below the bar lets jPanel2 absorb extra height without stretching
    // the bar.
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel14)
          .addComponent(jLabelState))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 85, Short.MAX_VALUE))
    );

    jButtonGenerate.setText(bundle.getString("JDJPanelRbcScnGen.jButtonGenerate.text")); // NOI18N
    jButtonGenerate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonGenerateActionPerformed(evt);
      }
    });

    // jPanel3 holds the output folder, scenario type and scenario name rows.
    jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("JDJPanelRbcScnGen.jPanel3.border.title"))); // NOI18N

    jLabel10.setText(bundle.getString("JDJPanelRbcScnGen.jLabel10.text")); // NOI18N

    jButtonDst.setText(bundle.getString("JDJPanelRbcScnGen.jButtonDst.text")); // NOI18N
    jButtonDst.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonDstActionPerformed(evt);
      }
    });

    jLabel11.setText(bundle.getString("JDJPanelRbcScnGen.jLabel11.text")); // NOI18N

    jLabel12.setText(bundle.getString("JDJPanelRbcScnGen.jLabel12.text")); // NOI18N

    jTextFieldScnName.setText(bundle.getString("JDJPanelRbcScnGen.jTextFieldScnName.text")); // NOI18N

    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    // Labels are right-aligned in one column. The combo box has a fixed preferred width of 380
    // pixels, and the destination browse button a fixed width of 48.
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jLabel12)
          .addComponent(jLabel11)
          .addComponent(jLabel10))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jTextFieldDst)
          .addComponent(jComboBoxScnType, javax.swing.GroupLayout.PREFERRED_SIZE, 380, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jTextFieldScnName))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButtonDst, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel10)
          .addComponent(jTextFieldDst, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonDst))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jComboBoxScnType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel11))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel12)
          .addComponent(jTextFieldScnName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(0, 6, Short.MAX_VALUE))
    );

    // The toolbar cannot be dragged out of the panel.
    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);

    // The text and tooltip come from the bundle, but the constructor later blanks this text and
    // shows an icon instead.
    jButtonLoadCfg.setText(bundle.getString("JDJPanelRbcScnGen.jButtonLoadCfg.text")); // NOI18N
    jButtonLoadCfg.setToolTipText(bundle.getString("JDJPanelRbcScnGen.jButtonLoadCfg.toolTipText")); // NOI18N
    jButtonLoadCfg.setFocusable(false);
    jButtonLoadCfg.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jButtonLoadCfg.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jButtonLoadCfg.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonLoadCfgActionPerformed(evt);
      }
    });
    jToolBar1.add(jButtonLoadCfg);

    jButtonSaveCfg.setText(bundle.getString("JDJPanelRbcScnGen.jButtonSaveCfg.text")); // NOI18N
    jButtonSaveCfg.setToolTipText(bundle.getString("JDJPanelRbcScnGen.jButtonSaveCfg.toolTipText")); // NOI18N
    jButtonSaveCfg.setFocusable(false);
    jButtonSaveCfg.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jButtonSaveCfg.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jButtonSaveCfg.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonSaveCfgActionPerformed(evt);
      }
    });
    jToolBar1.add(jButtonSaveCfg);

    // Top-level layout of the panel itself: the toolbar and the three sub-panels stretch
    // horizontally, and the Generate button is pushed to the right edge by a zero-to-max gap.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addGap(1, 1, 1)
            .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(layout.createSequentialGroup()
            .addGap(6, 6, 6)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jButtonGenerate))
              .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())))
    );
    // From top to bottom: toolbar (34 pixels tall), input paths, output settings, Generate button,
    // then progress. Only jPanel2 has an unbounded maximum, so it takes any extra height.
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButtonGenerate)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Both the filter description and the accepted extension are "rbc", so the dialog lists only
   * .rbc files and folders.
   */
  private void jButtonRBCActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRBCActionPerformed
    chooseFile(jTextFieldRBC, "rbc", "rbc");
  }//GEN-LAST:event_jButtonRBCActionPerformed

  /**
   * Handlers ESA1 to ESA8 each pass their own text field to chooseFolder, so a selection only ever
   * changes its own row.
   */
  private void jButtonESA1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonESA1ActionPerformed
    chooseFolder(jTextFieldESA1);
  }//GEN-LAST:event_jButtonESA1ActionPerformed

  private void jButtonESA2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonESA2ActionPerformed
    chooseFolder(jTextFieldESA2);
  }//GEN-LAST:event_jButtonESA2ActionPerformed

  private void jButtonESA3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonESA3ActionPerformed
    chooseFolder(jTextFieldESA3);
  }//GEN-LAST:event_jButtonESA3ActionPerformed

  private void jButtonESA4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonESA4ActionPerformed
    chooseFolder(jTextFieldESA4);
  }//GEN-LAST:event_jButtonESA4ActionPerformed

  private void jButtonESA5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonESA5ActionPerformed
    chooseFolder(jTextFieldESA5);
  }//GEN-LAST:event_jButtonESA5ActionPerformed

  private void jButtonESA6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonESA6ActionPerformed
    chooseFolder(jTextFieldESA6);
  }//GEN-LAST:event_jButtonESA6ActionPerformed

  private void jButtonESA7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonESA7ActionPerformed
    chooseFolder(jTextFieldESA7);
  }//GEN-LAST:event_jButtonESA7ActionPerformed

  private void jButtonESA8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonESA8ActionPerformed
    chooseFolder(jTextFieldESA8);
  }//GEN-LAST:event_jButtonESA8ActionPerformed

  /**
   * The output folder is picked the same way as the ESA folders; checkCfg later requires it to
   * exist as a directory.
   */
  private void jButtonDstActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDstActionPerformed
    chooseFolder(jTextFieldDst);
  }//GEN-LAST:event_jButtonDstActionPerformed

  /**
   * Runs on the event dispatch thread. While a run is going, the Generate button is disabled, so a
   * second click cannot start a parallel thread from this panel.
   */
  private void jButtonGenerateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonGenerateActionPerformed
    try {
      // Validation comes first. If it throws, nothing after it runs: no thread, no timer, and
      // closeAble keeps its previous value.
      checkCfg();
      // Disabling happens before the thread starts, so the user cannot edit the fields that
      // createCfgFromPanel is about to read.
      enableDisableCfgItems(false);
      closeAble = false;
      // The configuration is built from the field texts at this moment. Later edits to the panel
      // do not reach the running thread through this object, because it is built here and not kept
      // by the panel.
      JDScnGenCfg scnCfg = createCfgFromPanel();
      scnGenThread = new JDScnGenThread(scnCfg);
      scnGenThread.start();
      
      // Created and started only after scnGenThread and timer are both assigned, because the task
      // reads the thread and stops itself through timer. Each run gets a new timer.
      timer = new Timer(1000, new TimerTask());
      timer.start();
    } catch (JDScnGenCfgCheckException e) {
      // The user sees the dialog first, and then the same message in the user's default language
      // is logged at info level.
      e.showMsgDialog();
      // Controls come back enabled on this path, so the user can correct the field that checkCfg
      // reported.
      enableDisableCfgItems(true);
      JDLogger.MsgI(e.getMsg4UserDefaultLanguage());
    }
    
  }//GEN-LAST:event_jButtonGenerateActionPerformed

  /**
   * Only files ending in .scfg are offered. The dialog has no parent component, and a cancelled
   * dialog changes nothing.
   */
  private void jButtonLoadCfgActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLoadCfgActionPerformed
    JFileChooser dialog = new JDJFileChooser();
    FileNameExtensionFilter filter = new FileNameExtensionFilter("ScnCfg", "scfg");
    dialog.setFileFilter(filter);
    int returnVal = dialog.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      String absolutePath = dialog.getSelectedFile().getAbsolutePath();
      // If loadObjectTree returns null, the if below skips everything, so every field keeps its
      // current text.
      JDScnGenCfg scnCfg = JDScnGenCfg.loadObjectTree(absolutePath);
      
      if (scnCfg != null) {
          // Every path, name and output folder is overwritten from the loaded object, including
          // empty values, so a loaded configuration fully replaces what was typed.
          jTextFieldRBC.setText(scnCfg.getRbcFile());
          jTextFieldESA1.setText(scnCfg.getEsa1Dir());
          jTextFieldESA2.setText(scnCfg.getEsa2Dir());
          jTextFieldESA3.setText(scnCfg.getEsa3Dir());
          jTextFieldESA4.setText(scnCfg.getEsa4Dir());
          jTextFieldESA5.setText(scnCfg.getEsa5Dir());
          jTextFieldESA6.setText(scnCfg.getEsa6Dir());
          jTextFieldESA7.setText(scnCfg.getEsa7Dir());
          jTextFieldESA8.setText(scnCfg.getEsa8Dir());
          
          jTextFieldVSRfile.setText(scnCfg.getVsrFile());
          
          jTextFieldScnName.setText(scnCfg.getScenarioName());
          jTextFieldDst.setText(scnCfg.getOutputDir());
          
          // The saved type is the combo item text stored by createCfgFromPanel, so an exact equals
          // match finds it again. If the list no longer contains that text, no item matches and
          // the current selection stays.
          String scenarioType = scnCfg.getScenarioType();
          int itemCount = jComboBoxScnType.getItemCount();
          for (int i = 0; i < itemCount; i++) {
            String itemAt = jComboBoxScnType.getItemAt(i);
            if (itemAt.equals(scenarioType)) {
              jComboBoxScnType.setSelectedIndex(i);
              break;
            }
          }
          
      }
    }
  }//GEN-LAST:event_jButtonLoadCfgActionPerformed

  /**
   * Unlike the load dialog, this one is parented on jPanel1. Saving reads the fields as they are
   * and does not run checkCfg, so incomplete configurations can be saved.
   */
  private void jButtonSaveCfgActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveCfgActionPerformed
    JFileChooser dialog = new JDJFileChooser();
    FileNameExtensionFilter filter = new FileNameExtensionFilter("ScnCfg", "scfg");
    dialog.setFileFilter(filter);
    int returnVal = dialog.showSaveDialog(jPanel1);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      String absolutePath = dialog.getSelectedFile().getAbsolutePath();
      // The extension check is case-sensitive: "run1" becomes "run1.scfg", "run1.scfg" is kept,
      // and "run1.SCFG" becomes "run1.SCFG.scfg".
      if (!absolutePath.endsWith(".scfg")) {
        absolutePath = absolutePath + ".scfg";
      }
      JDScnGenCfg scnCfg = createCfgFromPanel();
      JDScnGenCfg.saveObjectTree(scnCfg, absolutePath);
    }
  }//GEN-LAST:event_jButtonSaveCfgActionPerformed

  /**
   * Same pattern as the RBC browse button, restricted to .vsr files.
   */
  private void jButtonVSRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonVSRActionPerformed
    chooseFile(jTextFieldVSRfile, "vsr", "vsr");
  }//GEN-LAST:event_jButtonVSRActionPerformed

  /**
   * Empty, so closing the panel does not stop scnGenThread or timer; canClose is what keeps the
   * panel open during a run.
   */
  @Override
  public void close() {
  }

  /**
   * Empty: showing or hiding the panel does not pause or resume anything.
   */
  @Override
  public void visibilityChange(boolean visible) {
  }

  
  /**
   * Empty: this panel adds no actions to the shared table.
   */
  @Override
  public void createJDActions(JDActionsTable table) {
  }

  /**
   * The panel answers false during a run: each Generate click resets closeAble and the timer sets
   * it again once the run has left the running state.
   */
  @Override
  public boolean canClose() {
    return closeAble;
  }

  
  
  /**
   * The dialog opens at the path currently in the field and accepts only directories. The field is
   * updated only on approval, so cancelling leaves it unchanged.
   */
  private void chooseFolder(JTextField tfield) {
    JFileChooser dialog = new    JDJFileChooser(tfield.getText());
    dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    dialog.setFileFilter(new JDDirFileFilter());
    int returnVal = dialog.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      tfield.setText(dialog.getSelectedFile().getPath());
    }
  }

  
  /**
   * Same flow as chooseFolder, but for files filtered by one extension. The description is the
   * text shown for the filter in the dialog.
   */
  private void chooseFile(JTextField tfield, String description, String ext) {
    JFileChooser dialog = new    JDJFileChooser(tfield.getText());
    FileNameExtensionFilter filter = new FileNameExtensionFilter(description, ext);
    dialog.setFileFilter(filter);
    int returnVal = dialog.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      tfield.setText(dialog.getSelectedFile().getPath());
    }
  }
  
  
  /**
   * Checks run in a fixed order and the first failure throws, so the user sees one problem at a
   * time: RBC file, scenario name, VSR file, at least one ESA folder, then the output folder.
   */
  private void checkCfg() throws JDScnGenCfgCheckException {
    String rbcPath = jTextFieldRBC.getText();
    if (!JDFilePath.existsAndIsFile(rbcPath)) {
      throw JDScnGenCfgCheckException.createRBCFolderDoesntExists();
    }
    
    // Only an empty string fails; a name made of spaces passes because the text is not trimmed.
    if (jTextFieldScnName.getText().isEmpty()) {
      throw JDScnGenCfgCheckException.createNameDoesntExists();
    }
    
    
    if (!JDFilePath.existsAndIsFile(jTextFieldVSRfile.getText())) {
      throw JDScnGenCfgCheckException.createVSRFileDoesntExists();
    }
    
    
    
    // Each of the eight ESA fields adds one when it names an existing directory. Empty or bad
    // fields are simply not counted. For example, with ESA1 empty, ESA2 naming a missing folder
    // and ESA3 naming a real one, the counter ends at 1 and the check passes.
    int esaExistsCounter = 0;
    if (JDFilePath.existsAndIsDir(jTextFieldESA1.getText())) {
      esaExistsCounter++;
    }
    if (JDFilePath.existsAndIsDir(jTextFieldESA2.getText())) {
      esaExistsCounter++;
    }
    if (JDFilePath.existsAndIsDir(jTextFieldESA3.getText())) {
      esaExistsCounter++;
    }
    if (JDFilePath.existsAndIsDir(jTextFieldESA4.getText())) {
      esaExistsCounter++;
    }
    if (JDFilePath.existsAndIsDir(jTextFieldESA5.getText())) {
      esaExistsCounter++;
    }
    if (JDFilePath.existsAndIsDir(jTextFieldESA6.getText())) {
      esaExistsCounter++;
    }
    if (JDFilePath.existsAndIsDir(jTextFieldESA7.getText())) {
      esaExistsCounter++;
    }
    if (JDFilePath.existsAndIsDir(jTextFieldESA8.getText())) {
      esaExistsCounter++;
    }
    // Fails only when none of the eight fields names an existing directory.
    if (esaExistsCounter <= 0) {
      throw JDScnGenCfgCheckException.createESAFolderDoesntExists();
    } 
    
    // Checked last, so a missing output folder is reported only after every input check has
    // passed.
    if (!JDFilePath.existsAndIsDir(jTextFieldDst.getText())) {
      throw JDScnGenCfgCheckException.createDstFolderDoesntExists();
    }
    
  }

  /**
   * Switches every input, browse button, toolbar button and the Generate button together.
   * jLabelState and jProgressBar1 are not touched, so progress stays visible while the inputs are
   * locked.
   */
  private void enableDisableCfgItems(boolean enable) {
      jTextFieldRBC.setEnabled(enable);
      jButtonRBC.setEnabled(enable);
      
      jTextFieldESA1.setEnabled(enable);
      jTextFieldESA2.setEnabled(enable);
      jTextFieldESA3.setEnabled(enable);
      jTextFieldESA4.setEnabled(enable);
      jTextFieldESA5.setEnabled(enable);
      jTextFieldESA6.setEnabled(enable);
      jTextFieldESA7.setEnabled(enable);
      jTextFieldESA8.setEnabled(enable);
      
      jButtonESA1.setEnabled(enable);
      jButtonESA2.setEnabled(enable);
      jButtonESA3.setEnabled(enable);
      jButtonESA4.setEnabled(enable);
      jButtonESA5.setEnabled(enable);
      jButtonESA6.setEnabled(enable);
      jButtonESA7.setEnabled(enable);
      jButtonESA8.setEnabled(enable);
      
      jTextFieldDst.setEnabled(enable);
      jButtonDst.setEnabled(enable);
      
      jComboBoxScnType.setEnabled(enable);
      jTextFieldVSRfile.setEnabled(enable);
      jTextFieldScnName.setEnabled(enable);
      
      jButtonLoadCfg.setEnabled(enable);
      jButtonSaveCfg.setEnabled(enable);
      jButtonGenerate.setEnabled(enable);
      
      jButtonVSR.setEnabled(enable);
      
  }
  
  
  /**
   * Besides filling the field, writes the chosen file's parent folder into the configuration node
   * found by group and name. The node must be a JDCfgNodePath, or the cast throws
   * ClassCastException.
   */
  private void chooseFilePreserveFolder(String group, String name, String ext, String description, JTextField tfield) {
    JFileChooser dialog = new JDJFileChooser(tfield.getText());
    FileNameExtensionFilter filter = new FileNameExtensionFilter(description, ext);
    dialog.setFileFilter(filter);
    int returnVal = dialog.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      tfield.setText(dialog.getSelectedFile().getPath());
      
      // set to JDCfg too
      JDCfgNodePath cfgPath = (JDCfgNodePath) cfg.getCfgNode(group, name).getCfgNode();
      // setValue, then acceptChange, then applyChanges on cfg: the value is set on the node, the
      // change is accepted on the node, and then cfg is told to apply it.
      cfgPath.setValue(dialog.getSelectedFile().getParent());
      cfgPath.acceptChange();
      cfg.applyChanges(cfgPath);
    }

  }
  
  
  /**
   * Same as chooseFilePreserveFolder, but it also fills a second field with a generated report
   * name.
   */
  private void chooseFilePreserveFolderSetName(String group, String name, String ext, String description, JTextField tfield, JTextField tfieldName) {
    JFileChooser dialog = new JDJFileChooser(tfield.getText());
    FileNameExtensionFilter filter = new FileNameExtensionFilter(description, ext);
    dialog.setFileFilter(filter);
    int returnVal = dialog.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      tfield.setText(dialog.getSelectedFile().getPath());
      
      String pathWithoutDotExt = JDFilePath.getPathWithoutDotExt(dialog.getSelectedFile().getName());
      
      // The name is a timestamp string for the current time, then "_", then the selected file name
      // passed through getPathWithoutDotExt, then "_report". For a file named line.rbc, the part
      // after the timestamp is built from "line.rbc" after that call.
      tfieldName.setText(JDTimeDate.geTimeDateString4FileNameGenearation(System.currentTimeMillis()) + "_" + pathWithoutDotExt + "_report");
      
      // set to JDCfg too
      JDCfgNodePath cfgPath = (JDCfgNodePath) cfg.getCfgNode(group, name).getCfgNode();
      cfgPath.setValue(dialog.getSelectedFile().getParent());
      cfgPath.acceptChange();
      cfg.applyChanges(cfgPath);
    }

  }
  
  
  /**
   * Copies every field's raw text without checking it. It serves both Generate, which has already
   * run checkCfg, and Save, which has not.
   */
  private JDScnGenCfg createCfgFromPanel() {
    JDScnGenCfg scnCfg = new JDScnGenCfg();
    
    scnCfg.setRbcFile(jTextFieldRBC.getText());
                    
    // All eight ESA fields are stored even when empty or invalid, because checkCfg only requires
    // one of them to be a real directory.
    scnCfg.setEsa1Dir(jTextFieldESA1.getText());
    scnCfg.setEsa2Dir(jTextFieldESA2.getText());
    scnCfg.setEsa3Dir(jTextFieldESA3.getText());
    scnCfg.setEsa4Dir(jTextFieldESA4.getText());
    scnCfg.setEsa5Dir(jTextFieldESA5.getText());
    scnCfg.setEsa6Dir(jTextFieldESA6.getText());
    scnCfg.setEsa7Dir(jTextFieldESA7.getText());
    scnCfg.setEsa8Dir(jTextFieldESA8.getText());

    scnCfg.setVsrFile(jTextFieldVSRfile.getText());
    scnCfg.setOutputDir(jTextFieldDst.getText());
    scnCfg.setScenarioName(jTextFieldScnName.getText());

    // The stored type is the combo item text, not a JDScenarioItem. jButtonLoadCfgActionPerformed
    // relies on this when it matches the saved type against the item texts.
    String scnType = jComboBoxScnType.getSelectedItem().toString();
    scnCfg.setScenarioType(scnType);
    
    return scnCfg;
    
  }

  
  /**
   * Runs once per second on the event dispatch thread, because it is driven by a
   * javax.swing.Timer, so it may update the label and progress bar directly.
   */
  private class TimerTask implements ActionListener {
      
    /**
     * Starts empty. The label and bar are refreshed only on ticks where the state string differs
     * from this value.
     */
    private String lastStatusMessage = "";

    @Override
    public void actionPerformed(ActionEvent e) {
      // Reads the state through scnGenThread as it is at the time of the tick, that is, the thread
      // started by the latest Generate click.
      String stateString = scnGenThread.getScnGenState().getStateAndMessageString();
      if (!lastStatusMessage.equals(stateString)) {
        jLabelState.setText(stateString);
        // JProgressBar's default range is 0 to 100, and its model clamps values outside that
        // range.
        int positionAsPercentil = scnGenThread.getScnGenState().getPositionAsPercentil();
        jProgressBar1.setValue(positionAsPercentil);
      }
      
      // This branch and the isRunning check below are independent. A tick may hit one, both or
      // neither.
      if (scnGenThread.getScnGenState().getState() != JDScnGenState.STATE_RUNNING) {
        // Any state other than running ends the polling. The bar is forced to 100 even if the last
        // percentile reported was lower, the panel becomes closable, and the timer stops. Stopping
        // the timer does not re-enable the controls; only the check below does that.
        jProgressBar1.setValue(100);
        closeAble = true;
        timer.stop();
      }

      
      // Checked in the same tick as the state. When the thread has ended, the controls come back
      // and the timer stops even if the state still reads running. Calling stop on a timer that is
      // already stopped has no effect.
      if (!scnGenThread.isRunning()) {
        enableDisableCfgItems(true);
        timer.stop();
      }
    }

  }

  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jButtonDst;
  private javax.swing.JButton jButtonESA1;
  private javax.swing.JButton jButtonESA2;
  private javax.swing.JButton jButtonESA3;
  private javax.swing.JButton jButtonESA4;
  private javax.swing.JButton jButtonESA5;
  private javax.swing.JButton jButtonESA6;
  private javax.swing.JButton jButtonESA7;
  private javax.swing.JButton jButtonESA8;
  private javax.swing.JButton jButtonGenerate;
  private javax.swing.JButton jButtonLoadCfg;
  private javax.swing.JButton jButtonRBC;
  private javax.swing.JButton jButtonSaveCfg;
  private javax.swing.JButton jButtonVSR;
  /**
   * Holds the text of each scenario item in scns4RBCList order. The saved .scfg type and the value
   * passed to the thread are this text.
   */
  private javax.swing.JComboBox<String> jComboBoxScnType;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  /**
   * Shows the latest state-and-message string written by TimerTask.
   */
  private javax.swing.JLabel jLabelState;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  /**
   * Set from the thread's percentile on each changed tick, and forced to 100 once the state is no
   * longer running.
   */
  private javax.swing.JProgressBar jProgressBar1;
  /**
   * Output folder. checkCfg requires an existing directory, and createCfgFromPanel stores it as
   * the output directory.
   */
  private javax.swing.JTextField jTextFieldDst;
  /**
   * ESA1 to ESA8 are independent optional folders; at least one must exist for generation to
   * start.
   */
  private javax.swing.JTextField jTextFieldESA1;
  private javax.swing.JTextField jTextFieldESA2;
  private javax.swing.JTextField jTextFieldESA3;
  private javax.swing.JTextField jTextFieldESA4;
  private javax.swing.JTextField jTextFieldESA5;
  private javax.swing.JTextField jTextFieldESA6;
  private javax.swing.JTextField jTextFieldESA7;
  private javax.swing.JTextField jTextFieldESA8;
  /**
   * Path of the RBC file. checkCfg requires an existing regular file here.
   */
  private javax.swing.JTextField jTextFieldRBC;
  /**
   * Scenario name passed to the run; it must not be empty.
   */
  private javax.swing.JTextField jTextFieldScnName;
  /**
   * VSR file path. It starts with bundle text and must name an existing file.
   */
  private javax.swing.JTextField jTextFieldVSRfile;
  /**
   * Toolbar holding only the load and save configuration buttons.
   */
  private javax.swing.JToolBar jToolBar1;
  // End of variables declaration//GEN-END:variables
  
}
