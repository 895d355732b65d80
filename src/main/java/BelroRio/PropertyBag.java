package BelroRio;

import java.util.HashMap;

/**
 * Named objects of an operation context.
 */
public class PropertyBag {
	private final ParameterSet parameters = new ParameterSet();
	private final java.util.LinkedHashMap<String, String> pending = new java.util.LinkedHashMap<String, String>();
	private final java.util.List<String> columns = new java.util.ArrayList<String>();

	/** The context's parameters; values given to setValue join them at commit. */
	public ParameterSet getParameters() {
		return parameters;
	}

	public void setValue(String name, String value) {
		pending.put(name, value);
	}

	public void commit() {
		for (java.util.Map.Entry<String, String> e : pending.entrySet()) parameters.set(e.getKey(), e.getValue());
		pending.clear();
	}

	/** The columns asked for ("*" for all). */
	public java.util.List<String> getColumns() {
		return columns;
	}

	private HashMap<String, Object> objects = new HashMap<String, Object>();

	public Object getObject(String name) {
		return objects.get(name);
	}

	/** The value as text, or null. */
	public String getString(String name) {
		Object o = objects.get(name);
		return o == null ? null : o.toString();
	}

	public void setObject(String name, Object value) {
		objects.put(name, value);
	}
}
