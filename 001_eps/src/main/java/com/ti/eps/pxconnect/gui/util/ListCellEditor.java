package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;

import javax.swing.CellEditor;
import javax.swing.JList;

/**
 * Editor for the entries of a JEditableList.
 */
public interface ListCellEditor extends CellEditor {

	/**
	 * Returns the component that edits value, the entry at index of list.
	 */
	Component getListCellEditorComponent(JList list, Object value, boolean isSelected, int index);

}
