/*
 * Holds the editor's shared resource model in static fields. These are name maps between internal
 * type keys and display labels, page names keyed by number, resource-to-page assignments,
 * per-resource value arrays, attribute metadata and a root Directory tree. The constructor creates
 * the name maps, the page maps, the assignment map, the value map and MainDirectory. The page and
 * resource maps must exist before the static page and resource methods are used. addDir and
 * addResource grow the tree by creating a node from a key/value map, adding it to a directory and
 * linking it back to its parent. The page methods keep pages, res_assign and values consistent
 * with each other.
 */
package gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import resources.Analog;
import resources.AnalogSensor;
import resources.Blind;
import resources.Control;
import resources.Dimmer;
import resources.Directory;
import resources.Element;
import resources.Logic;
import resources.MultiroomPlayer;
import resources.MultiroomRadio;
import resources.MultiroomZone;
import resources.Output;
import resources.Partition;
import resources.RGBW;
import resources.Sensor;
import resources.Thermometer;
import resources.Thermostate;

public class Resources {
	/**
	 * Kinds of editor field; attr_types maps each attribute to one of these.
	 */
	public enum TypeEN {
		None, Int, Long, Text, TextMulti, ComboKey, Combo, Date, FileLoad, ImageFileLoad
	};

	// Attribute variables;
	final String systype = "Typ zasobu" ;
	final String sysname = "Nazwa zasobu" ;
	final String name = "Nazwa użytkowa" ;
	final String img1 = "Ikona stanu\n";
	final String img2 = "Ikona stanu\n";
	final String img3 = "Ikona stanu\n";
	final String defaultclick = "Domyślny zasób (klik)";
	final String defaultturn = "Domyslny zasób (obrót)";
	final String opencontrol = "KnobOpenControl";

	// prototype codes
	public static LinkedHashMap<String, String> type_naming, rtype_naming;
	// Pages values
	public static LinkedHashMap<Integer, String> pages;
	/**
	 * Maps a resource number to the number of the page it is on.
	 */
	public static LinkedHashMap<Integer, Integer> res_assign;
	/**
	 * Maps a resource number to its values; index 0 holds the type key used to look up attrs.
	 */
	public static LinkedHashMap<Integer, String[]> values;

	public static LinkedHashMap<String, String[]> attrs, attr_labels;
	public static LinkedHashMap<String, TypeEN[]> attr_types;
	public static LinkedHashMap<String, boolean[]> enable_edit, enable_add;
	public static Directory MainDirectory = null;

	public static Directory addDir(LinkedHashMap<String, String> vals, Directory dir) {
		Directory tmp_directory = new Directory(vals);
		dir.add(tmp_directory);
		tmp_directory.setParent(dir);
		return tmp_directory;
	}
	
	/**
	 * Picks the Control subclass from the "systype" entry. String.matches compares the whole
	 * string, so "analog" does not match "analog_sensor". A type with no branch yields a plain
	 * Control. A map without "systype" throws NullPointerException at the first test.
	 */
	public static Control addResource(LinkedHashMap<String, String> vals, Directory dir) {
		Control tmp_control = new Control();
		if (vals.get("systype").matches("output")) {
			tmp_control = new Output(vals);
		} else if (vals.get("systype").matches("blind")) {
			tmp_control = new Blind(vals);
		} else if (vals.get("systype").matches("partition")) {
			tmp_control = new Partition(vals);
		} else if (vals.get("systype").matches("dimmer")) {
			tmp_control = new Dimmer(vals);
		} else if (vals.get("systype").matches("rgb")) {
			tmp_control = new RGBW(vals);
		} else if (vals.get("systype").matches("thermometer")) {
			tmp_control = new Thermometer(vals);
		} else if (vals.get("systype").matches("thermostate")) {
			tmp_control = new Thermostate(vals);
		} else if (vals.get("systype").matches("logic")) {
			tmp_control = new Logic(vals);
		} else if (vals.get("systype").matches("sensor")) {
			tmp_control = new Sensor(vals);
		} else if (vals.get("systype").matches("analog_sensor")) {
			tmp_control = new AnalogSensor(vals);
		} else if (vals.get("systype").matches("analog")) {
			tmp_control = new Analog(vals);
		} else if (vals.get("systype").matches("multiroom_zone")) {
			tmp_control = new MultiroomZone(vals);
		} else if (vals.get("systype").matches("multiroom_player")) {
			tmp_control = new MultiroomPlayer(vals);
		} else if (vals.get("systype").matches("multiroom_radio")) {
			tmp_control = new MultiroomRadio(vals);
		}
		dir.add(tmp_control);
		// Links both ways, adding the child to the directory and setting its parent, so
		// removeResource can later find the directory through getParent.
		tmp_control.setParent(dir);
		return tmp_control;
	}
	
	/**
	 * The parent must be a Directory, because of the cast; the removed element is returned to the
	 * caller.
	 */
	public static Element removeResource(Element res) {
		((Directory)res.getParent()).remove(res);
		return res;
	}
	
	/**
	 * For each resource, finds the first attribute whose name is "default" in its type's attrs row
	 * and sets the matching value to "no". For example, if attrs for "output" is {systype, name,
	 * default}, values[2] becomes "no". Only the first match is changed.
	 */
	public static void clearDefault2AllResources() {
		Iterator<Map.Entry<Integer, String[]>> itrr = Resources.values.entrySet().iterator();
		while (itrr.hasNext()) {
			Map.Entry<Integer, String[]> tmp = itrr.next();
			for (int i = 0; i< tmp.getValue().length; i++) {
				if (attrs.get(tmp.getValue()[0])[i].matches("default")) {
					tmp.getValue()[i] = "no";
					break;
				}
			}
		}		
	}

