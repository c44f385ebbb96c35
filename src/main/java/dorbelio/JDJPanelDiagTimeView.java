/*
 * Time-axis view over a paged db table: it wraps a JDObjGraph chart in a scroll pane, with a
 * toolbar, a horizontal scrollbar and a page progress bar, and opens the filter, find, run-info,
 * db-info and export panels through the screen manager. Navigation runs through moveToEc, which
 * loads the page holding an ec when needed and moves the chart marker. The chart reports its new
 * position through posChanged, which updates the shared position info, the find pane and the
 * paired table view. While the lock toggle is on, each position change is broadcast to the other
 * time-findable views; a static flag and a per-instance flag keep those broadcasts from echoing
 * back. Filter changes rebuild the table filter from the filter data source, then refresh the
 * chart, find pane and table view. Presets are stamped with the decoder, device and version read
 * from the table's hidden info.
 */
package dorbelio;

import JDCfg.JDCfg_2;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;
import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDScreenManager;

import JDIcons.JDIcons_2;

import JDUniJDJPanels.JDJPanelTable;
import JDUniJDJPanels.JDUniPanelSwitcher;

import JDmoduleWelcome.JDJPanelWelcome;

import docsupport.JDDocSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import jdbase.JDIMove;
import jdbase.JDMoveAs;

import welnerex.JDJPanelExport;

import altania.JDIPosListener;
import altania.JDIZoomChangeListener;
import altania.JDObjGraph;
import altania.JDObjGraphPopupMenu;
import altania.JDPositionInfo;

import elvilix.JDDiagObjectDescriptor;
import elvilix.JDIDbTable;
import elvilix.JDIInfoItem;
import elvilix.JDIRunInfo;
import elvilix.JDInfoDs;

import jddocgen.JDDocOutHtml;

import jdswingtools.JDJToolbarDocGen;

import org.jfree.chart.ChartPanel;

import lormelia.JDLormeLia;

import simpledecoder.JDObjGraphPreset;

/**
 * Public no-argument methods such as pageUp, zoomIn or home pass a null event to the same private
 * handlers the toolbar buttons use. Callers and clicks therefore share one code path, and those
 * handlers never read their event argument.
 */
public class JDJPanelDiagTimeView extends JDJPanelTimeFindable implements JDISimpleDiagView, JDISimpleDiagViewToolBar {

    /**
     * Shared by every instance. It is true while one view's posChanged is broadcasting a time to
     * all views, so a position change fired in any view during that broadcast does not start
     * another broadcast.
     */
    private static boolean inFindThroughAll = false;
    /**
     * True only while findTime runs, so a position change caused by a time from another view is
     * not sent back out, even when this view is locked.
     */
    private boolean inFindTimeFromExernalSource = false;
    ChartPanel chartPanel;
    JDObjGraph objGraph;
    JDIDbTable dbtable;
    /**
     * Receives each new position from the chart. Its cumulative mode follows the lock toggle and
     * is switched off again in close.
     */
    JDPositionInfoDs posInfoDs;
    /**
     * Visible ec count and start position from the last zoom change. After the zoom, both also act
     * as one-shot markers that let jScrollBar1AdjustmentValueChanged swallow the adjustment events
     * that follow before the chart tracks the scrollbar again.
     */
    int visibleScrollbarSize;
    int newScrollbarStartPos;
    ElviLixDsFilterDs filterDs;
    JDJPanelFilter filterPane;
    JDScreenManager screenmng;
    JDJPanelFind findPane;
    /**
     * Last ec reported by the chart, -1 until the first posChanged. It is the starting point for
     * every next or previous search, for reload and for export.
     */
    long lastSelectedEc;
    /**
     * One-shot flag set by moveToEc just before it moves the scrollbar, so the resulting
     * adjustment event does not push the chart back through setPositionIn.
     */
    boolean ignoreScrollEvent;
    /**
     * True only while zoomChanged updates the scrollbar, which makes the adjustment handler ignore
     * those updates entirely.
     */
    boolean zoomChangeFlag;
    /**
     * The run-info and db-info panels are created on first use and kept, so later clicks reselect
     * the same panel instead of building a new one.
     */
    JDJPanelWelcome runInfo;
    JDJPanelTable dbInfo;
    JDLormeLia pmng;
    JDUniPanelSwitcher uniSwitcher;
    JButton jButtonSwitch2TableView;
    JDJPanelDiagTableView diagTableView;
    int counter;
    /**
     * Read from the table's hidden info and defaulting to "unknown". Together with a preset name,
     * these form the key under which presets are checked and stored in pmng.
     */
    String device, version, decoder;
    JDCfg_2 cfg;

