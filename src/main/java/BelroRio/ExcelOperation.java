package BelroRio;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import cdata.jdbc.excel.ExcelConnection;

/**
 * The properties of the operations on one table of a connection (no table: the workbook's table
 * names); each call runs the operation of its kind.
 */
class ExcelOperation extends PropertyBag {
	ExcelOperation(ExcelConnection connection, QueryDefinition query, String table) {
		setObject("connection", connection);
		setObject("query", query);
		setObject("Table", table);
	}

	/** Runs the open operation, which puts the workbook's handle in the holder. */
	void execute(OpenFileOperation operation, ParameterSet parameters, HandleHolder holder) throws ExcelException {
		operation.run(this, parameters, holder);
	}

	/** Every row of the table, typed as the connection's type detection sees the columns. */
	QueryResult select() throws Exception {
		return (QueryResult) new SelectOperation(SelectOperation.ROWS).run(this, false);
	}

	ColumnInfo[] getColumnInfo() throws Exception {
		return (ColumnInfo[]) new SelectOperation(SelectOperation.COLUMNS).run(this, false);
	}

	@SuppressWarnings("unchecked")
	List<String> getTableNames() throws Exception {
		return (List<String>) new SelectOperation(SelectOperation.TABLES).run(this, false);
	}

	/** columns null: all, in order. */
	int insert(String[] columns, List<Object[]> rows) throws Exception {
		return (Integer) new InsertOperation(columns, rows).run(this, true);
	}

	/** where and newValues get the full row; newValues gives the new values of columns. */
	int update(String[] columns, Predicate<Object[]> where, Function<Object[], Object[]> newValues) throws Exception {
		return (Integer) new UpdateOperation(columns, where, newValues).run(this, true);
	}

	int delete(Predicate<Object[]> where) throws Exception {
		return (Integer) new DeleteOperation(where).run(this, true);
	}

	void renameColumn(String oldName, String newName) throws Exception {
		new AlterOperation(oldName, newName).run(this, true);
	}

	void renameTable(String newName) throws Exception {
		new AlterOperation(null, newName).run(this, true);
	}
}