	public static String getPageName(Integer nr) {
		return pages.get(nr);
	}

	public static Integer getPageByResource(Integer nr) {
		return res_assign.get(nr);
	}

	/**
	 * Scans every assignment and returns the resources whose page equals nr, in insertion order;
	 * the list is empty if the page has none.
	 */
	public static ArrayList<Integer> getResourcesByPage(Integer nr) {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, Integer>> itrp = Resources.res_assign.entrySet().iterator();
		while (itrp.hasNext()) {
			Map.Entry<Integer, Integer> tmp = itrp.next();
			if (tmp.getValue().equals(nr)) {
				ret.add(tmp.getKey());
			}
		}
		return ret;
	}

	public static String[] getResourceValues(Integer nr) {
		return Resources.values.get(nr);
	}

	/**
	 * put replaces any earlier page of the resource, so a resource is on at most one page.
	 */
	public static void assignResource2Page(Integer res, Integer page) {
		res_assign.put(res, page);
	}

	/**
	 * The resource list is built as a separate copy first, so removing entries from values and
	 * res_assign does not disturb the iteration.
	 */
	public static void removePage(Integer pageno) {
		Resources.pages.remove(pageno);
		Iterator<Integer> itrr = Resources.getResourcesByPage(pageno).iterator();
		while (itrr.hasNext()) {
			Integer resno = itrr.next();
			Resources.values.remove(resno);
			Resources.res_assign.remove(resno);
		}
	}

	// Swap the values of two resources
	public static void moveResource(Integer from, Integer to) {
		// Swaps the value arrays only: with 3 holding A and 5 holding B, 3 gets B and 5 gets A,
		// while page assignments stay as they were.
		String[] tmp_from = values.get(from);
		String[] tmp_to = values.get(to);
		values.put(from, tmp_to);
		values.put(to, tmp_from);
	}

	// Reassign resources from page, and re-assign page number
	public static void movePage(Integer from, Integer to) {
		String tmp_from = pages.get(from);
		String tmp_to = pages.get(to);
		pages.put(from, tmp_to);
		pages.put(to, tmp_from);
		// Both lists are gathered before any reassignment. Otherwise resources just moved to 'to'
		// would be found again and sent back. For example, with 1 on page 2 and 4 on page 3,
		// movePage(2, 3) puts 1 on page 3 and 4 on page 2.
		ArrayList<Integer> ass_from = getResourcesByPage(from);
		ArrayList<Integer> ass_to = getResourcesByPage(to);
		Iterator<Integer> itr_from = ass_from.iterator();
		while (itr_from.hasNext()) {
			assignResource2Page(itr_from.next(), to);
		}
		Iterator<Integer> itr_to = ass_to.iterator();
		while (itr_to.hasNext()) {
			assignResource2Page(itr_to.next(), from);
		}
	}

	// Remove all data
	public static void clear() {
		// Only the page, assignment and value maps are emptied; MainDirectory and the naming maps
		// keep their contents.
		pages.clear();
		res_assign.clear();
		values.clear();
	}	
	
	// Constructor
	public Resources() {
		// Static fields are assigned through the instance, so each new Resources replaces the
		// shared state for every user of the class.
		this.MainDirectory = new Directory("MAIN");
		type_naming = new LinkedHashMap<String, String>();
		rtype_naming = new LinkedHashMap<String, String>();
		Resources.type_naming.put("output", "Wyjście");
		Resources.type_naming.put("blind", "Roleta");
		Resources.type_naming.put("partition", "Partycja");
		Resources.type_naming.put("sensor", "Czujka");
		Resources.type_naming.put("thermometer", "Termometr");
		Resources.type_naming.put("thermostate", "Termostat");
		Resources.type_naming.put("logic", "Logika");
		Resources.type_naming.put("dimmer", "Ściemniacz");
		Resources.type_naming.put("rgb", "RGB");
		Resources.type_naming.put("analog", "Wyjście analogowe");
		Resources.type_naming.put("analog_sensor", "Czujnik analogowy");
		Resources.type_naming.put("multiroom_zone", "Multiroom: Strefa");
		Resources.type_naming.put("multiroom_player", "Multiroom: Odtwarzacz");
		Resources.type_naming.put("multiroom_radio", "Multiroom: Radio");
		// rtype_naming is the exact inverse of type_naming, turning a display label chosen in the
		// UI back into the internal type key.
		Resources.rtype_naming.put("Wyjście", "output");
		Resources.rtype_naming.put("Roleta", "blind");
		Resources.rtype_naming.put("Partycja", "partition");
		Resources.rtype_naming.put("Czujka", "sensor");
		Resources.rtype_naming.put("Termometr", "thermometer");
		Resources.rtype_naming.put("Termostat", "thermostate");
		Resources.rtype_naming.put("Logika", "logic");
		Resources.rtype_naming.put("Ściemniacz", "dimmer");
		Resources.rtype_naming.put("RGB", "rgb");
		Resources.rtype_naming.put("Wyjście analogowe", "analog");
		Resources.rtype_naming.put("Czujnik analogowy", "analog_sensor");
		Resources.rtype_naming.put("Multiroom: Strefa","multiroom_zone");
		Resources.rtype_naming.put("Multiroom: Odtwarzacz","multiroom_player");
		Resources.rtype_naming.put("Multiroom: Radio","multiroom_radio");
		
		this.pages = new LinkedHashMap<Integer, String>();
		this.res_assign = new LinkedHashMap<Integer, Integer>();
		this.values = new LinkedHashMap<Integer, String[]>();
	}
}
