/*
 * Drives the real editor window from JUnit. inEditor runs WPDEditor.main on the test thread while
 * a helper thread waits for the window, posts the test body into the event loop and disposes the
 * window afterwards, which ends main. find walks the widget tree depth first, and press fires a
 * button's selection listeners directly. output, folder and show build model data through
 * Resources and list a folder as a tree click would.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

import resources.Directory;
import resources.Element;
import resources.Output;

/**
 * The jobs of the main window, each run inside the window that WPDEditor.main opens. The one
 * blocking dialog, the error box of a refused save, is closed by a posted Escape key.
 */
public class EditorTest {
	/**
	 * Like Runnable, but the body may throw checked exceptions.
	 */
	interface Body {
		void run() throws Exception;
	}

	// Starts WPDEditor.main on this thread and runs body in its event loop, then closes the window.
	static void inEditor(Body body) throws Throwable {
		final Thread ui = Thread.currentThread();
		final Throwable[] failure = new Throwable[1];
		// Cleared so the helper waits for this run's window, not the disposed one left by an
		// earlier test.
		WPDEditor.shell = null;
		new Thread(() -> {
			Display display = null;
			// Polls every 20 ms until main has built its window and a Display exists for the test
			// thread; findDisplay gives null before that.
			while (WPDEditor.shell == null || (display = Display.findDisplay(ui)) == null) {
				try { Thread.sleep(20); } catch (InterruptedException e) { return; }
			}
			// asyncExec runs the body on the UI thread once main's loop dispatches, so the body
			// may touch widgets.
			display.asyncExec(() -> {
				try { body.run(); } catch (Throwable t) { failure[0] = t; }
				// Disposed even when the body fails, so the loop in main ends and main returns.
				WPDEditor.shell.dispose();
			});
		}).start();
		WPDEditor.main(new String[0]);
		// A failure caught on the UI thread is rethrown here, after main has returned.
		if (failure[0] != null) throw failure[0];
	}

