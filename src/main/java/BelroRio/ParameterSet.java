package BelroRio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's name-value set; the i-th value of a many-valued name is kept as "name#i".
 */
public class ParameterSet {
	/** The names in the order set; a name with several #i values comes once, without its #i. */
	public String[] getNames() {
		java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<String>();
		for (String key : values.keySet()) {
			String name = key.replaceFirst("#\\d+$", "");
			names.add(getValues(name).size() > 1 ? name : key);
		}
		return names.toArray(new String[0]);
	}

	/** The names that match the pattern, where * stands for any characters ("xyz:*"). */
	public String[] getNamesMatching(String pattern) {
		String regex = java.util.regex.Pattern.quote(pattern).replace("*", "\\E.*\\Q");
		List<String> list = new ArrayList<String>();
		for (String name : getNames()) if (name.matches(regex)) list.add(name);
		return list.toArray(new String[0]);
	}

	/** The number of values set by setIndexed under the name, else 1 when it is set, else 0. */
	public int getValueCount(String name) {
		int n = getValues(name).size();
		return n > 0 ? n : values.containsKey(name) ? 1 : 0;
	}

	private LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public void set(String name, String value) {
		values.put(name, value);
	}

	public void setIndexed(String name, String value, int index) {
		set(name + "#" + index, value);
	}

	/** The values set by setIndexed under the name, in the order they were set. */
	public List<String> getValues(String name) {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (e.getKey().startsWith(name + "#"))
				list.add(e.getValue());
		}
		return list;
	}

	/** The value, or null when unset. */
	public String getValue(String name) {
		return values.get(name);
	}
}
