/*
 * Tests the static Resources registry. One test builds a control for each systype inside a folder
 * made by EditorTest helpers. It checks which class is chosen, the parent, the key order of the
 * metadata maps, and removal. The other test fills the shared page, assignment and value maps,
 * then moves pages, clears defaults, removes a page and clears everything. Each test calls new
 * Resources() before touching the static fields.
 */
package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;

import resources.Analog;
import resources.AnalogSensor;
import resources.Blind;
import resources.Control;
import resources.Dimmer;
import resources.Directory;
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

public class ResourcesTest {
	@Test
	public void addResourceGivesEachSystypeItsClassAndRemoveTakesItOut() {
		new Resources();
		Directory dir = EditorTest.folder("Salon", Resources.MainDirectory);
		// The types and classes arrays are parallel, so index i pairs a systype with its expected
		// class, and "unknown" expects the plain Control fallback.
		String[] types = { "output", "blind", "partition", "dimmer", "rgb", "thermometer", "thermostate", "logic",
				"sensor", "analog_sensor", "analog", "multiroom_zone", "multiroom_player", "multiroom_radio", "unknown" };
		Class<?>[] classes = { Output.class, Blind.class, Partition.class, Dimmer.class, RGBW.class, Thermometer.class,
				Thermostate.class, Logic.class, Sensor.class, AnalogSensor.class, Analog.class, MultiroomZone.class,
				MultiroomPlayer.class, MultiroomRadio.class, Control.class };
		for (int i = 0; i < types.length; i++) {
			// Each control gets a distinct name, c0 to c14.
			LinkedHashMap<String, String> v = EditorTest.output("c" + i, "false");
			v.put("systype", types[i]);
			Control c = Resources.addResource(v, dir);
			assertEquals(types[i], classes[i], c.getClass());
			assertSame(dir, c.getParent());
			assertEquals("Kontrolka", c.getType());
			// The fallback Control is checked only for class, parent and type.
			if (c.getClass() == Control.class) continue;
			assertSame(v, c.getValues());
			ArrayList<String> names = new ArrayList<String>(c.getVTypes().keySet());
			// Every typed control's metadata starts with these four keys in this order, and its
			// labels and enables use exactly the same key order.
			assertEquals(Arrays.asList("systype", "sysname", "name", "icon1"), names.subList(0, 4));
			assertEquals(names, new ArrayList<String>(c.getLabels().keySet()));
			assertEquals(names, new ArrayList<String>(c.getEnables().keySet()));
			assertFalse(c.getEnables().get("systype"));
		}
		// The folder holds one child per systype, the fallback included.
		assertEquals(types.length, dir.list.size());
		Control first = (Control) dir.list.get(0);
		assertArrayEquals(new String[] { "lamp", "lamp_on" }, first.getIcons());
		// removeResource returns the control it detached; the folder itself stays in
		// MainDirectory.
		assertSame(first, Resources.removeResource(first));
		assertFalse(dir.list.contains(first));
		assertTrue(Resources.MainDirectory.list.contains(dir));
	}

	@Test
	public void pagesAreSwappedRemovedAndCleared() {
		new Resources();
		Resources.pages.put(1, "Parter");
		Resources.pages.put(2, "Piętro");
		Resources.assignResource2Page(5, 1);
		Resources.assignResource2Page(6, 1);
		Resources.assignResource2Page(7, 2);
		Resources.values.put(5, new String[] { "output", "default" });
		Resources.values.put(6, new String[] { "output", "yes" });
		Resources.values.put(7, new String[] { "output", "yes" });

		// Swapping pages 1 and 2 exchanges both names and assignments, so page 1 now holds
		// resource 7 and page 2 holds resources 5 and 6.
		Resources.movePage(1, 2);
		assertEquals("Piętro", Resources.getPageName(1));
		assertEquals(Arrays.asList(5, 6), Resources.getResourcesByPage(2));
		assertEquals(Arrays.asList(7), Resources.getResourcesByPage(1));

		Resources.attrs = new LinkedHashMap<String, String[]>();
		Resources.attrs.put("output", new String[] { "systype", "default" });
		// Here attrs puts "default" at index 1 of an output's values, so clearing turns resource
		// 7's "yes" into "no".
		Resources.clearDefault2AllResources();
		assertEquals("no", Resources.getResourceValues(7)[1]);

		// Removing page 2 also drops the assignments and values of its resources, while resource 7
		// stays on page 1.
		Resources.removePage(2);
		assertFalse(Resources.pages.containsKey(2));
		assertTrue(Resources.getResourcesByPage(2).isEmpty());
		assertFalse(Resources.values.containsKey(5));
		assertEquals(Integer.valueOf(1), Resources.getPageByResource(7));

		Resources.clear();
		assertTrue(Resources.pages.isEmpty() && Resources.res_assign.isEmpty() && Resources.values.isEmpty());
	}
}
