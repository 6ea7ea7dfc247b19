package resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A folder of the project tree; its "name" value is the name shown in the tree.
 */
public class Directory extends Element {
	public ArrayList<Element> list = new ArrayList<Element>();

	public Directory(String name) {
		setValue("name", name);
	}

	public Directory(LinkedHashMap<String, String> values) {
		setValues(values);
	}

	public void add(Element el) {
		list.add(el);
	}

	public void remove(Element el) {
		list.remove(el);
	}

	@Override
	public String getType() {
		return "Folder";
	}
}
