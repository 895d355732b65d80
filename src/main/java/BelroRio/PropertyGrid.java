package BelroRio;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * A table of properties that edits its own cells: a click on a value opens a combo box for a
 * property with choices, a password field for a masked one, a text field otherwise. The value
 * is set when the choice is made, on Enter, or when the field loses the focus.
 */
public class PropertyGrid extends JTable
{
	private PropertyGridModel model;
	private final PropertyCellEditor editor = new PropertyCellEditor(this);
	private final List<PropertyGridObserver> observers = new ArrayList<PropertyGridObserver>();
	private final List<PropertyGridHandler> handlers = new ArrayList<PropertyGridHandler>();

	public PropertyGrid()
	{
		getTableHeader().setReorderingAllowed(false);
		// Category heads are drawn in bold.
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				c.setFont(model.getRow(row).head ? c.getFont().deriveFont(Font.BOLD) : c.getFont());
				return c;
			}
		});
	}

	public void setPropertyModel(PropertyGridModel model)
	{
		this.model = model;
		setModel(model);
	}

	public void refresh()
	{
		model.fireTableDataChanged();
	}

	public void addListener(PropertyGridObserver observer)
	{
		observers.add(observer);
	}

	public void addListener(PropertyGridHandler handler)
	{
		handlers.add(handler);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		return editor;
	}

	/**
	 * Shows the picked row's status, and opens the editor on a property's value.
	 */
	public void handleMouseEvent(MouseEvent e)
	{
		final int row = rowAtPoint(e.getPoint());
		if (row < 0)
		{
			return;
		}
		final PropertyGridModel.Row r = model.getRow(row);
		for (PropertyGridHandler h : handlers)
		{
			h.showStatus(r.head, r.head ? r.category : r.name);
		}
		if (r.head || columnAtPoint(e.getPoint()) != 1 || e.getID() != MouseEvent.MOUSE_PRESSED)
		{
			return;
		}
		final Component field;
		if (r.hasChoices)
		{
			final JComboBox<Object> box = new JComboBox<Object>((Object[])r.choices);
			box.setSelectedItem(r.value);
			box.addActionListener(a -> setValue(box, row, box.getSelectedItem()));
			SwingUtilities.invokeLater(() -> box.showPopup());
			field = box;
		}
		else
		{
			final JTextField text = r.masked ? new JPasswordField((String)r.value) : new JTextField((String)r.value);
			text.addActionListener(a -> setValue(text, row, text.getText()));
			text.selectAll();
			field = text;
		}
		field.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent f)
			{
				setValue(field, row, field instanceof JComboBox ? ((JComboBox<?>)field).getSelectedItem() : ((JTextField)field).getText());
			}
		});
		field.setBounds(getCellRect(row, 1, true));
		add(field);
		field.validate();
		field.requestFocusInWindow();
	}

	/**
	 * Closes the field and tells the observers. A field already closed does nothing.
	 */
	private void setValue(Component field, int row, Object value)
	{
		if (field.getParent() != this)
		{
			return;
		}
		if (field.isFocusOwner())
		{
			requestFocusInWindow();
		}
		remove(field);
		model.setValueAt(value, row, 1);
		for (PropertyGridObserver o : observers)
		{
			o.onPropertyChanged(model.getRow(row).name, (String)value);
		}
		repaint();
	}
}
