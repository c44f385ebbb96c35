/*
 * Builds a Swing panel that edits and applies the object filter of a diagram view. A table shows
 * the view's filter data set. The top toolbar picks, removes or inspects presets and objects, and
 * the bottom toolbar sets a text filter, clears entries or applies the filter. The constructor
 * reads the decoder name, version and device from the view's hidden info items and uses them as
 * the key both for loading presets from the preset manager and for watching later preset changes.
 * The preset combo box is the shared state: a preset selection is pushed into the filter data set,
 * while an edit reported by the data set, or a clear, switches the combo to a localized
 * placeholder entry.
 */
package dorbelio;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;
import JDGuiFrameworkBase.JDScreenManager;

import JDIcons.JDIcons_2;

import JDmoduleWelcome.JDJPanelWelcome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import elvilix.JDDiagObjectDescriptor;
import elvilix.JDIInfoItem;
import elvilix.JDIObjectStatistic;

import jdloginmanager.JDAppInfo;

import jdswingtools.JDTableCellObject;
import jdswingtools.JDTableCellRenderer;

import lormelia.JDIPresetChangeListener;
import lormelia.JDLormeLia;

import simpledecoder.JDObjGraphPreset;

/**
 * JPanel for filtering object graph
 * 
 */
public class JDJPanelFilter extends JDJPanel {

    /**
     * The diagram view this panel works on; every handler reaches the filter data set, the
     * database table and the preset manager through it.
     */
    private JDISimpleDiagView timeView;
    /**
     * Index of the selected table row, or -1 when nothing is selected; written by the selection
     * listener and read by the info button handler.
     */
    private int currentRow;
    /**
     * Preset manager taken from the view; presets are loaded from it, removed through it and
     * watched through it.
     */
    private JDLormeLia     pmng;
    /**
     * Decoder device, version and name read from the hidden info items; each stays "unknown" when
     * no item with its key exists, and together they select which presets are loaded and watched.
     */
    private String device;
    private String version;
    private String decoder;
    /**
     * Maps an object id to the info panel opened for that object.
     */
    private HashMap<Integer,JDJPanelWelcome> objInfoPanelMapp;
    /**
     * Placeholder combo entry shown when the filter matches no preset; the constructor replaces
     * this initial value with the localized bundle text, and every comparison uses that text.
     */
    private String nullItem = "null";
    /**
     * Screen manager used to select or add the per-object info panels.
     */
    private JDScreenManager screenmng;
    
