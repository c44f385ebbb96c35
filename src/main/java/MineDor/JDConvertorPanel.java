/*
 * A Swing panel that converts one archive file into a named folder of exported files on a
 * background thread. The user picks an archive, an export parent folder and a name. Convert then
 * validates these, prepares the export folder and picks a converter by
 * JDArchiveDecLogSettings.archType (and by header version or device type). It runs the converter
 * in a new Thread while a one-second Swing Timer copies its progress and status into the widgets
 * and re-enables Convert when it stops. Cancel, or closing the panel, asks before stopping a
 * running converter, and the chosen folders are saved back into configuration nodes through cfg.
 */
package MineDor;

import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import archivedec.JDArchiveDecLogSettings;

import dgarchive.JDArchiveInfo;
import dgarchive.JDGArchive;
import dgarchive.JDGArchiveException;

import diagarchivestreambase.JDReadArchiveHeaderVersion;

import ellevel.JDDiagDev;
import ellevel.JDDiagDeviceSpecList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import jdbase.JDAssert;
import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDTmpFolder;

import jdloginmanager.JDAppInfo;

import jdswingtools.JDJFileChooser;

import processors.JDAppChProcessor2;

@SuppressWarnings({"serial", "deprecation"})

public class JDConvertorPanel extends JDJPanel {
	// Shared by every instance and only ever incremented, once per constructor call, so the first
	// panel is named with 1, the second with 2, and numbers are not reused after a panel closes.
	private static int counter = 0;
	// Passed only to the Stream1 and Stream2 converters; the DGA converters take tmpDir and a
	// stream description instead.
	private String descDir;
	// The constructor falls back to JDTmpFolder.getTmpFolder() when the given path is not an
	// existing directory; the DGA paths still re-check it before use.
	private String tmpDir;
	// Configuration node that preloads the export field and receives the export parent folder once
	// a converter has been chosen.
	private JDCfgNodePath exportDir;
	// The converter of the latest Convert press, null before the first one; the timer task and
	// cancel() both read it, so replacing it redirects their polling.
	private JDIConvertorThread convThread;
	// Worker thread that runs convThread; a new one is created for each conversion.
	private Thread thread;
	// Configuration node holding the parent folder of the last archive picked in the file chooser.
	private JDCfgNodePath archiveDir;
	private JDCfg_2 cfg;
	// Created anew for each conversion and stopped by TimerTask once the converter reports that it
	// is not running.
	private Timer timer;
	// number of records in one file
	private int maxRecInFile;

	// Runs on the Swing event thread at each timer tick, so it may update widgets directly while
	// it reads the converter's progress getters, which the worker thread advances.
	private class TimerTask implements ActionListener {
		private String lastStatusMessage = null;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Maximum is set before value on each bar because the bar's model clamps the value
			// into its range: with an old maximum of 10, a new maximum of 20 and a value of 15,
			// setting the value first would show 10.
			jProgressBarCluster.setMaximum(convThread.getClusterCount());
			jProgressBarCluster.setValue(convThread.getCurrentClusterIdx());
			jProgressBarFile.setMaximum(convThread.getFileCount());
			jProgressBarFile.setValue(convThread.getCurrentFileIdx());
			if (convThread.getStatusMessage() != null && !convThread.getStatusMessage().equals(lastStatusMessage))
					jLabelStatus.setText(convThread.getStatusMessage());
			
