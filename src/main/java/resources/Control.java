package resources;

import java.util.LinkedHashMap;

/**
 * A control of the panel. Each subclass describes its attributes with setAttributes; the three
 * maps keep the order given, which is the order of the fields in the editor.
 */
public class Control extends Element {
	private LinkedHashMap<String, String> labels = new LinkedHashMap<String, String>();
	private LinkedHashMap<String, TypeEN> vtypes = new LinkedHashMap<String, TypeEN>();
	private LinkedHashMap<String, Boolean> enables = new LinkedHashMap<String, Boolean>();

	public void setAttributes(String[] names, String[] labels, TypeEN[] types, Boolean[] enables) {
		for (int i = 0; i < names.length; i++) {
			this.labels.put(names[i], labels[i]);
			this.vtypes.put(names[i], types[i]);
			this.enables.put(names[i], enables[i]);
		}
	}

	public LinkedHashMap<String, String> getLabels() {
		return labels;
	}

	public LinkedHashMap<String, TypeEN> getVTypes() {
		return vtypes;
	}

	public LinkedHashMap<String, Boolean> getEnables() {
		return enables;
	}

	@Override
	public String getType() {
		return "Kontrolka";
	}
}