    /** Creates new form JDJPanelFilter */
    public JDJPanelFilter(JDISimpleDiagView timeView,JDScreenManager screenmng) {
        // The placeholder text is loaded before any listener is registered, because the listeners
        // compare combo items against it.
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("dorbelio/Bundle");
        nullItem = bundle.getString("JDJPanelFilter._txtNonePreset");
        this.screenmng=screenmng;
        // No row counts as selected until the table's selection listener reports one.
        this.currentRow=-1;
        this.timeView=timeView;
        pmng=timeView.getPmng();
        this.objInfoPanelMapp=new HashMap<Integer, JDJPanelWelcome>();
        // Components must exist before the combo, toolbar and table below are configured.
        initComponents();
        setDesiredLocation(3);
        List<JDIInfoItem> info=timeView.getDbtable().getInfoHidden();
        device="unknown";
        version="unknown";
        decoder="unknown";        
        // Matches items by exact name; a later item with the same name overwrites an earlier one,
        // and other names are ignored.
        for(JDIInfoItem jDIInfoItem:info) {
            if (jDIInfoItem.getItemName().equals("decoder")) {
                decoder=jDIInfoItem.getItemValue();
            } else 
            if (jDIInfoItem.getItemName().equals("decoder_version")) {
                version=jDIInfoItem.getItemValue();
            } else 
            if (jDIInfoItem.getItemName().equals("decoder_device")) {
                device=jDIInfoItem.getItemValue();
            }
        }
        List<JDObjGraphPreset> presets=pmng.getPresets(device,version,decoder);
        // Drops the design-time placeholder items. Adding the first preset to the emptied
        // DefaultComboBoxModel makes it the selected item, which fires the combo's action listener
        // and pushes that preset into the filter data set.
        jComboBoxPresets.removeAllItems();
        // A null list leaves the combo empty.
        if (presets!=null) {
            for(JDObjGraphPreset jDObjGraphPreset:presets) {
                jComboBoxPresets.addItem(jDObjGraphPreset);
            }
        }
        // Registered for the same key triple. On each change the list is rebuilt and the last
        // entry is selected; with three presets that is index 2. Rebuilding also drops any
        // placeholder entry.
        pmng.addListener4Device(new JDIPresetChangeListener() {

            public void presetsChanged(List<JDObjGraphPreset> presets) {
                jComboBoxPresets.removeAllItems();
                for(JDObjGraphPreset jDObjGraphPreset:presets) {
                    jComboBoxPresets.addItem(jDObjGraphPreset);
                }
                int icount = jComboBoxPresets.getItemCount();
                if (icount>0) {
                    jComboBoxPresets.setSelectedIndex(icount-1);
                }
            }
            
        }, device, version, decoder);
        // The toolbar is made opaque so that its background colour is painted.
        this.jToolBar1.setBackground(new Color(0xd6d9df));
        this.jToolBar1.setOpaque(true);
        // The tab name is the view name plus a suffix that depends on the application language
        // code; code 1 gets its own spelling.
        if (JDAppInfo.getLanguage()==1) {
            setName(timeView.getName()+" Filtr");
        } else {
            setName(timeView.getName()+" Filter");
        }
        // Replaces the empty design-time model, so the table rows come from the filter data set;
        // cells of class JDTableCellObject are drawn by JDTableCellRenderer.
        jTable1.setModel(timeView.getFilterDs());
        jTable1.setDefaultRenderer(JDTableCellObject.class, new JDTableCellRenderer());
        // Called through the filter data set's preset-change hook. The combo then shows the
        // placeholder, reusing an entry that equals the placeholder text or appending one if none
        // exists. Selecting the placeholder fires the combo handler, but that handler ignores
        // strings, so the data set is not touched again.
        timeView.getFilterDs().setPresetChangeListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < jComboBoxPresets.getItemCount(); i++) {
                    if (jComboBoxPresets.getItemAt(i).equals(nullItem)) {
                        jComboBoxPresets.setSelectedIndex(i);
                        return;
                    }
                }
                jComboBoxPresets.addItem(nullItem);
                jComboBoxPresets.setSelectedItem(nullItem);
            }
        });

        jTable1.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                // With SINGLE_SELECTION, the min index is the selected row, or -1 when the
                // selection is empty (the lead index keeps a deselected row). The info button is
                // enabled only for a real row.
                currentRow = ((DefaultListSelectionModel) e.getSource()).getMinSelectionIndex();
                if (currentRow < 0) {
                    jButtonObjInfo.setEnabled(false);
                } else {
                    if (!jButtonObjInfo.isEnabled()) {
                        jButtonObjInfo.setEnabled(true);
                    }
                }
            }});
        // The toolbar buttons show icons only; the info button stays disabled until a row is
        // selected.
        this.jButtonObjInfo.setIcon(JDIcons_2.createImageIcon("objinfo.png"));
        this.jButtonObjInfo.setText("");
        this.jButtonObjInfo.setEnabled(false);
        this.jButtonRemove.setIcon(JDIcons_2.createImageIcon("remi.png"));
        this.jButtonRemove.setText("");
    }

    /**
     * Empty: closing releases nothing here, and the cached info panels and the registered
     * listeners stay in place.
     */
    @Override
    public void close() {
        
    }

    /**
     * Empty: visibility changes need no work in this panel.
     */
    @Override
    public void visibilityChange(boolean visibility) {
        
    }

    /**
     * Empty: the panel registers no actions in the table.
     */
    @Override
    public void createJDActions(JDActionsTable act) {
        
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jToolBar1 = new JToolBar();
        jButtonObjInfo = new JButton();
        jSeparator1 = new JToolBar.Separator();
        jLabel1 = new JLabel();
        jComboBoxPresets = new JComboBox<>();
        jButtonRemove = new JButton();
        jToolBar2 = new JToolBar();
        jTextFieldFilterString = new JTextField();
        jButton2 = new JButton();
        jSeparator2 = new JToolBar.Separator();
        jButtonClear = new JButton();
        jButton1 = new JButton();

        jScrollPane1.setOpaque(true);

        jTable1.setBackground(new Color(0, 85, 151));
        // This empty model exists only until the constructor installs the filter data set.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable1.setFillsViewportHeight(true);
        // Single selection lets the selection listener treat the minimum selection index as the
        // one selected row.
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jTable1);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        ResourceBundle bundle = ResourceBundle.getBundle("dorbelio/Bundle"); // NOI18N
        jButtonObjInfo.setText(bundle.getString("JDJPanelFilter.jButtonObjInfo.text"));
        jButtonObjInfo.setToolTipText(bundle.getString("JDJPanelFilter.jButtonObjInfo.toolTipText"));
        jButtonObjInfo.setFocusable(false);
        jButtonObjInfo.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonObjInfo.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonObjInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonObjInfoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonObjInfo);
        jToolBar1.add(jSeparator1);

        jLabel1.setText(bundle.getString("JDJPanelFilter.jLabel1.text"));
        jToolBar1.add(jLabel1);

        // Design-time placeholder items; the constructor clears them before loading presets.
        jComboBoxPresets.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxPresets.setMinimumSize(new Dimension(120, 25));
        jComboBoxPresets.setPreferredSize(new Dimension(200, 25));
        jComboBoxPresets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxPresetsActionPerformed(evt);
            }
        });
        jToolBar1.add(jComboBoxPresets);

        jButtonRemove.setText(bundle.getString("JDJPanelFilter.jButtonRemove.text"));
        jButtonRemove.setToolTipText(bundle.getString("JDJPanelFilter.jButtonRemove.toolTipText"));
        jButtonRemove.setFocusable(false);
        jButtonRemove.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonRemove.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRemoveActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRemove);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        // The field starts with the text from the bundle.
        jTextFieldFilterString.setText(bundle.getString("JDJPanelFilter.jTextFieldFilterString.text"));
        jTextFieldFilterString.setMinimumSize(new Dimension(120, 27));
        jTextFieldFilterString.setPreferredSize(new Dimension(180, 27));
        // Pressing Enter in the field and clicking jButton2 both apply the same text filter.
        jTextFieldFilterString.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldFilterStringActionPerformed(evt);
            }
        });
        jToolBar2.add(jTextFieldFilterString);

        jButton2.setText(bundle.getString("JDJPanelFilter.jButton2.text"));
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton2);
        jToolBar2.add(jSeparator2);

        jButtonClear.setText(bundle.getString("JDJPanelFilter.jButtonClear.text"));
        jButtonClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jToolBar2.add(jButtonClear);

        jButton1.setText(bundle.getString("JDJPanelFilter.jButton1.text"));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, all three parts stretch to the full width; the scroll pane may shrink to
        // zero width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addComponent(jToolBar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, the top toolbar is fixed at 40 and the bottom toolbar at 36, while the
        // scroll pane takes the remaining height, starting from a preferred 258.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Applies the filter: the view rebuilds it with changeFilter and then receives the preset
     * shown in the combo. When the placeholder string is selected, only changeFilter runs. With no
     * selection, the preset the view reports before the call is handed back to it afterwards.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Object o = jComboBoxPresets.getSelectedItem();
        if (o != null) {
            if (o instanceof JDObjGraphPreset) {
                timeView.changeFilter();
                JDObjGraphPreset prs = (JDObjGraphPreset) o;
                timeView.setPreset(prs);
            } else {
                timeView.changeFilter();
            }
        } else {
            JDObjGraphPreset p = timeView.getPreset();
            timeView.changeFilter();
            timeView.setPreset(p);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Clears the entries in the filter data set; this handler does not call changeFilter on the
     * view, which happens only through the apply button.
     */
    private void jButtonClearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonClearActionPerformed
        timeView.getFilterDs().clearAll();
        // After clearing all filter entries, the combo shows the nullItem placeholder, since no
        // preset describes the cleared state. An entry already there is reused.
        if (((DefaultComboBoxModel) jComboBoxPresets.getModel()).getIndexOf(nullItem) < 0) {
            jComboBoxPresets.addItem(nullItem);
        }
        // Selecting the placeholder fires the combo handler, which ignores strings.
        jComboBoxPresets.setSelectedItem(nullItem);
    }//GEN-LAST:event_jButtonClearActionPerformed

    private void jButtonObjInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonObjInfoActionPerformed
        // Does nothing without a selected row. The row index is used directly on
        // stringFilteredObjects, so the table rows and that list must keep the same order.
        if (currentRow>=0) {
            // Info panels are cached by the object id of the row (the rows are the text-filtered
            // objects). A cached panel is re-added with addJDJpanel when selectPanel returns
            // false. Otherwise a new panel is built from the object's statistics and cached.
            int objId=((JDDiagObjectDescriptor) timeView.getFilterDs().stringFilteredObjects.get(currentRow)).getId();
            JDJPanelWelcome objInfoPane=objInfoPanelMapp.get(objId);
            if (objInfoPane!=null) {
                if (!screenmng.selectPanel(objInfoPane)) {
                    screenmng.addJDJpanel(screenmng.getCenterPaneLocation(), objInfoPane);
                }
            } else {
                JDIObjectStatistic os=timeView.getDbtable().getObjectStatistic(objId);
                // The panel title joins the database name and the object name; database trace1 and
                // object cpu give trace1::cpu.
                String name=timeView.getDbtable().getDbName()+"::"+os.getObjName();
                JDJPanelWelcome objInfo=new JDJPanelWelcome();
                objInfo.showHtmlData(name, os.getHtmlReport());
                screenmng.addJDJpanel(screenmng.getCenterPaneLocation(), objInfo);
                // Cached after it is added, so the next click for the same id reuses this panel;
                // this class never removes entries from the map.
                objInfoPanelMapp.put(objId, objInfo);
            }
        }
    }//GEN-LAST:event_jButtonObjInfoActionPerformed

    /**
     * Runs whenever the combo's selection changes, including changes caused by adding or removing
     * items. A preset is pushed into the filter data set, and any placeholder entry is dropped
     * because the filter matches a preset again. A selected placeholder string, or no selection,
     * leaves the data set as it is.
     */
    private void jComboBoxPresetsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBoxPresetsActionPerformed
            Object o = jComboBoxPresets.getSelectedItem();
            if (o != null) {
                if (o instanceof JDObjGraphPreset) {
                    // Removing a placeholder that is not in the list has no effect in
                    // DefaultComboBoxModel.
                    jComboBoxPresets.removeItem(nullItem);
                    JDObjGraphPreset prs = (JDObjGraphPreset) o;
                    ElviLixDsFilterDs ds = timeView.getFilterDs();
                    ds.setPreset(prs);
                }
            }
    }//GEN-LAST:event_jComboBoxPresetsActionPerformed

    /**
     * Only a preset item can be removed. A preset named "default" is refused with a message, and
     * any other preset needs a yes in the confirmation dialog. This handler leaves the combo
     * untouched; its list is rebuilt when the manager calls the presetsChanged listener registered
     * in the constructor.
     */
    private void jButtonRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonRemoveActionPerformed
            ResourceBundle bundle = ResourceBundle.getBundle("dorbelio/Bundle");
            Object o = jComboBoxPresets.getSelectedItem();
            if (o!=null) {
                if (o instanceof JDObjGraphPreset) {
                    JDObjGraphPreset preset = (JDObjGraphPreset)o;
                    if (preset.getName().equals("default")) {
                        String locStrWrn=bundle.getString("JDJPanelTimeView._warning");                           
                        String locStrWrnRemovePreset=bundle.getString("JDJPanelFilter._txtDefaultPreset");
                        JOptionPane.showMessageDialog(this, locStrWrnRemovePreset);
                    } else {
                        String locStrWrn=bundle.getString("JDJPanelTimeView._warning");                           
                        String locStrWrnRemovePreset=bundle.getString("JDJPanelFilter._wrnRemovePreset");
                        int resop=JOptionPane.showConfirmDialog(null, locStrWrnRemovePreset, locStrWrn , JOptionPane.YES_NO_OPTION);
                        if (resop==JOptionPane.YES_OPTION) {
                            pmng.removePreset(preset);
                        }
                    }                    
                }
            }            
    }//GEN-LAST:event_jButtonRemoveActionPerformed

    /**
     * On Enter, sets the data set's text filter from the current field contents.
     */
    private void jTextFieldFilterStringActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldFilterStringActionPerformed
        timeView.getFilterDs().setFilter4Filter(jTextFieldFilterString.getText());
    }//GEN-LAST:event_jTextFieldFilterStringActionPerformed

    /**
     * Sets the same text filter as pressing Enter in the field.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        timeView.getFilterDs().setFilter4Filter(jTextFieldFilterString.getText());
    }//GEN-LAST:event_jButton2ActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButtonClear;
    private JButton jButtonObjInfo;
    private JButton jButtonRemove;
    /**
     * A raw JComboBox that holds both JDObjGraphPreset items and the placeholder String, so the
     * handlers check types with instanceof before acting.
     */
    private JComboBox jComboBoxPresets;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    /**
     * After construction, its model is the view's filter data set.
     */
    private JTable jTable1;
    private JTextField jTextFieldFilterString;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    // End of variables declaration//GEN-END:variables
}