			// After the converter stops, this shows its final status, re-enables Convert, stops
			// this timer and gives the cancel button its normal label back, undoing what Convert
			// changed when it started.
			if (!convThread.isRunning()) {
				jLabelStatus.setText(convThread.getStatusMessage());
				jButtonConvert.setEnabled(true);
				timer.stop();
				ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");
				String locStr = bundle.getString("JDConvertorPanel.jButtonCancel.text");
				jButtonCancel.setText(locStr);
			}
		}
	}

	/** Creates new form JDConvertorPanel */
	public JDConvertorPanel(String descDir, String tmpDir, JDCfgNodePath exportDir, int maxRecInFile, JDCfgNodePath archiveDir, JDCfg_2 cfg) {		
		// Must run before the fields below are used, because it creates the text fields that
		// receive the saved paths.
		initComponents();
		this.archiveDir = archiveDir;
		this.maxRecInFile = maxRecInFile;
		this.descDir = descDir;
		this.exportDir = exportDir;
		this.cfg = cfg;
		this.tmpDir = tmpDir;
		// A tmpDir that is missing or is a plain file is replaced by the system temp folder, so
		// later checks fail only when that folder is unusable too.
		File f = new File(tmpDir);
		if (!f.exists() || !f.isDirectory())
			this.tmpDir = JDTmpFolder.getTmpFolder();
			
		// A language code of 1 gives the prefix "Konverze"; any other code gives "Convertor",
		// followed by the running count.
		counter++;
		if (JDAppInfo.getLanguage() == 1)
			setName("Konverze " + counter);
		else
			setName("Convertor " + counter);
			
		// archiveDir holds the parent folder of the last chosen archive. The path field therefore
		// starts with a directory, which the check before conversion rejects until a file is
		// picked.
		String archivePathFromPrefs = archiveDir.getValue();
		jTextFieldPath.setText(archivePathFromPrefs);
		// Replaces the text that initComponents put into the export field from the bundle.
		jTextFieldPath4Conversion.setText(exportDir.getValue());
	}

	// Creates every widget, gives it its text from the MineDor/Bundle resource bundle, wires each
	// button and the name field to its handler method, and lays everything out with a GroupLayout.
	private void initComponents() {
		jLabel1 = new javax.swing.JLabel();
		jTextFieldPath = new javax.swing.JTextField();
		jButtonPath = new javax.swing.JButton();
	

		jProgressBarCluster = new javax.swing.JProgressBar();
		jProgressBarFile = new javax.swing.JProgressBar();
		jButtonConvert = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jTextFieldName = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		jLabelStatus = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		jSeparator2 = new javax.swing.JSeparator();
		jLabel6 = new javax.swing.JLabel();
		jTextFieldPath4Conversion = new javax.swing.JTextField();
		jButtonPath4Conversion = new javax.swing.JButton();

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");
		jLabel1.setText(bundle.getString("JDConvertorPanel.jLabel1.text"));

		jButtonPath.setText(bundle.getString("JDConvertorPanel.jButtonPath.text"));
		jButtonPath.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPathActionPerformed(evt);
			}
		});

		jButtonConvert.setText(bundle.getString("JDConvertorPanel.jButtonConvert.text"));
		jButtonConvert.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonConvertActionPerformed(evt);
			}
		});

		jButtonCancel.setText(bundle.getString("JDConvertorPanel.jButtonCancel.text"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jLabel2.setText(bundle.getString("JDConvertorPanel.jLabel2.text")); // NOI18N

		jLabel3.setText(bundle.getString("JDConvertorPanel.jLabel3.text")); // NOI18N

		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel4.setText(bundle.getString("JDConvertorPanel.jLabel4.text"));

		// Enter in the name field is routed here; the handler starts a conversion only while
		// Convert is enabled.
		jTextFieldName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTextFieldNameActionPerformed(evt);
			}
		});

		jLabel5.setText(bundle.getString("JDConvertorPanel.jLabel5.text"));

		jLabelStatus.setText(bundle.getString("JDConvertorPanel.jLabelStatus.text"));

		jLabel6.setText(bundle.getString("JDConvertorPanel.jLabel6.text")); // NOI18N

		jTextFieldPath4Conversion.setText(bundle.getString("JDConvertorPanel.jTextFieldPath4Conversion.text"));

		jButtonPath4Conversion.setText(bundle.getString("JDConvertorPanel.jButtonPath4Conversion.text"));
		jButtonPath4Conversion.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPath4ConversionActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Progress bars, separators and the status label stretch to full width; the labels, text
		// fields and browse buttons form three columns, with a fixed 41-pixel gap after the
		// buttons.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jSeparator1)
					.addComponent(jProgressBarCluster, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jProgressBarFile, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel2)
							.addComponent(jLabel3))
						.addGap(13, 13, 13))
					.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(jButtonCancel)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonConvert))
					.addComponent(jSeparator2, GroupLayout.Alignment.TRAILING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jLabel5)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabelStatus, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel6, GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel4, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jTextFieldName, javax.swing.GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
							.addComponent(jTextFieldPath)
							.addComponent(jTextFieldPath4Conversion))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jButtonPath, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(jButtonPath4Conversion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGap(41, 41, 41)))
				.addContainerGap())
		);

		// Gives the Cancel and Convert buttons the same width, whatever their localized texts.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {jButtonCancel, jButtonConvert});

		// Top to bottom: archive row, export row, name row, separator, status, file progress,
		// cluster progress, separator, then the two buttons.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(jTextFieldPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonPath))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(jTextFieldPath4Conversion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonPath4Conversion))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4)
					.addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabelStatus)
					.addComponent(jLabel5, GroupLayout.Alignment.TRAILING))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jLabel2)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jProgressBarFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(12, 12, 12)
				.addComponent(jLabel3)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jProgressBarCluster, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jButtonCancel)
					.addComponent(jButtonConvert))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	// Each check below that fails shows a message and returns before any thread or timer starts,
	// leaving Convert enabled.
	private void jButtonConvertActionPerformed(java.awt.event.ActionEvent evt) {
		
		ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");

		// mkdir creates only the last folder of the path, so an export parent whose own parent is
		// missing is reported as not creatable.
		File upExportDir = new File(jTextFieldPath4Conversion.getText());
		if (!upExportDir.exists()) {
			if (!upExportDir.mkdir()) {
				JOptionPane.showMessageDialog(this, bundle.getString("JDConvertorPanel._textCantCreateDir"));
				return;
			}
		}
		// Checks the same path again after JDFilePath has given it an end slash, since a path that
		// exists may still be a plain file.
		File dir = new File(JDFilePath.getPathToDirWithEndSlash(jTextFieldPath4Conversion.getText()));
		if (!dir.isDirectory()) {
			JOptionPane.showMessageDialog(this, bundle.getString("JDConvertorPanel._textInvalidExportDir"));
			return;
		}

		// Only an empty name is rejected; a name of spaces passes and becomes part of the folder
		// path.
		if (jTextFieldName.getText().equals("")) {
			JOptionPane.showMessageDialog(this, bundle.getString("JDConvertorPanel._textInvalidExportName"));
			return;
		}

		// The export folder is the parent path with its end slash plus the name, so a parent field
		// of /data/out with the name run1 leads to a folder named run1 inside /data/out.
		String exDirPath = JDFilePath.getPathToDirWithEndSlash(jTextFieldPath4Conversion.getText()) + jTextFieldName.getText();

		File exportDirF = new File(exDirPath);
		// A new folder is created; an existing one is reused only after the user confirms, and
		// then its .jdb, .txt and .html files are deleted while subfolders and other files remain.
		if (!exportDirF.isDirectory()) {
			try {
				if (!exportDirF.mkdir()) {
					JOptionPane.showMessageDialog(this, bundle.getString("JDConvertorPanel._textCantCreateDir"));
					return;
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, bundle.getString("JDConvertorPanel._textCantCreateDir") + e.getMessage());
				return;
			}
		} else {
			int res = JOptionPane.showConfirmDialog(this, bundle.getString("JDConvertorPanel._textDirExist"), "", JOptionPane.OK_CANCEL_OPTION);
			if (res != JOptionPane.OK_OPTION)
				return;

			File[] files = exportDirF.listFiles();
			for (File file : files) {
				if (file.getName().endsWith(".jdb") || file.getName().endsWith(".txt")
						|| file.getName().endsWith(".html"))
					file.delete();
			}
		}

		// Only a directory is rejected here, which is what the field holds until a file is picked;
		// the export folder has already been created or cleaned by this point, so a rejection here
		// leaves it as it is.
		File archiveHead = new File(jTextFieldPath.getText());
		if (archiveHead.isDirectory()) {
			JOptionPane.showMessageDialog(this, bundle.getString("JDConvertorPanel._textIsntArchiveHeader"));
			return;
		}

		// Types 0 and 2 read the header version, type 1 needs a .HDiL file, and type 3 opens a
		// zipped archive and chooses a converter from the device it describes.
		switch (JDArchiveDecLogSettings.archType) {
		case 0:
		case 2:
			// Version 0 selects the Stream1 converter and version 2 the Stream2 converter; any
			// other value falls back to Stream1.
			int archiveVersion = JDReadArchiveHeaderVersion.readArchiveHeader(jTextFieldPath.getText());	
			//nacti version0 pres tridu Stream1;
			if(archiveVersion == 0) {
				convThread = new JDConvertorThread_Stream1(jTextFieldPath.getText(), descDir,
					exportDirF.getAbsolutePath(), maxRecInFile);												
			} else if(archiveVersion == 2) {
				convThread = new JDConvertorThread_Stream2(jTextFieldPath.getText(), descDir,
						exportDirF.getAbsolutePath(), maxRecInFile);
			} else {
				convThread = new JDConvertorThread_Stream1(jTextFieldPath.getText(), descDir,
						exportDirF.getAbsolutePath(), maxRecInFile);								
			}
			break;
		case 1:
			// String.endsWith is case-sensitive, so a file ending in .hdil is rejected here.
			if (jTextFieldPath.getText().endsWith(".HDiL")) {
				convThread = new JDConvertorThread_Stream1(jTextFieldPath.getText(), descDir,
					exportDirF.getAbsolutePath(), maxRecInFile);
			} else {
				JOptionPane.showMessageDialog(this, bundle.getString("JDConvertorPanel._textIsntArchiveHeader"));
				return;
			}
			break;		
		case 3:
			try {
				// A JDGArchiveException thrown while opening or reading the archive in this branch
				// ends Convert with its message.
				JDGArchive arch = new JDGArchive(jTextFieldPath.getText());		
				JDArchiveInfo info = arch.getInfo();			
				boolean externalDecoder = false;
				// The external-descriptor setting is read only for a license with exactly this
				// privilege level; every other license keeps externalDecoder false.
				if ( JDAppInfo.getLic().getPrivLev()==43211234) {
					externalDecoder = cfg.getCfgValueBool("diagdbconvertor", "useExternalStreamDescriptor");
				}
				List<String> apps = JDAppInfo.getLic().getApps();
				// Hands off to convertDga with the stream description from the configuration; a
				// false result means it has already shown its message.
				if (externalDecoder) {
					// load decoder from configuration file
					String streamSpec = cfg.getCfgValueString("diagdbconvertor", "streamdescription");
					
					//convert data to that file
					if (tmpDir == null) {
						String locStr = bundle.getString("JDConvertorPanel._notmpdir");
						JOptionPane.showMessageDialog(this, locStr);
						return;
					}
					File f = new File(tmpDir);
					if (!f.exists() || !f.isDirectory()) {
						String locStr = bundle.getString("JDConvertorPanel._notmpdir");
						JOptionPane.showMessageDialog(this, locStr);
						return;
					}
					if (!convertDga(info, bundle, arch, exportDirF, streamSpec))
						return;
				} else {
					// On this path the archive's device must be among the licensed applications
					// before any decoder is looked up.
					if (info.isSupportedDevice(apps)!=true) {
						String locStr = bundle.getString("JDConvertorThread._txtUnknownDevice");
						JOptionPane.showMessageDialog(this, locStr);					
						return;
					}
					// load decoder from repository					
					String appVer = info.getAppInfo().getDevSwVersion();
					String appName = info.getAppInfo().getDevId();	
					// An LS06 device whose name reads "LS06 Ino" is looked up under that name
					// instead of its id.
					if (appName.equals("LS06") && info.getAppInfo().getDevName().equals("LS06 Ino")) {
						appName = "LS06 Ino";
					}
					// The lookup uses both the name and the device software version, so a known
					// device with an unlisted version also ends as an unknown device.
					JDDiagDev ddev = JDDiagDeviceSpecList.getInstance().getDev4Name(appName, appVer);				
					if (ddev == null) {
						String locStr = bundle.getString("JDConvertorThread._txtUnknownDevice");
						JOptionPane.showMessageDialog(this, locStr);
						return;
					}
					
					// NORM_20 selects the DGA2 converter and OLD_HEADER the DGA1 converter, each
					// with the device's decoder file; any other type fails the assertion and
					// returns.
					switch (ddev.getZippedArchiveType()) {
						
						case JDDiagDev.ZIPPED_ARCH_TYPE_NORM_20:
							//get device file
							if (ddev != null) {
								String streamSpec = ddev.getDevDecoderFile();														
								// The head-offset flag is set through a static setter on
								// JDAppChProcessor2 before the converter exists, so it stays in
								// effect for every later conversion until set again.
								if (ddev.isOffsetInAppData())
									JDAppChProcessor2.setRBVJ_HEAD_OFFSET(true);
								else
									JDAppChProcessor2.setRBVJ_HEAD_OFFSET(false);
								
								//convert data to that file																	
								if (tmpDir == null) {
									String locStr = bundle.getString("JDConvertorPanel._notmpdir");
									JOptionPane.showMessageDialog(this, locStr);
									return;
								}
								File f = new File(tmpDir);
								if (!f.exists() || !f.isDirectory()) {
									String locStr = bundle.getString("JDConvertorPanel._notmpdir");
									JOptionPane.showMessageDialog(this, locStr);
									return;
								}
								convThread = new JDConvertorThread_StreamDGA2(arch, tmpDir, streamSpec,
											exportDirF.getAbsolutePath(), ddev.getZippedArchiveType(), maxRecInFile);				
							} else {
								String locStr = bundle.getString("JDConvertorThread._txtUnknownDevice");
								JOptionPane.showMessageDialog(this, locStr);
								return;
							}							
							break;
						case JDDiagDev.ZIPPED_ARCH_TYPE_OLD_HEADER:
							//get device file
							if (ddev != null) {
								String streamSpec = ddev.getDevDecoderFile();	
								if (ddev.isOffsetInAppData())
									JDAppChProcessor2.setRBVJ_HEAD_OFFSET(true);
								else
									JDAppChProcessor2.setRBVJ_HEAD_OFFSET(false);
								//convert data to that file
								if (tmpDir == null) {
									String locStr = bundle.getString("JDConvertorPanel._notmpdir");
									JOptionPane.showMessageDialog(this, locStr);
									return;
								}
								File f = new File(tmpDir);
								if (!f.exists() || !f.isDirectory()) {
									String locStr = bundle.getString("JDConvertorPanel._notmpdir");
									JOptionPane.showMessageDialog(this, locStr);
									return;
								}
								convThread = new JDConvertorThread_StreamDGA1(arch, tmpDir, streamSpec,
											exportDirF.getAbsolutePath(), ddev.getZippedArchiveType(), maxRecInFile);
							} else {
								String locStr = bundle.getString("JDConvertorThread._txtUnknownDevice");
								JOptionPane.showMessageDialog(this, locStr);
								return;
							}							
							break;
															
						default:
							JDAssert.FAIL("unknown zipped archive type");
							return;										
					}
				}
			} catch (JDGArchiveException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage());
				return;
			}
			break;
		default:
			JDAssert.FAIL("unknown file type");
		}
		
		// The export parent is saved only after a converter was chosen, so rejected attempts leave
		// the stored folder unchanged.
		exportDir.setValue(JDFilePath.getPathToDirWithEndSlash(jTextFieldPath4Conversion.getText()));
		exportDir.acceptChange();
		cfg.applyChanges(exportDir);

		// Turns off debug messages in JDLogger before the worker starts.
		JDLogger.setDbgMsgs(false);
		// Stays disabled until TimerTask sees the converter stop, which also blocks starts through
		// the name field.
		jButtonConvert.setEnabled(false);
		thread = new Thread(convThread);
		thread.start();
		// Ticks every 1000 ms on the Swing event thread, so progress lags the worker by up to one
		// second.
		timer = new Timer(1000, new TimerTask());
		timer.start();
		jLabelStatus.setText(bundle.getString("JDConvertorPanel._statusRunning"));
		// The cancel button takes its alternative label while the conversion runs; TimerTask
		// restores the normal one.
		String locStr = bundle.getString("JDConvertorPanel._jButtonCancel_alternative");
		jButtonCancel.setText(locStr);
	}

	// Opens a chooser at the current path and filters it by archive type: 0 shows .header files, 1
	// .HDil, 2 .bin and 3 .dga.
	private void jButtonPathActionPerformed(java.awt.event.ActionEvent evt) {
		ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");
		
		JFileChooser dialog = new JDJFileChooser(jTextFieldPath.getText());
		switch (JDArchiveDecLogSettings.archType) {
		case 0:
			dialog.setFileFilter(new FileNameExtensionFilter(
				bundle.getString("JDConvertorPanel._textArchiveHeader"), "header"));
			break;
		case 3:
			dialog.setFileFilter(new FileNameExtensionFilter(
				bundle.getString("JDConvertorPanel._textArchiveHeader"), "dga"));
			break;
		case 1:
			dialog.setFileFilter(new FileNameExtensionFilter(
				bundle.getString("JDConvertorPanel._textArchiveHeader"), "HDil"));
			break;
		case 2:
			dialog.setFileFilter(new FileNameExtensionFilter(
				bundle.getString("JDConvertorPanel._textArchiveHeader"), "bin"));
			break;	
		default:
				JDAssert.FAIL("unknown file type");		
		} 
		// The chooser is opened without a parent component.
		int returnVal = dialog.showOpenDialog(null);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			jTextFieldPath.setText(dialog.getSelectedFile().getAbsolutePath());
			File archiveHeaderF = new File(dialog.getSelectedFile().getAbsolutePath());
			// The export name is the file name up to its last dot, so "trip.dga" gives "trip" and
			// "a.b.header" gives "a.b"; a name with no dot gives "unknown".
			String archivePrefix = archiveHeaderF.getName();
			String name = "unknown";
			int lastDot = archivePrefix.lastIndexOf((".")); //$NON-NLS-1$
			if (lastDot != -1) {
				name = archivePrefix.substring(0, lastDot);
			}
			
			jTextFieldName.setText(name);

			// The archive's parent folder is saved, not the file itself, so the next panel starts
			// with that folder in the path field.
			archiveDir.setValue(dialog.getSelectedFile().getParent());
			archiveDir.acceptChange();
			cfg.applyChanges(archiveDir);
		}

	}

	// cancel() returns true when nothing is running or when the user confirmed stopping, and only
	// then is the inherited closeParent called.
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		boolean cancel = cancel();
		if (cancel) {
			closeParent();
		}
	}

	// Pressing Enter in the name field starts a conversion exactly as the Convert button does, so
	// only while Convert is enabled (no conversion running).
	private void jTextFieldNameActionPerformed(java.awt.event.ActionEvent evt) {
		if (jButtonConvert.isEnabled())
			jButtonConvertActionPerformed(evt);
	}

	// Directories only, since the chosen folder becomes the parent into which the named export
	// folder is created.
	private void jButtonPath4ConversionActionPerformed(java.awt.event.ActionEvent evt) {
		ResourceBundle.getBundle("MineDor/Bundle");
		JFileChooser dialog = new JDJFileChooser(jTextFieldPath4Conversion.getText());
		dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = dialog.showOpenDialog(null);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			jTextFieldPath4Conversion.setText(dialog.getSelectedFile().getAbsolutePath());
		}
	}

	// A running converter needs a Yes before stopMe is called; the method returns without waiting
	// for the thread to end, and the timer keeps polling until isRunning is false.
	private boolean cancel() {
		if (convThread != null && convThread.isRunning()) {
			ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");
			String cancelConversion = bundle.getString("JDConvertorPanel._textCancelConversion");

			int res = JOptionPane.showConfirmDialog(this, cancelConversion, "Info", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

			if (res == JOptionPane.YES_OPTION) {
				convThread.stopMe();
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	// Variables declaration - do not modify
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonConvert;
	private javax.swing.JButton jButtonPath;
	private javax.swing.JButton jButtonPath4Conversion;
	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabelStatus;
	private javax.swing.JProgressBar jProgressBarCluster;
	private javax.swing.JProgressBar jProgressBarFile;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JTextField jTextFieldName;
	private javax.swing.JTextField jTextFieldPath;
	private javax.swing.JTextField jTextFieldPath4Conversion;

	// End of variables declaration

	public boolean canClose() {
		// Closing the panel goes through the same confirmation, so a No keeps the panel open with
		// its conversion still running.
		return cancel();
	}

	public void close() {
	}

	public void visibilityChange(boolean visible) {
	}

	public void createJDActions(JDActionsTable actions) {		
	}
	
	// This path uses the stream description from the configuration instead of the device's decoder
	// file. It does not check the licensed applications and does not change the head-offset flag.
	// It returns false after a message when the device is unknown or the temp folder is unusable,
	// so the caller starts nothing.
	private boolean convertDga(JDArchiveInfo info, ResourceBundle bundle, JDGArchive arch, File exportDirF, String streamSpec) {
		// Logs the device id and software version from the archive before the device lookup.
		String appVer = info.getAppInfo().getDevSwVersion();
		String appName = info.getAppInfo().getDevId();
		JDLogger.MsgI("appName:" + appName);
		JDLogger.MsgI("appVer:" + appVer);
		
		if (appName.equals("LS06") && info.getAppInfo().getDevName().equals("LS06 Ino")) {
			appName = "LS06 Ino";
		}
		JDDiagDev ddev = JDDiagDeviceSpecList.getInstance().getDev4Name(appName, appVer);				
		if (ddev == null) {
			String locStr = bundle.getString("JDConvertorThread._txtUnknownDevice");
			JOptionPane.showMessageDialog(this, locStr);
			return false;
		}
		
		// Same choice as the repository path in Convert: NORM_20 selects DGA2 and OLD_HEADER
		// selects DGA1, here with the configured stream description.
		switch (ddev.getZippedArchiveType()) {
			case JDDiagDev.ZIPPED_ARCH_TYPE_NORM_20:
				if (ddev != null) {
					//convert data to that file																	
					if (tmpDir == null) {
						String locStr = bundle.getString("JDConvertorPanel._notmpdir");
						JOptionPane.showMessageDialog(this, locStr);
						return false;
					}
					File f = new File(tmpDir);
					if (!f.exists() || !f.isDirectory()) {
						String locStr = bundle.getString("JDConvertorPanel._notmpdir");
						JOptionPane.showMessageDialog(this, locStr);
						return false;
					}
					convThread = new JDConvertorThread_StreamDGA2(arch, tmpDir, streamSpec,
								exportDirF.getAbsolutePath(), ddev.getZippedArchiveType(), maxRecInFile);				
				} else {
					String locStr = bundle.getString("JDConvertorThread._txtUnknownDevice");
					JOptionPane.showMessageDialog(this, locStr);
					return false;
				}							
				break;
			case JDDiagDev.ZIPPED_ARCH_TYPE_OLD_HEADER:
				if (ddev != null) {
					//convert data to that file
					if (tmpDir == null) {
						String locStr = bundle.getString("JDConvertorPanel._notmpdir");
						JOptionPane.showMessageDialog(this, locStr);
						return false;
					}
					File f = new File(tmpDir);
					if (!f.exists() || !f.isDirectory()) {
						String locStr = bundle.getString("JDConvertorPanel._notmpdir");
						JOptionPane.showMessageDialog(this, locStr);
						return false;
					}
					convThread = new JDConvertorThread_StreamDGA1(arch, tmpDir, streamSpec,
								exportDirF.getAbsolutePath(), ddev.getZippedArchiveType(), maxRecInFile);
				} else {
					String locStr = bundle.getString("JDConvertorThread._txtUnknownDevice");
					JOptionPane.showMessageDialog(this, locStr);
					return false;
				}							
				break;														
			default:
				JDAssert.FAIL("unknown zipped archive type");
				return false;										
		}
		return true;
	}
}