    /**
     * Steps run in a fixed order. The decoder identity and the first page are read before the
     * chart is created. Listeners are attached before initComponents places the chart. The default
     * preset is applied only after the filter and find panes exist, because changeFilter uses the
     * find pane.
     */
    public JDJPanelDiagTimeView(String desc, JDIDbTable dbtable, JDPositionInfoDs posInfoDs, JDScreenManager screenmng, JDLormeLia pmng, JDCfg_2 cfg) {
        this.cfg = cfg;
        this.pmng = pmng;
        this.screenmng = screenmng;
        this.dbtable = dbtable;
        this.posInfoDs = posInfoDs;
        filterDs = new ElviLixDsFilterDs(dbtable);
        setHint(desc);
        List<JDIInfoItem> info = dbtable.getInfoHidden();
        device = "unknown";
        version = "unknown";
        decoder = "unknown";
        // Items with other names are ignored; if a name appears more than once, the last value
        // wins.
        for (JDIInfoItem jDIInfoItem : info) {
            if (jDIInfoItem.getItemName().equals("decoder_device")) {
                this.device = jDIInfoItem.getItemValue();
            } else if (jDIInfoItem.getItemName().equals("decoder_version")) {
                this.version = jDIInfoItem.getItemValue();
            } else if (jDIInfoItem.getItemName().equals("decoder")) {
                this.decoder = jDIInfoItem.getItemValue();

            }
        }
        // Loads page 0 so that the chart constructed below starts on the first page.
        dbtable.getPage(0);
        setName(dbtable.getDbName());

        filterPane = new JDJPanelFilter(this, screenmng);
        // The static background flag is switched on only around the find pane's construction and
        // reset right after, so the filter pane built before it keeps the default setting.
        JDJPanel.setBlueBg(true);
        findPane = new JDJPanelFind(this);
        JDJPanel.setBlueBg(false);
        lastSelectedEc = -1;
        objGraph = new JDObjGraph(dbtable, 0);

        // Called when the chart's position changes. It records the ec, keeps the find pane and
        // table view in step, and, when locked, spreads the time to the other views.
        objGraph.addPositionListener(new JDIPosListener() {

            public void posChanged(JDPositionInfo posInfo) {
                System.out.println("posChanged");
                posInfoDs.setPosInfo(posInfo);
                findPane.setTime4Find(posInfo.getTimeInMillis());
                // Stored before the broadcast, so searches and exports started afterwards begin
                // from this ec.
                lastSelectedEc = posInfo.getEc();
                if (diagTableView != null) {
                    diagTableView.move2Ec(lastSelectedEc);
                }
                // Example: view A is locked and its position changes, so A sets the static flag
                // and broadcasts. If view B fires its own posChanged during that broadcast, it
                // sees the flag and skips broadcasting, so the time does not bounce back. The flag
                // is cleared once findInAllViews returns.
                if (!JDJPanelDiagTimeView.inFindThroughAll) {
                    JDJPanelDiagTimeView.inFindThroughAll = true;
                    if (jToggleButtonLock.isSelected() && !inFindTimeFromExernalSource) {
                        JDJPanelTimeFindable.findInAllViews(posInfo.getTimeInMillis(), JDJPanelDiagTimeView.this);
                    }
                    JDJPanelDiagTimeView.inFindThroughAll = false;
                }
            }
        });
        // Keeps the external scrollbar in step with the chart zoom. At minimum zoom the scrollbar
        // is hidden and disabled; otherwise it is shown and set to the new start position and
        // visible amount.
        objGraph.setZoomChangeListener(new JDIZoomChangeListener() {

            public void zoomChanged(int ecAmount, int newStartPos) {
                System.out.println("zoomChanged eca=" + ecAmount + " startpos=" + newStartPos);
                visibleScrollbarSize = ecAmount;
                newScrollbarStartPos = newStartPos;
                // Must be raised before setValue and setVisibleAmount and lowered after them, so
                // the adjustment events those calls fire are not fed back into the chart position.
                zoomChangeFlag = true;
                if (!objGraph.isMinZoom()) {
                    if (!jScrollBar1.isEnabled()) {
                        jScrollBar1.setEnabled(true);
                        jScrollBar1.setVisible(true);
                    }
                    jScrollBar1.setValue(newScrollbarStartPos);
                    jScrollBar1.setVisibleAmount(visibleScrollbarSize);
                } else {
                    jScrollBar1.setVisible(false);
                    jScrollBar1.setEnabled(false);
                }

                zoomChangeFlag = false;

            }
        });


        // The chart's panel can only become the viewport after initComponents has created the
        // scroll pane, which happens two lines later.
        chartPanel = objGraph.getChartPanel();
        chartPanel.setPreferredSize(new Dimension(500, 500));
        initComponents();
        // Overrides the transparent toolbar set up in initComponents with an opaque colored one.
        jToolBar1.setBackground(new Color(0xd6d9df));
        jToolBar1.setOpaque(true);
        // Replaces the placeholder maximum of 1000 from initComponents with the real page count,
        // so the bar value taken from getPageNmbr shows progress through the pages.
        int pageCount = dbtable.getPageCount();
        jProgressBarPosition.setMaximum(pageCount);
        // Each toolbar button drops its text for an icon and takes the icon file name as its
        // component name.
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
        jButtonLeftE.setIcon(JDIcons_2.createImageIcon("arrowle.png"));
        jButtonLeftE.setText("");
        jButtonLeftE.setName("arrowle.png");
        jButtonLeft.setIcon(JDIcons_2.createImageIcon("arrowl.png"));
        jButtonLeft.setText("");
        jButtonLeft.setName("arrowl.png");
        jButtonRight.setIcon(JDIcons_2.createImageIcon("arrowr.png"));
        jButtonRight.setText("");
        jButtonRight.setName("arrowr.png");
        jButtonRightE.setIcon(JDIcons_2.createImageIcon("arrowre.png"));
        jButtonRightE.setText("");
        jButtonRightE.setName("arrowre.png");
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
        jButtonMenu.setIcon(JDIcons_2.createImageIcon("minimenu.png"));
        jButtonMenu.setName("minimenu.png");
        jButtonMenu.setText("");
        jButtonDbInfo.setIcon(JDIcons_2.createImageIcon("info.png"));
        jButtonDbInfo.setText("");
        jButtonDbInfo.setName("info.png");
        jButtonExport.setText("");
        jButtonExport.setIcon(JDIcons_2.createImageIcon("export.png"));
        jButtonExport.setName("export.png");
        jScrollPane1.setViewportView(chartPanel);

        // Both supplemental panes are opened here at once. The filter and find buttons later only
        // reselect them, or re-add them if they were closed.
        screenmng.addJDJpanel(screenmng.getSupplementalPaneLocation(), findPane);
        screenmng.addJDJpanel(screenmng.getSupplementalPaneLocation(), filterPane);
        // Registers this view with the time-findable views, so lock changes and find-in-all-views
        // reach it; close removes it again.
        addView(this);

        // When the table has no default preset, no filter rebuild or preset is applied during
        // construction.
        JDObjGraphPreset preset = dbtable.getDefaultPreset();
        if (preset != null) {
            preset.setName("default");
            preset.setDecoder(decoder);
            preset.setDevice(device);
            preset.setVersion(version);
            // The default preset is added only once per decoder, device and version. An existing
            // entry is left untouched, but the table's preset is still applied to this view.
            if (!pmng.exist(device, version, decoder, "default")) {
                pmng.addPreset(preset);
            }
            // The filter is rebuilt before the preset is applied, because setPreset maps the
            // preset onto the current filter.
            changeFilter();
            setPreset(preset);
        }

        // Fixed to true, so the table view and the pane switcher are always created; the else
        // branch that hides the switch button never runs as written.
        boolean tableAlwaysVisible = true;
        if (tableAlwaysVisible) {
            uniSwitcher = new JDUniPanelSwitcher(screenmng);
            uniSwitcher.setPane1(this);
            diagTableView = new JDJPanelDiagTableView(this);
            uniSwitcher.setPane2(diagTableView);
            // Index 0 is this time view, so it starts active and the table view waits as the
            // second pane.
            uniSwitcher.setAsActivated(0);


            jButton1Switch2TableView.setText("");
            jButton1Switch2TableView.setIcon(JDIcons_2.createImageIcon("wideview.png"));
            jButton1Switch2TableView.setName("wideview.png");
            jButton1Switch2TableView.setFocusable(false);
            jButton1Switch2TableView.setHorizontalTextPosition(JButton.CENTER);
            jButton1Switch2TableView.setVerticalTextPosition(JButton.BOTTOM);
            // Added alongside the listener from initComponents. After switching panes, it passes
            // this chart to the table view's reorderMe so the table takes over the chart's
            // ordering.
            jButton1Switch2TableView.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    uniSwitcher.switchPane();
                    diagTableView.reorderMe(objGraph);

                }
            });
        } else {
            jButton1Switch2TableView.setVisible(false);
        }
        // Runs only after every icon and name is set, so the generated toolbar HTML reflects the
        // final buttons.
        if (JDDocSupport.isEnabled()) {
            JDJToolbarDocGen.horizontal = true;
            JDJToolbarDocGen.generateDocFromMenu(jToolBar1, new JDDocOutHtml("toolbar.html"));
        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jScrollBar1 = new JScrollBar();
        pageDown = new JButton();
        pageUp = new JButton();
        jToolBar1 = new JToolBar();
        jButton1Switch2TableView = new JButton();
        jButtonMenu = new JButton();
        jButtonZoomIn = new JButton();
        jButtonZoomOut = new JButton();
        jButtonFilter = new JButton();
        jButtonFind = new JButton();
        jToggleButtonTimeMeasure = new JToggleButton();
        jButtonLeftE = new JButton();
        jButtonLeft = new JButton();
        jButtonRight = new JButton();
        jButtonRightE = new JButton();
        jToggleButtonLock = new JToggleButton();
        jButtonRunInfo = new JButton();
        jButtonDbInfo = new JButton();
        jButtonSavePreset = new JButton();
        jButtonExport = new JButton();
        jProgressBarPosition = new JProgressBar();

        setPreferredSize(new Dimension(500, 528));

        // The scroll pane never scrolls horizontally; the separate jScrollBar1 drives the chart
        // position instead.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // The 0..1000 range matches moveToEc, which sets the value to ec % 1000.
        jScrollBar1.setMaximum(1000);
        jScrollBar1.setOrientation(javax.swing.JScrollBar.HORIZONTAL);
        jScrollBar1.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                jScrollBar1AdjustmentValueChanged(evt);
            }
        });

        // Texts and tool tips come from the dorbelio/Bundle resource bundle; a missing key throws
        // MissingResourceException while the form is being built.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("dorbelio/Bundle"); // NOI18N
        pageDown.setText(bundle.getString("JDJPanelDiagTimeView.pageDown.text")); // NOI18N
        pageDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pageDownActionPerformed(evt);
            }
        });

        pageUp.setText(bundle.getString("JDJPanelDiagTimeView.pageUp.text")); // NOI18N
        pageUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pageUpActionPerformed(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        jButton1Switch2TableView.setText(bundle.getString("JDJPanelDiagTimeView.jButton1Switch2TableView.text")); // NOI18N
        jButton1Switch2TableView.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButton1Switch2TableView.toolTipText")); // NOI18N
        jButton1Switch2TableView.setFocusable(false);
        jButton1Switch2TableView.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1Switch2TableView.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1Switch2TableView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1Switch2TableViewActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1Switch2TableView);

        jButtonMenu.setText(bundle.getString("JDJPanelDiagTimeView.jButtonMenu.text")); // NOI18N
        jButtonMenu.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonMenu.toolTipText")); // NOI18N
        // Disabled at start; changeFilter enables it only while at least one object is filtered.
        jButtonMenu.setEnabled(false);
        jButtonMenu.setFocusable(false);
        jButtonMenu.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonMenu.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMenuActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonMenu);

        jButtonZoomIn.setText(bundle.getString("JDJPanelDiagTimeView.jButtonZoomIn.text")); // NOI18N
        jButtonZoomIn.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonZoomIn.toolTipText")); // NOI18N
        jButtonZoomIn.setFocusable(false);
        jButtonZoomIn.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonZoomIn.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonZoomIn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonZoomInActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonZoomIn);

        jButtonZoomOut.setText(bundle.getString("JDJPanelDiagTimeView.jButtonZoomOut.text")); // NOI18N
        jButtonZoomOut.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonZoomOut.toolTipText")); // NOI18N
        jButtonZoomOut.setFocusable(false);
        jButtonZoomOut.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonZoomOut.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonZoomOut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonZoomOutActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonZoomOut);

        jButtonFilter.setText(bundle.getString("JDJPanelDiagTimeView.jButtonFilter.text")); // NOI18N
        jButtonFilter.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonFilter.toolTipText")); // NOI18N
        jButtonFilter.setFocusable(false);
        jButtonFilter.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonFilter.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFilterActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonFilter);

        jButtonFind.setText(bundle.getString("JDJPanelDiagTimeView.jButtonFind.text")); // NOI18N
        jButtonFind.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonFind.toolTipText")); // NOI18N
        jButtonFind.setFocusable(false);
        jButtonFind.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonFind.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFindActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonFind);

        jToggleButtonTimeMeasure.setText(bundle.getString("JDJPanelDiagTimeView.jToggleButtonTimeMeasure.text")); // NOI18N
        jToggleButtonTimeMeasure.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jToggleButtonTimeMeasure.toolTipText")); // NOI18N
        jToggleButtonTimeMeasure.setFocusable(false);
        jToggleButtonTimeMeasure.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonTimeMeasure.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButtonTimeMeasure.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonTimeMeasureActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonTimeMeasure);

        jButtonLeftE.setText(bundle.getString("JDJPanelDiagTimeView.jButtonLeftE.text")); // NOI18N
        jButtonLeftE.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonLeftE.toolTipText")); // NOI18N
        jButtonLeftE.setFocusable(false);
        jButtonLeftE.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonLeftE.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonLeftE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLeftEActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonLeftE);

        jButtonLeft.setText(bundle.getString("JDJPanelDiagTimeView.jButtonLeft.text")); // NOI18N
        jButtonLeft.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonLeft.toolTipText")); // NOI18N
        jButtonLeft.setFocusable(false);
        jButtonLeft.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonLeft.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonLeft.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLeftActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonLeft);

        jButtonRight.setText(bundle.getString("JDJPanelDiagTimeView.jButtonRight.text")); // NOI18N
        jButtonRight.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonRight.toolTipText")); // NOI18N
        jButtonRight.setFocusable(false);
        jButtonRight.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonRight.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRightActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRight);

        jButtonRightE.setText(bundle.getString("JDJPanelDiagTimeView.jButtonRightE.text")); // NOI18N
        jButtonRightE.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonRightE.toolTipText")); // NOI18N
        jButtonRightE.setFocusable(false);
        jButtonRightE.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonRightE.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonRightE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRightEActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRightE);

        // Gives the lock toggle the L mnemonic.
        jToggleButtonLock.setMnemonic('L');
        jToggleButtonLock.setText(bundle.getString("JDJPanelDiagTimeView.jToggleButtonLock.text")); // NOI18N
        jToggleButtonLock.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jToggleButtonLock.toolTipText")); // NOI18N
        jToggleButtonLock.setFocusable(false);
        jToggleButtonLock.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonLock.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButtonLock.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonLockActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButtonLock);

        jButtonRunInfo.setText(bundle.getString("JDJPanelDiagTimeView.jButtonRunInfo.text")); // NOI18N
        jButtonRunInfo.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonRunInfo.toolTipText")); // NOI18N
        jButtonRunInfo.setFocusable(false);
        jButtonRunInfo.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonRunInfo.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonRunInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRunInfoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRunInfo);

        jButtonDbInfo.setText(bundle.getString("JDJPanelDiagTimeView.jButtonDbInfo.text")); // NOI18N
        jButtonDbInfo.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonDbInfo.toolTipText")); // NOI18N
        jButtonDbInfo.setFocusable(false);
        jButtonDbInfo.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonDbInfo.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonDbInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDbInfoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDbInfo);

        jButtonSavePreset.setText(bundle.getString("JDJPanelDiagTimeView.jButtonSavePreset.text")); // NOI18N
        jButtonSavePreset.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonSavePreset.toolTipText")); // NOI18N
        jButtonSavePreset.setFocusable(false);
        jButtonSavePreset.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSavePreset.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonSavePreset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSavePresetActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonSavePreset);

        jButtonExport.setText(bundle.getString("JDJPanelDiagTimeView.jButtonExport.text")); // NOI18N
        jButtonExport.setToolTipText(bundle.getString("JDJPanelDiagTimeView.jButtonExport.toolTipText")); // NOI18N
        jButtonExport.setFocusable(false);
        jButtonExport.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonExport.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExportActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonExport);

        // Placeholder maximum; the constructor replaces it with the page count.
        jProgressBarPosition.setMaximum(1000);

        // GroupLayout stacks the toolbar, the chart scroll pane, the scrollbar and a row holding
        // pageDown, the progress bar and pageUp; only the chart pane grows vertically.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(pageDown, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jProgressBarPosition, GroupLayout.DEFAULT_SIZE, 762, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(pageUp)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGap(1, 1, 1))
        );
        // Forces pageDown and pageUp to the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {pageDown, pageUp});
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(pageDown, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jProgressBarPosition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pageUp, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
    }

    /**
     * Despite its name, this moves to the next page.
     */
    public void pageUp() {
        pageUpActionPerformed(null);
    }

    /**
     * Advances only when getNextPage reports success, so nothing changes on the last page. The
     * chart is redrawn with the marker on the first row, and the progress bar shows the new page
     * number, narrowed from long to int.
     */
    private void pageUpActionPerformed(java.awt.event.ActionEvent evt) {
        if (dbtable.getNextPage()) {
            objGraph.fireDataChanged(JDObjGraph.MARKER_POS_FIRST_ROW);
            jProgressBarPosition.setValue((int) dbtable.getPageNmbr());
        }

    }

    public void zoomIn() {
        jButtonZoomInActionPerformed(null);
    }

    /**
     * The new zoom comes back through the zoomChanged listener, which updates the scrollbar.
     */
    private void jButtonZoomInActionPerformed(java.awt.event.ActionEvent evt) {
        objGraph.zoomIn();
    }

    public void zoomOut() {
        jButtonZoomOutActionPerformed(null);
    }

    private void jButtonZoomOutActionPerformed(java.awt.event.ActionEvent evt) {
        objGraph.zoomOut();
    }

    public void pageDown() {
        pageDownActionPerformed(null);
    }

    /**
     * Mirror of pageUpActionPerformed: it goes to the previous page and puts the marker on the end
     * row, so stepping back continues from where that page ends.
     */
    private void pageDownActionPerformed(java.awt.event.ActionEvent evt) {
        if (dbtable.getPrevPage()) {
            objGraph.fireDataChanged(JDObjGraph.MARKER_POS_END_ROW);
            jProgressBarPosition.setValue((int) dbtable.getPageNmbr());
        }
    }

    /**
     * Runs for every scrollbar adjustment. Example after zoomChanged(200, 50): the first later
     * event only clears visibleScrollbarSize, the second clears newScrollbarStartPos, and from the
     * third on the chart follows through setPositionIn. If the zoom start position was 0, no event
     * is consumed.
     */
    private void jScrollBar1AdjustmentValueChanged(AdjustmentEvent evt) {
        if (!zoomChangeFlag) {
            // Consumes exactly one event, the one caused by moveToEc's setValue.
            if (ignoreScrollEvent) {
                ignoreScrollEvent = false;
                return;
            } else {
                int value = jScrollBar1.getValue();
                // the adjustments caused by a zoom change are consumed before the chart follows the scrollbar
                if ((visibleScrollbarSize != 0 && newScrollbarStartPos != 0)) {
                    visibleScrollbarSize = 0;
                } else if (visibleScrollbarSize == 0 && newScrollbarStartPos != 0) {
                    newScrollbarStartPos = 0;
                } else {
                    objGraph.setPositionIn(value);
                }
            }
        }
        // Logs every adjustment, including the ones that were ignored.
        System.out.println("scroll value:" + jScrollBar1.getValue() + "amount:" + jScrollBar1.getVisibleAmount() + " max:" + jScrollBar1.getMaximum());
    }

    public void selectFilter() {
        jButtonFilterActionPerformed(null);
    }

    /**
     * When selectPanel returns false, the pane is no longer open and is added back to the
     * supplemental area.
     */
    private void jButtonFilterActionPerformed(java.awt.event.ActionEvent evt) {
        if (!screenmng.selectPanel(filterPane)) {
            screenmng.addJDJpanel(screenmng.getSupplementalPaneLocation(), filterPane);
        }

    }

    public void selectFind() {
        jButtonFindActionPerformed(null);
    }

    private void jButtonFindActionPerformed(java.awt.event.ActionEvent evt) {
        if (!screenmng.selectPanel(findPane)) {
            screenmng.addJDJpanel(screenmng.getSupplementalPaneLocation(), findPane);
        }

    }

    /**
     * The left arrow steps one page back and the right arrow one page forward, through the page
     * handlers.
     */
    private void jButtonLeftActionPerformed(java.awt.event.ActionEvent evt) {
        pageDownActionPerformed(evt);
    }

    private void jButtonRightActionPerformed(java.awt.event.ActionEvent evt) {
        pageUpActionPerformed(evt);
    }

    public void home() {
        jButtonLeftEActionPerformed(null);
    }

    private void jButtonLeftEActionPerformed(java.awt.event.ActionEvent evt) {
        moveToEc(0);
    }

    public void end() {
        jButtonRightEActionPerformed(null);
    }

    private void jButtonRightEActionPerformed(java.awt.event.ActionEvent evt) {
        // End goes to the last ec, one below the ec count reported by the table.
        moveToEc(dbtable.getEcCount() - 1);

    }

    /**
     * Shows the chart's popup menu anchored at the button's bottom-right corner; the button is
     * enabled only while a filter holds objects.
     */
    private void jButtonMenuActionPerformed(java.awt.event.ActionEvent evt) {
        JDObjGraphPopupMenu popup = objGraph.getPopUp();
        popup.show(jButtonMenu, jButtonMenu.getWidth(), jButtonMenu.getHeight());
    }

    public void runInfo() {
        jButtonRunInfoActionPerformed(null);
    }

    /**
     * The run report is fetched on each click but used only the first time, when the panel is
     * built. Later clicks reopen that same panel with its original content.
     */
    private void jButtonRunInfoActionPerformed(java.awt.event.ActionEvent evt) {
        JDIRunInfo rinfo = dbtable.getRunInfo();
        String name = dbtable.getDbName() + "RunInfo";
        if (runInfo == null) {
            runInfo = new JDJPanelWelcome();
            runInfo.showHtmlData(name, rinfo.getRunReportHtml());
        }
        if (!screenmng.selectPanel(runInfo)) {
            screenmng.addJDJpanel(screenmng.getCenterPaneLocation(), runInfo);
        }


    }

    /**
     * Turning the toggle on pins the time marker to the chart's current row and hands the selected
     * ec to the table view. Turning it off clears the marker in both.
     */
    private void jToggleButtonTimeMeasureActionPerformed(java.awt.event.ActionEvent evt) {
        if (jToggleButtonTimeMeasure.isSelected()) {
            objGraph.setTimeMarker2CurrentRow();
            if (diagTableView != null) {
                long ec = objGraph.getSelectedEc();
                diagTableView.setTimeMark(ec);
            }
        } else {
            objGraph.unsetTimeMarker();
            if (diagTableView != null) {
                diagTableView.clearTimeMark();
            }
        }
    }

    /**
     * Moves the marker to the ec before pinning, because setTimeMarker2CurrentRow pins whatever
     * row is current. setSelected updates the toggle without firing its action listener, so the
     * table view is not called back.
     */
    public void setTimeMark2Ec(long ec) {
        jToggleButtonTimeMeasure.setSelected(true);
        objGraph.moveMarker2Ec(ec);
        objGraph.setTimeMarker2CurrentRow();
    }

    /**
     * Clears only the toggle and this chart's marker; the table view's mark is not touched here.
     */
    public void clearTimeMark() {
        jToggleButtonTimeMeasure.setSelected(false);
        objGraph.unsetTimeMarker();
    }

    public void savePreset() {
        jButtonSavePresetActionPerformed(null);
    }

    /**
     * Cancel returns null and does nothing; an empty name shows an invalid-name dialog. Otherwise
     * the chart's current preset is stamped with decoder, device, version and the typed name. A
     * new name is added, and an existing one is overwritten only after the user confirms.
     */
    private void jButtonSavePresetActionPerformed(java.awt.event.ActionEvent evt) {
        ResourceBundle bundle = ResourceBundle.getBundle("dorbelio/Bundle");
        String locStr = bundle.getString("JDJPanelTimeView._savePreset");
        String res = JOptionPane.showInputDialog(this, bundle.getString("JDJPanelTimeView._savePresetName"), locStr, JOptionPane.INFORMATION_MESSAGE);

        if (res != null) {
            if (!res.equals("")) {
                JDObjGraphPreset prst = objGraph.getPreset();
                prst.setDecoder(decoder);
                prst.setDevice(device);
                prst.setVersion(version);
                prst.setName(res);
                if (!pmng.exist(device, version, decoder, res)) {
                    System.out.println("res:" + res);
                    pmng.addPreset(prst);
                } else {
                    String locStrWrn = bundle.getString("JDJPanelTimeView._warning");
                    String locStrWTxt = bundle.getString("JDJPanelTimeView._warningExists");
                    int resop = JOptionPane.showConfirmDialog(null, locStrWTxt, locStrWrn, JOptionPane.YES_NO_OPTION);
                    if (resop == JOptionPane.YES_OPTION) {
                        pmng.overwritePreset(prst);
                    }

                }
            } else {
                JOptionPane.showConfirmDialog(null, bundle.getString("JDJPanelTimeView._savePresetInvalidName"), locStr, JOptionPane.DEFAULT_OPTION);
            }
        }
    }

    /**
     * Flips the toggle, runs the same handler a click would, and returns the resulting state, so
     * true means the view is now locked.
     */
    public boolean lock() {
        boolean sel = !jToggleButtonLock.isSelected();
        jToggleButtonLock.setSelected(sel);
        jToggleButtonLockActionPerformed(null);
        return jToggleButtonLock.isSelected();
    }

    /**
     * Passes the lock state to the table view and, through setLock2AllViews, to the other views.
     * While locked, the position info also runs in cumulative mode.
     */
    private void jToggleButtonLockActionPerformed(java.awt.event.ActionEvent evt) {
        boolean selected = jToggleButtonLock.isSelected();
        if (diagTableView != null) {
            diagTableView.setLocked(selected);
        }
        setLock2AllViews(selected, this);
        posInfoDs.setCumulativeMode(selected);
    }

    public void dbInfo() {
        jButtonDbInfoActionPerformed(null);
    }

    /**
     * Built once from the table's info list and shown in the info area; later calls reselect it,
     * or re-add it if it was closed.
     */
    private void jButtonDbInfoActionPerformed(java.awt.event.ActionEvent evt) {
        if (dbInfo == null) {
            JDInfoDs infoDs = new JDInfoDs(dbtable.getInfo());
            JDJPanelTable tablePane = new JDJPanelTable(infoDs);
            tablePane.setName(dbtable.getDbName() + " DBInfo ");
            dbInfo = tablePane;
        }
        if (!screenmng.selectPanel(dbInfo)) {
            screenmng.addJDJpanel(screenmng.getInfoPaneLocation(), dbInfo);
        }

    }

    /**
     * The export range starts at the last selected ec. With the time marker on, it ends at the
     * table view's mark and is swapped if needed: last 500 and mark 200 give 200..500. Without the
     * marker it spans 1000 ecs, so 500 gives 500..1500.
     */
    private void jButtonExportActionPerformed(java.awt.event.ActionEvent evt) {
        long startEc = lastSelectedEc;
        long endEc;
        if (jToggleButtonTimeMeasure.isSelected()) {
            endEc = diagTableView.getTimeMarkAsEc();
            if (endEc < startEc) {
                long tmp = startEc;
                startEc = endEc;
                endEc = tmp;
            }

        } else {
            endEc = lastSelectedEc + 1000;
        }
        JDJPanelExport gf = new JDJPanelExport(getDbtable(), startEc, endEc);
        getScreenmng().addJDJpanel(getScreenmng().getCenterPaneLocation(), gf);
        getScreenmng().selectPanel(gf);
    }

    private void jButton1Switch2TableViewActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Undoes this view's shared effects before unregistering. All views are unlocked, cumulative
     * mode is switched off, the position info is cleared and the side panels are closed. Run-info
     * and db-info are closed only if they were ever opened.
     */
    public void close() {
        setLock2AllViews(false, this);
        this.posInfoDs.setCumulativeMode(false);
        screenmng.closePanel(filterPane);
        screenmng.closePanel(findPane);
        posInfoDs.setPosInfo(null);
        if (runInfo != null) {
            screenmng.closePanel(runInfo);
        }
        if (dbInfo != null) {
            screenmng.closePanel(dbInfo);
        }
        removeView(this);
    }

    /**
     * Only showing the view matters here: the filter pane is brought back or re-added, and hiding
     * the view leaves the panels as they are.
     */
    public void visibilityChange(boolean visible) {
        if (visible) {
            if (!screenmng.selectPanel(filterPane)) {
                screenmng.addJDJpanel(screenmng.getSupplementalPaneLocation(), filterPane);
            }
        }
    }

    public void createJDActions(JDActionsTable table) {
    }

    /**
     * Asks for confirmation and returns true only on Yes; closing the dialog counts as not
     * closing.
     */
    public boolean canClose() {

        ResourceBundle bundle = ResourceBundle.getBundle("dorbelio/Bundle");
        String locStr = bundle.getString("JDJPanelTimeView._close");
        int res = JOptionPane.showConfirmDialog(this, locStr, locStr, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        return res == JOptionPane.YES_OPTION;
    }

    /**
     * Rebuilds the table filter from scratch: clear it, add each id from the filter data source,
     * then createFilter. An empty id set leaves the table unfiltered and disables the popup menu
     * button. The page number read first is loaded again afterwards, so the view stays on a page
     * with the same number.
     */
    public void changeFilter() {
        long page = dbtable.getPageNmbr();
        objGraph.getSelectedEc();
        dbtable.clearFilter();
        Set<Integer> filteredIds = filterDs.getFilteredObjects();

        for (Integer integer : filteredIds) {
            dbtable.addId2FilterFast(integer);
        }
        dbtable.createFilter();

        dbtable.getPage(page);
        // The chart, the find pane's object list and the table view are refreshed only after the
        // table holds the newly filtered page.
        objGraph.changeFilter();
        if (filteredIds.size() > 0) {
            jButtonMenu.setEnabled(true);
        } else {
            jButtonMenu.setEnabled(false);
        }
        findPane.setObjectsFromFilter();
        if (diagTableView != null) {
            diagTableView.reload();
        }

    }

    public ElviLixDsFilterDs getFilterDs() {
        return filterDs;
    }

    public JDIDbTable getDbtable() {
        return dbtable;
    }

    /**
     * The preset is applied to the chart against whatever filter is current.
     */
    public void setPreset(JDObjGraphPreset prs) {
        objGraph.setPreset2CurrentFilter(prs);
    }

    public JDObjGraphPreset getPreset() {
        return objGraph.getPreset();
    }

    /**
     * Moves again to the last selected ec. Before any selection that value is -1, which makes
     * moveToEc show the not-in-db message.
     */
    public void reload() {
        moveToEc(lastSelectedEc);
    }

    /**
     * Any negative ec only shows a message. An ec on the loaded page just moves the marker.
     * Otherwise the page holding it is loaded, the chart is refreshed with -1 and the marker is
     * moved; a page lookup below 0 leaves the table and chart as they are.
     */
    protected void moveToEc(long ec) {
        if (ec >= 0) {
            if (dbtable.isEcInCurrentPage(ec)) {
                objGraph.moveMarker2Ec(ec);
            } else {
                long page = dbtable.getPage4Ec(ec);
                if (page >= 0) {
                    dbtable.getPage(page);
                    objGraph.fireDataChanged(-1);
                    objGraph.moveMarker2Ec(ec);
                }
            }
            // Example: ec 2345 sets the scrollbar to 345. ignoreScrollEvent makes the adjustment
            // handler drop that event, so the chart is not repositioned a second time.
            ignoreScrollEvent = true;
            jScrollBar1.setValue((int) (ec % 1000));
            jProgressBarPosition.setValue((int) dbtable.getPageNmbr());

        } else {
            ResourceBundle bundle = ResourceBundle.getBundle("dorbelio/Bundle");
            String locStr = bundle.getString("JDJPanelTimeView._selectedPosIsntInDb");
            JOptionPane.showMessageDialog(this, locStr);
        }

    }

    /**
     * The flag stays set while moveToEc runs, so a posChanged fired by that move does not
     * broadcast the time back to the other views.
     */
    public void findTime(long timeInMillis) {
        inFindTimeFromExernalSource = true;
        long ec = dbtable.getEc4TimeInMillis(timeInMillis);
        moveToEc(ec);
        inFindTimeFromExernalSource = false;
    }

    /**
     * Searches forward from lastSelectedEc. A descriptor with the any-item value finds the next
     * change of that object; any other value is turned into a value id through its label and finds
     * the next change to that value. The string "System" with "Restart" or "DiagOverflow" finds
     * the next RES or OVF entry; other strings and values do nothing.
     */
    public void findNextValue(Object object, Object value) {
        if (object != null && value != null) {
            if (object instanceof JDDiagObjectDescriptor) {
                JDDiagObjectDescriptor ds = (JDDiagObjectDescriptor) object;
                if (JDAnyItem.isAnyItem(value.toString())) {
                    long newEc = dbtable.goToNextChange(ds.getId(), lastSelectedEc);
                    moveToEc(newEc);

                } else {
                    int valueid = ds.getValueForLabel(value.toString());
                    long newEc = dbtable.goToNextChange2Value(ds.getId(), valueid, lastSelectedEc);
                    moveToEc(newEc);
                }

            } else if (object instanceof String) {
                String objString = (String) object;
                if (objString.equals("System")) {
                    if (value.equals("Restart")) {
                        long newEc = dbtable.goToNextRES(lastSelectedEc);
                        moveToEc(newEc);
                    } else if (value.equals("DiagOverflow")) {
                        long newEc = dbtable.goToNextOVF(lastSelectedEc);
                        moveToEc(newEc);
                    }
                }
            }
        }

    }

    /**
     * Backward counterpart of findNextValue, with the same dispatch on descriptor, any-item value
     * and the "System" entries, starting from lastSelectedEc.
     */
    public void findPrevValue(Object object, Object value) {
        if (object != null && value != null) {
            if (object instanceof JDDiagObjectDescriptor) {
                JDDiagObjectDescriptor ds = (JDDiagObjectDescriptor) object;
                if (JDAnyItem.isAnyItem(value.toString())) {
                    long newEc = dbtable.goToPrevChange(ds.getId(), lastSelectedEc);
                    moveToEc(newEc);
                } else {
                    int valueid = ds.getValueForLabel(value.toString());
                    long newEc = dbtable.goToPrevChange2Value(ds.getId(), valueid, lastSelectedEc);
                    moveToEc(newEc);
                }
            } else if (object instanceof String) {
                String objString = (String) object;
                if (objString.equals("System")) {
                    if (value.equals("Restart")) {
                        long newEc = dbtable.goToPrevRES(lastSelectedEc);
                        moveToEc(newEc);
                    } else if (value.equals("DiagOverflow")) {
                        long newEc = dbtable.goToPrevOVF(lastSelectedEc);
                        moveToEc(newEc);
                    }
                }
            }

        }

    }

    public void setObjectForFind(String objName) {
        findPane.setObjectForFind(objName);
    }

    public JDLormeLia getPmng() {
        return pmng;
    }

    public JDUniPanelSwitcher getUniSwitcher() {
        return uniSwitcher;
    }

    /**
     * Copies ordering from the given source onto this chart through JDMoveAs.moveAsSource.
     */
    public void reorderMe(JDIMove orderingSrc) {
        JDMoveAs.moveAsSource(orderingSrc, objGraph);
    }

    public JDCfg_2 getCfg() {
        return cfg;
    }

    public JDScreenManager getScreenmng() {
        return screenmng;
    }

    /**
     * Both views reload after a time zone change; this one moves again to lastSelectedEc.
     */
    public void timeZoneChanged() {
        reload();
        if (diagTableView != null) {
            diagTableView.reload();
        }
    }

    /**
     * Unlike lock(), this sets only the toggle and the table view and does not run the click
     * handler, so other views and cumulative mode are left alone; setSelected does not fire the
     * action listener.
     */
    public void setLock(boolean lock) {
        jToggleButtonLock.setSelected(lock);
        if (diagTableView != null) {
            diagTableView.setLocked(lock);
        }
    }
    // Variables declaration
    private JButton jButton1Switch2TableView;
    private JButton jButtonDbInfo;
    private JButton jButtonExport;
    private JButton jButtonFilter;
    private JButton jButtonFind;
    private JButton jButtonLeft;
    private JButton jButtonLeftE;
    private JButton jButtonMenu;
    private JButton jButtonRight;
    private JButton jButtonRightE;
    private JButton jButtonRunInfo;
    private JButton jButtonSavePreset;
    private JButton jButtonZoomIn;
    private JButton jButtonZoomOut;
    private JProgressBar jProgressBarPosition;
    private JScrollBar jScrollBar1;
    private JScrollPane jScrollPane1;
    /**
     * Read by posChanged on every position change to decide whether to broadcast the time to all
     * views.
     */
    private JToggleButton jToggleButtonLock;
    private JToggleButton jToggleButtonTimeMeasure;
    private JToolBar jToolBar1;
    private JButton pageDown;
    private JButton pageUp;
}
