package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A JList whose entries can be edited in place, as a JTable's cells are. Editing starts through
 * editCellAt() when both the editor and the model allow it; the editor component is laid over the
 * entry. When editing stops, the editor's value goes to the model's setValueAt(). A mouse press on
 * the list stops an edit in progress.
 */
@SuppressWarnings("serial")
public class JEditableList extends JList {
	private ListCellEditor mCellEditor = null;
	private Component mEditorComponent = null;
	private int mEditingIndex = -1;

	private CellEditorListener mEditorListener = new CellEditorListener() {
		public void editingStopped(ChangeEvent e) {
			Object value = mCellEditor.getCellEditorValue();
			int index = mEditingIndex;
			removeEditor();
			if (getModel() instanceof EditableListModel) {
				((EditableListModel) getModel()).setValueAt(value, index);
			}
		}

		public void editingCanceled(ChangeEvent e) {
			removeEditor();
		}
	};

	public JEditableList(ListModel model) {
		super(model);
	}

	public void setCellEditor(ListCellEditor editor) {
		mCellEditor = editor;
	}

	public ListCellEditor getCellEditor() {
		return mCellEditor;
	}

	public boolean isEditing() {
		return null != mEditorComponent;
	}

	/**
	 * Starts editing the entry at index if the editor accepts the event and the model the entry.
	 * @return true if editing started
	 */
	public boolean editCellAt(int index, EventObject e) {
		if (null == mCellEditor || index < 0 || index >= getModel().getSize()) {
			return false;
		}
		if (isEditing() && !mCellEditor.stopCellEditing()) {
			return false;
		}
		if (!mCellEditor.isCellEditable(e)) {
			return false;
		}
		if (!(getModel() instanceof EditableListModel)
				|| !((EditableListModel) getModel()).isCellEditable(index)) {
			return false;
		}
		Component component = mCellEditor.getListCellEditorComponent(this,
				getModel().getElementAt(index), isSelectedIndex(index), index);
		Rectangle bounds = getCellBounds(index, index);
		if (null == component || null == bounds) {
			return false;
		}
		mEditorComponent = component;
		mEditingIndex = index;
		mCellEditor.addCellEditorListener(mEditorListener);
		component.setBounds(bounds);
		add(component);
		component.validate();
		repaint(bounds);
		return true;
	}

	/**
	 * Takes the editor component away without telling the editor.
	 */
	public void removeEditor() {
		if (null != mEditorComponent) {
			mCellEditor.removeCellEditorListener(mEditorListener);
			Rectangle bounds = mEditorComponent.getBounds();
			remove(mEditorComponent);
			mEditorComponent = null;
			mEditingIndex = -1;
			repaint(bounds);
			requestFocusInWindow();
		}
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED && isEditing()) {
			mCellEditor.stopCellEditing();
		}
		super.processMouseEvent(e);
	}
}
