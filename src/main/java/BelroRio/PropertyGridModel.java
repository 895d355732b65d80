package BelroRio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of the property grid: a head row for each category, then its properties, in the order
 * added. Column 0 is the name, column 1 the value.
 */
public class PropertyGridModel extends AbstractTableModel
{
	static class Row
	{
		String category, name;
		Object value, choices;
		boolean head, hasChoices, masked;
	}

	private List<Row> rows = new ArrayList<Row>();

	public void addProperty(String category, String name, Object value, Object choices, boolean hasChoices, boolean masked)
	{
		if (rows.isEmpty() || !category.equals(rows.get(rows.size() - 1).category))
		{
			Row head = new Row();
			head.category = category;
			head.head = true;
			rows.add(head);
		}
		Row row = new Row();
		row.category = category;
		row.name = name;
		row.value = value;
		row.choices = choices;
		row.hasChoices = hasChoices;
		row.masked = masked;
		rows.add(row);
	}

	Row getRow(int index)
	{
		return rows.get(index);
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public String getColumnName(int column)
	{
		return column == 0 ? "Property" : "Value";
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Row row = rows.get(rowIndex);
		if (row.head)
		{
			return columnIndex == 0 ? row.category : "";
		}
		if (columnIndex == 0)
		{
			return row.name;
		}
		// A masked value shows as asterisks.
		return row.masked && !StringUtils.isNullOrEmpty((String)row.value) ? "******" : row.value;
	}

	/**
	 * Every cell is editable, so every click reaches the grid's editor.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		rows.get(rowIndex).value = value;
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