	static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control c : parent.getChildren()) {
			// A non-null text is compared only through a Button cast, so other types are searched
			// with null.
			if (type.isInstance(c) && (text == null || text.equals(((Button) c).getText()))) return type.cast(c);
			// Depth first in child order, so the first match wins when texts repeat.
			if (c instanceof Composite) {
				T found = find((Composite) c, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void press(Composite parent, String text) {
		// Listeners run at once on this thread; a missing button gives a NullPointerException.
		find(parent, Button.class, text).notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Holds all nine Output attributes: output("Lampa", "false") gives sysname "res_Lampa" and
	 * both defaults "false".
	 */
	static LinkedHashMap<String, String> output(String name, String def) {
		LinkedHashMap<String, String> v = new LinkedHashMap<String, String>();
		v.put("systype", "output");
		v.put("sysname", "res_" + name);
		v.put("name", name);
		v.put("icon1", "lamp");
		v.put("icon2", "lamp_on");
		v.put("default", def);
		v.put("defaultturn", def);
		v.put("opencontrol", "false");
		v.put("clicksound", "default");
		return v;
	}

	static Directory folder(String name, Directory parent) {
		LinkedHashMap<String, String> v = new LinkedHashMap<String, String>();
		v.put("name", name);
		return Resources.addDir(v, parent);
	}

	static void show(Directory dir) {
		// The same two steps as a tree click, without touching the tree widget.
		WidokKatalogi.selected = dir;
		WidokZasoby.refresh(dir);
	}

	@Test
	public void startOpensFolderTreeBesideResourceTable() throws Throwable {
		inEditor(() -> {
			assertEquals("MAIN", find(WPDEditor.shell, Tree.class, null).getItem(0).getText());
			assertSame(WPDEditor.shell, WidokZasoby.list.getShell());
			assertEquals(5, WidokZasoby.list.getColumnCount());
			assertSame(Resources.MainDirectory, WidokKatalogi.selected);
		});
	}

	@Test
	public void createdControlLandsInSelectedFolderAndTable() throws Throwable {
		inEditor(() -> {
			Directory sub = folder("Salon", Resources.MainDirectory);
			show(sub);
			ManageZasobyWindow w = new ManageZasobyWindow(null, "output");
			((ManText) w.HMFields.get("sysname")).setValue("out_1");
			((ManText) w.HMFields.get("name")).setValue("Lampa");
			((ManImageFile) w.HMFields.get("icon1")).setValue("lamp.png");
			((ManImageFile) w.HMFields.get("icon2")).setValue("lamp_on.png");
			// The new control is expected in the selected folder sub, not in the main folder.
			press(w.shell, "Dodaj");

			Element ctrl = sub.list.get(0);
			assertTrue(ctrl instanceof Output);
			assertSame(sub, ctrl.getParent());
			assertEquals("output", ctrl.getValue("systype"));
			// The field held "lamp.png", but the control is expected to keep "lamp", the form
			// getIcons returns.
			assertEquals("lamp", ctrl.getValue("icon1"));
			assertEquals(1, WidokZasoby.list.getItemCount());
			assertEquals("Lampa", WidokZasoby.list.getItem(0).getText(0).trim());
			assertTrue(w.shell.isDisposed());
		});
	}

	@Test
	public void editedControlKeepsTheOnlyDefault() throws Throwable {
		inEditor(() -> {
			resources.Control edited = Resources.addResource(output("Lampa", "false"), Resources.MainDirectory);
			resources.Control other = Resources.addResource(output("Brama", "true"), folder("Salon", Resources.MainDirectory));
			// A save refused for an empty field leaves the control as it was.
			ManageZasobyWindow refused = new ManageZasobyWindow(edited, null);
			((ManText) refused.HMFields.get("sysname")).setValue("out_2");
			((ManText) refused.HMFields.get("name")).setValue("");
			// The error box of the empty name blocks inside press until it is closed. The timer,
			// set beforehand, posts Escape down and up 500 ms later to dismiss it.
			Display display = Display.getCurrent();
			display.timerExec(500, () -> {
				Event esc = new Event();
				esc.keyCode = SWT.ESC;
				esc.character = SWT.ESC;
				for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
					esc.type = type;
					display.post(esc);
				}
			});
			press(refused.shell, "Zapisz");
			press(refused.shell, "Anuluj");
			// The refused save must leave sysname and name unchanged, though the fields held other
			// text.
			assertEquals("res_Lampa", edited.getValue("sysname"));
			assertEquals("Lampa", edited.getValue("name"));

			ManageZasobyWindow w = new ManageZasobyWindow(edited, null);
			// The field shows the label of the type, while the control keeps "output".
			assertEquals("Wyjście", ((ManText) w.HMFields.get("systype")).getValue());
			assertEquals("Lampa", ((ManText) w.HMFields.get("name")).getValue());
			LinkedHashMap<String, String> yesNo = new LinkedHashMap<String, String>();
			yesNo.put("false", "Nie");
			yesNo.put("true", "Tak");
			((ManText) w.HMFields.get("name")).setValue("Lampa 2");
			((ManCombo) w.HMFields.get("default")).setValue("true", yesNo);
			((ManCombo) w.HMFields.get("defaultturn")).setValue("true", yesNo);
			press(w.shell, "Zapisz");

			assertEquals("Lampa 2", edited.getValue("name"));
			assertEquals("output", edited.getValue("systype"));
			assertEquals("lamp", edited.getValue("icon1"));
			assertEquals("true", edited.getValue("default"));
			assertEquals("true", edited.getValue("defaultturn"));
			// other was added with default "true"; making edited the default is expected to reset
			// it, even in another folder.
			assertEquals("false", other.getValue("default"));
			assertEquals("false", other.getValue("defaultturn"));
		});
	}

	@Test
	public void copyAndCutPasteIntoAnotherFolder() throws Throwable {
		inEditor(() -> {
			Directory sub = folder("Salon", Resources.MainDirectory);
			resources.Control ctrl = Resources.addResource(output("Lampa", "false"), Resources.MainDirectory);
			show(Resources.MainDirectory);
			// Row 0 is expected to be ctrl, the control just added to the main folder.
			WidokZasoby.list.setSelection(0);
			press(WPDEditor.shell, "Kopiuj");
			show(sub);
			press(WPDEditor.shell, "Wklej");
			Element copy = sub.list.get(0);
			assertNotSame(ctrl, copy);
			// The pasted copy must have its own values map, so editing one leaves the other alone.
			assertNotSame(ctrl.getValues(), copy.getValues());
			assertEquals("Lampa", copy.getValue("name"));
			assertTrue(Resources.MainDirectory.list.contains(ctrl));

			show(Resources.MainDirectory);
			WidokZasoby.list.setSelection(0);
			press(WPDEditor.shell, "Wytnij");
			show(sub);
			press(WPDEditor.shell, "Wklej");
			assertFalse(Resources.MainDirectory.list.contains(ctrl));
			assertSame(sub, ctrl.getParent());
			// The earlier copy and the moved original.
			assertEquals(2, sub.list.size());
			assertEquals(2, WidokZasoby.list.getItemCount());
		});
	}

	@Test
	public void foldersAreListedCreatedAndRenamed() throws Throwable {
		inEditor(() -> {
			Directory sub = folder("Salon", Resources.MainDirectory);
			Resources.addResource(output("Lampa", "false"), sub);
			Resources.addResource(output("Brama", "false"), Resources.MainDirectory);
			WidokKatalogi.refresh();
			Tree tree = find(WPDEditor.shell, Tree.class, null);
			Event select = new Event();
			// The first child of the root item is sub, the only folder under the main one.
			select.item = tree.getItem(0).getItem(0);
			tree.notifyListeners(SWT.Selection, select);
			assertSame(sub, WidokKatalogi.selected);
			// Only Lampa is listed; Brama stays in the main folder.
			assertEquals(1, WidokZasoby.list.getItemCount());
			assertEquals("Lampa", WidokZasoby.list.getItem(0).getText(0).trim());
			// A row's icon goes when the table is listed again.
			Image icon = WidokZasoby.list.getItem(0).getImage();
			tree.notifyListeners(SWT.Selection, select);
			// Listing the table again is expected to dispose the previous rows' images.
			assertTrue(icon.isDisposed());

			// With null the dialog adds into selected, which the click above set to sub.
			ManageStronyWindow create = new ManageStronyWindow(null);
			find(create.shell, Text.class, null).setText("Kuchnia");
			press(create.shell, "Dodaj");
			// Index 1 because Lampa already sits at index 0.
			Directory created = (Directory) sub.list.get(1);
			assertEquals("Kuchnia", created.getValue("name"));
			assertEquals("Kuchnia", tree.getItem(0).getItem(0).getItem(0).getText());

			ManageStronyWindow rename = new ManageStronyWindow(created);
			find(rename.shell, Text.class, null).setText("Jadalnia");
			press(rename.shell, "Zapisz");
			assertEquals("Jadalnia", created.getValue("name"));
			assertEquals("Jadalnia", tree.getItem(0).getItem(0).getItem(0).getText());
		});
	}

	@Test
	public void removedScreensaverImageLeavesTheList() throws Throwable {
		inEditor(() -> {
			// The tree's parent is the left column, whose first Table is the screensaver list.
			Table images = find((Composite) find(WPDEditor.shell, Tree.class, null).getParent(), Table.class, null);
			TableItem row = new TableItem(images, SWT.NONE);
			WPDEditor.ss_rIDs.put(new String[] { "plaza", "/tmp/plaza.png" }, row);
			images.setSelection(row);
			press(WPDEditor.shell, "Usuń obraz");
			// The entry is removed through its row, so the map ends empty.
			assertTrue(WPDEditor.ss_rIDs.isEmpty());
			assertEquals(0, images.getItemCount());
		});
	}

	@Test
	public void saveWritesScreensaverImagesAndIconsOfTheWholeTree() throws Throwable {
		File tmp = Files.createTempDirectory("wpd").toFile();
		File image = new File(tmp, "plaza.png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", image);
		// A relative path, resolved against the working folder, which is the same place
		// copy_icon_files reads from.
		File icon = new File("img/shape/test_lamp.png");
		Files.copy(image.toPath(), icon.toPath());
		try {
			inEditor(() -> {
				LinkedHashMap<String, String> v = output("Lampa", "false");
				v.put("icon1", "test_lamp");
				v.put("icon2", "test_missing");
				Resources.addResource(v, folder("Salon", Resources.MainDirectory));
				// No row: the save is expected to need only the key.
				WPDEditor.ss_rIDs.put(new String[] { "moja plaza", image.getPath() }, null);
				// Saving twice to the same folder works as saving once.
				for (int i = 0; i < 2; i++) new ProgressBarSaveDialog(WPDEditor.shell, true, tmp.getPath()).open();
			});
			// Expected under user/ with the space turned into an underscore, scaled from 64 x 48
			// to 320 x 240.
			BufferedImage saved = ImageIO.read(new File(tmp, "user/moja_plaza.png"));
			assertEquals(320, saved.getWidth());
			assertEquals(240, saved.getHeight());
			assertTrue(new File(tmp, "img/shape/test_lamp.png").exists());
			// An icon with no source file is skipped, as copy_icon_files does.
			assertFalse(new File(tmp, "img/shape/test_missing.png").exists());
		} finally {
			// Removed even when the test fails, so the working folder's img/shape keeps only its
			// own icons.
			icon.delete();
		}
	}
}
