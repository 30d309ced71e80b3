package com.ti.eps.pxconnect.gui.util;

import javax.swing.ListModel;

/**
 * A list model whose entries a JEditableList may edit in place.
 */
public interface EditableListModel extends ListModel {

	/**
	 * True if the entry at index may be edited.
	 */
	boolean isCellEditable(int index);

	/**
	 * Takes the value the editor returned when editing of the entry at index stopped.
	 */
	void setValueAt(Object value, int index);

}
