/*
 * Table cell editor that supplies no editing component and no value. It forwards mouse events to
 * the PropertyGrid and notifies registered listeners when editing stops.
 */
package BelroRio;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

class PropertyCellEditor implements TableCellEditor
{

	private PropertyGrid grid;
	private EventListenerList listeners;

	public PropertyCellEditor(PropertyGrid grid)
	{
		this.grid = grid;
		listeners = new EventListenerList();
	}


	@Override
	public Object getCellEditorValue()
	{
		return null;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent)
	{
		// Every mouse event that asks whether a cell is editable is handed to the grid, and the
		// answer is always true.
		if (anEvent instanceof MouseEvent)
		{
			this.grid.handleMouseEvent((MouseEvent) anEvent);
		}

		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}

	@Override
	public boolean stopCellEditing()
	{
		ChangeEvent ce;
		Object[] listeners = this.listeners.getListenerList();

		// EventListenerList stores class and listener in alternating slots, so the loop steps by
		// two and calls editingStopped with a new ChangeEvent on each CellEditorListener.
		for (int i = 0; i < listeners.length; i += 2)
		{
			if (listeners[i] == CellEditorListener.class)
			{
				ce = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingStopped(ce);
			}
		}

		return true;
	}

	@Override
	public void cancelCellEditing()
	{
	}

	@Override
	public void addCellEditorListener(CellEditorListener l)
	{
		this.listeners.add(CellEditorListener.class, l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l)
	{
		this.listeners.remove(CellEditorListener.class, l);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		return null;
	}

}
