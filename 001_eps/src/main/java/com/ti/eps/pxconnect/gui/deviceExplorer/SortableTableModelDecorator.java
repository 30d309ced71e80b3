/*
 * Wraps a TableModel so a JTable shows its rows sorted by one column. Every read, write and
 * editability check turns the view row into the wrapped model's row first. The view-to-model list
 * and its inverse array are built lazily on first use. They are dropped, with a full data-changed
 * event, whenever the wrapped model fires a change or the sort column or direction changes.
 * setTable must run before setSortingStatus, which dereferences mTable. setTable hooks header
 * clicks to re-sort while keeping the same model rows selected, and wraps the header renderer to
 * draw an ArrowIcon on the sorted column.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class SortableTableModelDecorator extends AbstractTableModel {
	protected TableModel mTableModel;

    /**
     * Position i holds the row shown at view row i; null means it must be rebuilt before the next
     * lookup.
     */
    private ArrayList<ComparableRow> mViewToModel = null;
    /**
     * Inverse of mViewToModel: mModelToView[modelRow] is the view row showing it.
     */
    private int[] mModelToView = null;

    JTable mTable = null;
	
    private int mSortedColumn = 0;
    private boolean mSortedDescending = true;


	public SortableTableModelDecorator(TableModel tableModel) {
		this.mTableModel = tableModel;
		
		// Any change in the wrapped model, such as rows added or removed, invalidates both
		// mappings so no lookup uses indexes sized for the old row count.
		mTableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				clearModelViewMappings();
			}
		});
	}
	
	public void setTable(JTable table) {
		mTable = table;
        JTableHeader tableHeader = table.getTableHeader();
        if (tableHeader != null) {
            tableHeader.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                	// Editing is stopped before re-sorting so the pending value is written to the
                	// row it was typed into, while view indexes still mean the old order.
                	TableCellEditor tce = mTable.getCellEditor();
                	if (null != tce) {
                		tce.stopCellEditing();
                	}
                    JTableHeader h = (JTableHeader)e.getSource();
                    TableColumnModel columnModel = h.getColumnModel();
                    int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                    // The clicked view column is converted to a model column because columns may
                    // have been dragged into another order; -1 means the click hit no column.
                    int column = viewColumn == -1 ? -1 : columnModel.getColumn(viewColumn).getModelIndex();
                    if (column != -1) {
                    	// Selected view rows are turned into model rows before sorting, since the
                    	// sort changes what each view index means.
                    	int[] selectedRows = h.getTable().getSelectedRows();
                    	for (int i=0; i<selectedRows.length; i++) {
                    		selectedRows[i] = modelIndex(selectedRows[i]);
                    	}
                        // Clicking the sorted column flips its direction; any other column starts
                        // ascending. For example, with column 2 descending, a click on 2 gives
                        // ascending, and a click on 3 gives column 3 ascending.
                        setSortingStatus(column, mSortedColumn == column ? !mSortedDescending : false);
                        ListSelectionModel selModel = h.getTable().getSelectionModel();
                        selModel.clearSelection();
                        
                        for (int i=0; i<selectedRows.length; i++) {
                        	// viewIndex rebuilds the cleared mappings in the new order, so each
                        	// reselected row is the same model row at its new position.
                        	int currentRow = viewIndex(selectedRows[i]);
                        	selModel.addSelectionInterval(currentRow, currentRow);
                        }
                    }
                }
            });
            tableHeader.setDefaultRenderer(
                    new TableCellRendererDecorator(tableHeader.getDefaultRenderer()));
        }
	}
	
    public void setSortingStatus(int column, boolean descending) {
        this.mSortedColumn = column;
        this.mSortedDescending = descending;
        this.clearModelViewMappings();
        
        JTableHeader tableHeader = this.mTable.getTableHeader();
        if (tableHeader != null) {
        	tableHeader.repaint();
        }
    } 
    
    public int getSortedColumn() {
    	return this.mSortedColumn;
    }
    
    public boolean isSortedDescending() {
    	return this.mSortedDescending;
    }
    
    /**
     * Both lookups build their mapping on first use after a clear; viewIndex builds the
     * view-to-model list first.
     */
    public int modelIndex(int viewIndex) {
        return this.getViewToModel().get(viewIndex).mModelIndex;
    }

    public int viewIndex(int modelIndex) {
        return this.getModelToView()[modelIndex];
    }
    
    public int getRowCount() {
        return (mTableModel == null) ? 0 : mTableModel.getRowCount();
    }

    public int getColumnCount() {
        return (mTableModel == null) ? 0 : mTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return mTableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return mTableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return this.mTableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return this.mTableModel.getValueAt(this.modelIndex(row), column);
    }

    public void setValueAt(Object aValue, int row, int column) {
        try {
            this.mTableModel.setValueAt(aValue, this.modelIndex(row), column);
        } catch (Exception ex) {}
    }
    
    /**
     * size is the header font size, so the arrow scales with the text; columns that are not sorted
     * get no icon.
     */
    protected Icon getHeaderRendererIcon(int column, int size) {
        if (this.mSortedColumn != column) {
            return null;
        }
        return new ArrowIcon(mSortedDescending, size);
    }

    /**
     * fireTableDataChanged makes the JTable re-read every row, which rebuilds the mappings through
     * getValueAt.
     */
    private void clearModelViewMappings() {
    	this.mViewToModel = null;
    	this.mModelToView = null;
    	this.fireTableDataChanged();
    }
    
    /**
     * Starts from model order 0..n-1 and sorts with ComparableRow; Collections.sort is stable, so
     * rows with equal keys keep their model order. For example, values c, a, b sorted ascending
     * give model indexes 1, 2, 0.
     */
    private ArrayList<ComparableRow> getViewToModel() {
    	if (this.mViewToModel == null) {
	        int tableModelRowCount = this.mTableModel.getRowCount();
	        this.mViewToModel = new ArrayList<ComparableRow>(tableModelRowCount);
	        for (int row=0; row<tableModelRowCount; row++) {
	        	this.mViewToModel.add(row, new ComparableRow(row));
	        }
	        Collections.sort(this.mViewToModel);
    	}

        return this.mViewToModel;
    }

    /**
     * Inverts the list by storing each view position at its model index; continuing the example,
     * 1, 2, 0 gives 2, 0, 1.
     */
    private int[] getModelToView() {
    	if (this.mModelToView == null) {
    		int n = this.getViewToModel().size();
    		this.mModelToView = new int[n];
    		for (int i=0; i<n; i++) {
    			this.mModelToView[modelIndex(i)] = i;
    		}
    	}
    	
        return this.mModelToView;
    }

    private class TableCellRendererDecorator implements TableCellRenderer {
        private TableCellRenderer mTableCellRenderer;

        public TableCellRendererDecorator(TableCellRenderer tableCellRenderer) {
            this.mTableCellRenderer = tableCellRenderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = this.mTableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JLabel) {
                JLabel l = (JLabel)c;
                // With LEFT text position, the header text is placed to the left of the icon; only
                // JLabel renderers get the icon.
                l.setHorizontalTextPosition(JLabel.LEFT);
                // The renderer receives a view column, which is converted because mSortedColumn is
                // a model index.
                int modelColumn = table.convertColumnIndexToModel(column);
                l.setIcon(getHeaderRendererIcon(modelColumn, l.getFont().getSize()));
            }
            return c;
        }
    }

    /**
     * Orders strings by the rules of the default locale rather than by raw character codes.
     */
    private static final Collator collator = Collator.getInstance(Locale.getDefault());
    private class ComparableRow implements Comparable {
    	private int mModelIndex;

    	public ComparableRow(int index) {
    		this.mModelIndex = index;
    	}
    	public int compareTo(Object other) {
    		// A sorted column of -1 makes every row equal, so the stable sort leaves model order.
    		if (mSortedColumn == -1)
    			return 0;

    		Object thisRowColObject = mTableModel.getValueAt(mModelIndex, mSortedColumn);
    		Object otherRowColObject = mTableModel.getValueAt(((ComparableRow) other).mModelIndex, mSortedColumn);
    		
    		int comparison;
    		// Strings go through the collator; any other value is compared through its own
    		// Comparable, and descending order negates the result.
    		if (thisRowColObject instanceof String) {
    		    comparison = collator.compare(thisRowColObject, otherRowColObject);
    		} else {
    		    comparison = ((Comparable) thisRowColObject).compareTo(otherRowColObject);
    		}
    		if (comparison != 0) {
    		    return mSortedDescending ? -comparison : comparison;
    		}
    		return 0;
    	}
    }
}
