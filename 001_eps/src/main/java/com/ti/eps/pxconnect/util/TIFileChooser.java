package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.awt.Component;
import java.awt.FileDialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser of the application. On Mac it can show the native file dialog instead of the
 * Swing one; the caller reads the result the same way in both cases.
 */
public class TIFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	/** True when showDialog uses the native dialog */
	private boolean useNativeDialog;

	/** The filters added so far, for the native dialog */
	private CustomFilenameFilter filenameFilter = null;

	/**
	 * @param startDir folder shown first
	 * @param dialogType OPEN_DIALOG or SAVE_DIALOG
	 * @param useNativeMacDialog use the native file dialog (meant for Mac)
	 */
	public TIFileChooser(String startDir, int dialogType, boolean useNativeMacDialog) {
		super(startDir);
		setDialogType(dialogType);
		this.useNativeDialog = useNativeMacDialog;
	}

	/**
	 * Adds a filter for one extension (with its dot, e.g. ".tnc") and selects it. Folders stay
	 * visible so the user can navigate.
	 */
	public void addFilter(final String description, final String extension) {
		FileFilter filter = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() || SupportedFileTypes.getFileExtension(f.getName()).equalsIgnoreCase(extension);
			}

			public String getDescription() {
				return description;
			}
		};
		addChoosableFileFilter(filter);
		setFileFilter(filter);

		if (filenameFilter == null) {
			filenameFilter = new CustomFilenameFilter(description, extension);
		} else {
			filenameFilter.addFileType(description, extension);
		}
	}

	/**
	 * Adds a label below the file list that shows the full path of the current selection.
	 */
	public void setAccessory() {
		final JLabel label = new JLabel();
		label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				File f = (File) e.getNewValue();
				label.setText(f == null ? "" : f.getAbsolutePath());
			}
		});
		setAccessory(label);
	}

	/**
	 * Shows the dialog with the approve text already set (or the one of the dialog type).
	 * 
	 * @return APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION
	 */
	public int showDialog(Component parent) {
		if (!useNativeDialog) {
			return super.showDialog(parent, null);
		}
		FileDialog dialog = new FileDialog(JOptionPane.getFrameForComponent(parent), getDialogTitle(),
				getDialogType() == SAVE_DIALOG ? FileDialog.SAVE : FileDialog.LOAD);
		dialog.setDirectory(getCurrentDirectory().getAbsolutePath());
		if (filenameFilter != null) {
			dialog.setFilenameFilter(filenameFilter);
		}
		dialog.setVisible(true);
		if (dialog.getFile() == null) {
			return CANCEL_OPTION;
		}
		setSelectedFile(new File(dialog.getDirectory(), dialog.getFile()));
		return APPROVE_OPTION;
	}
}
