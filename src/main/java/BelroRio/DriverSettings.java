/*
 * Holds setting values in an EnumMap keyed by Setting. The constructor seeds defaults for table
 * sorting, bracket quoting, and several capability flags set to false. A shared instance sits in
 * current, and the typed getters read a raw value and convert it. They return the caller's default
 * only when the key has no entry.
 */
package BelroRio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The driver's setting values; a setting without a value is absent and its user's default applies.
 */
public class DriverSettings {
    /**
     * A static, mutable shared instance, so whatever is assigned here is what later reads of
     * current see.
     */
    public static DriverSettings current = new DriverSettings();
    private final Map<Setting, Object> values = new EnumMap<>(Setting.class);

    public DriverSettings() {
        values.put(Setting.SortTables, true);
        values.put(Setting.IdentifierOpenQuote, "[");
        values.put(Setting.IdentifierCloseQuote, "]");
        values.put(Setting.SupportTransaction, false);
        values.put(Setting.SupportsMultipleCatalogs, false);
        values.put(Setting.SupportsMultipleSchemas, false);
        values.put(Setting.IsBulkModeSupport, false);
    }

    public Object get(Setting setting) {
        return values.get(setting);
    }

    public boolean getBoolean(Setting setting, boolean defaultValue) {
        Object value = get(setting);
        return value == null ? defaultValue : StringUtils.toBoolean(value.toString(), defaultValue);
    }

    public String getString(Setting setting) {
        return getString(setting, null);
    }

    public String getString(Setting setting, String defaultValue) {
        Object value = get(setting);
        // A String[] value is joined with commas, e.g. {"a","b"} gives "a,b"; getStringArray
        // splits such text back into items.
        return value == null ? defaultValue : value instanceof String[] ? String.join(",", (String[]) value) : value.toString();
    }

    /** A comma-separated text value gives its items. */
    public String[] getStringArray(Setting setting) {
        Object value = get(setting);
        return value == null ? null : value instanceof String[] ? (String[]) value : StringUtils.split(value.toString(), ',');
    }
}
