package resources;

import java.util.LinkedHashMap;

/**
 * A node of the project tree: a folder or a control. Its attributes live in one values map, which
 * is kept as given, so whoever holds the map edits the element itself.
 */
public abstract class Element {
	public enum TypeEN {
		None, Int, Long, Text, TextMulti, ComboKey, Combo, Date, FileLoad, ImageFileLoad
	};

	private Element parent = null;
	private LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public Element getParent() {
		return parent;
	}

	public void setParent(Element parent) {
		this.parent = parent;
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	public LinkedHashMap<String, String> getValues() {
		return values;
	}

	public void setValues(LinkedHashMap<String, String> values) {
		this.values = values;
	}

	public abstract String getType();

	// Names of the icon files in img/shape, without ".png"; an element with no icons has none.
	public String[] getIcons() {
		return new String[0];
	}
}
