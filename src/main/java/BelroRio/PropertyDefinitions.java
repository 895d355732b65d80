package BelroRio;

/**
 * The connection properties as ExcelDriverInfo lists them: ten strings a property (display name,
 * description, data type, choices, default, category, required, "", "false", key).
 */
public class PropertyDefinitions {
    /** sys_connection_props' view: a row a property, by these column names. */
    private static final String[] COLUMNS = {"Name", "ShortDescription", "Type", "Values", "Default", "Category", "Required", "Value",
            "IsSessionProperty", "PropertyName"};
    public static final Object DEFAULT_OPTIONS = null;
    private java.util.List<Row> rows;

    public java.util.List<Row> getRows() {
        if (rows == null) {
            rows = new java.util.ArrayList<>();
            for (int i = 0; i + FIELDS <= values.length; i += FIELDS) addRow(java.util.Arrays.copyOfRange(values, i, i + FIELDS), DEFAULT_OPTIONS);
        }
        return rows;
    }

    public int size() { return getRows().size(); }
    public Row getRow(int i) { return getRows().get(i); }

    /** Appends a property given as its ten strings; options are not consulted. */
    public void addRow(String[] fields, Object options) {
        Row row = new Row();
        for (int i = 0; i < FIELDS; i++) row.set(COLUMNS[i], fields[i]);
        getRows().add(row);
    }

    /** Rows by Name, ignoring case. */
    public void sort() { getRows().sort((a, b) -> a.get("Name").compareToIgnoreCase(b.get("Name"))); }

    /** The dialog's view: the count, and each property's fields by index. */
    public int getCount() { return values.length / FIELDS; }
    public String getName(int i) { return values[i * FIELDS + 9]; }
    public String getDescription(int i) { return values[i * FIELDS + 1]; }
    public String getDataType(int i) { return values[i * FIELDS + 2]; }
    public String getChoices(int i) { return values[i * FIELDS + 3]; }
    public String getDefaultValue(int i) { return values[i * FIELDS + 4]; }
    public String getCategory(int i) { return values[i * FIELDS + 5]; }
    public String getRequired(int i) { return values[i * FIELDS + 6]; }
    public String getType(int i) { return values[i * FIELDS + 7]; }

    public static final int FIELDS = 10;
    protected final String[] values;

    public PropertyDefinitions(String[] values) {
        this.values = values;
    }
}
