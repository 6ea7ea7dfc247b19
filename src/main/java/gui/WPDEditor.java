/*
 * Starts the editor by creating the Display, the Resources model, the screensaver map and the
 * font. It then lays out the two-column main window: the folder tree and screensaver table on the
 * left, the resource table on the right. A File menu's save asks for a target folder and opens
 * ProgressBarSaveDialog on it, and the SWT event loop runs until the window is disposed.
 * copy_icon_files walks a folder tree and copies each control's icon files from the working folder
 * into the same place under a target folder.
 */
package gui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import resources.Directory;
import resources.Element;

/**
 * The start of the editor: the main window with the folder tree and the screensaver images beside
 * the resource table, and the menu that saves the project to a target folder.
 */
public class WPDEditor {
	public static Shell shell;
	public static Font font;
	/**
	 * Each constant begins with the separator so it can be appended to a base folder; base plus
	 * DIR_IMG_SHAPE gives base/img/shape.
	 */
	public static final String DIR_USER = File.separator + "user";
	public static final String DIR_IMG = File.separator + "img";
	public static final String DIR_IMG_SHAPE = DIR_IMG + File.separator + "shape";
	/**
	 * Screensaver images: the key is {name, source path}, the value the image's row in the
	 * screensaver table.
	 */
	public static LinkedHashMap<String[], TableItem> ss_rIDs;

	public static void main(String[] args) {
		Display display = new Display();
		new Resources();
		// Keys are arrays, which compare by identity, so an entry is reached only through the very
		// array put in, never by equal contents; the delete button therefore removes entries by
		// their row.
		ss_rIDs = new LinkedHashMap<String[], TableItem>();
		// Set before the views are built, since WidokKatalogi and the screensaver table apply it
		// to their widgets.
		font = display.getSystemFont();

		shell = new Shell(display);
		shell.setText("Edytor zasobów panelu");
		shell.setLayout(new GridLayout(2, false));

		Composite comp_dirs = new Composite(shell, SWT.NONE);
		comp_dirs.setLayout(new GridLayout());
		comp_dirs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		// The tree goes first in the left column and the screensaver table under it.
		new WidokKatalogi(comp_dirs);
		screensaver(comp_dirs);

		Composite comp_res = new Composite(shell, SWT.NONE);
		comp_res.setLayout(new GridLayout());
		comp_res.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		new WidokZasoby(comp_res);

		Menu bar = new Menu(shell, SWT.BAR);
		MenuItem file = new MenuItem(bar, SWT.CASCADE);
		file.setText("Plik");
		Menu file_menu = new Menu(shell, SWT.DROP_DOWN);
		file.setMenu(file_menu);
		MenuItem save = new MenuItem(file_menu, SWT.PUSH);
		save.setText("Zapisz...");
		save.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dd = new DirectoryDialog(shell);
				dd.setText("Wybierz folder docelowy");
				String folder = dd.open();
				// A cancelled folder dialog returns null and nothing is saved.
				if (folder != null) new ProgressBarSaveDialog(shell, true, folder).open();
			}
		});
		shell.setMenuBar(bar);

		shell.setBounds(display.getPrimaryMonitor().getClientArea());
		shell.open();
		// Runs until the window is disposed; main then disposes the Display and returns.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		display.dispose();
	}

	// The screensaver images: a table of name and source path, with buttons to add and remove.
	private static void screensaver(Composite comp) {
		Label title = new Label(comp, SWT.NONE);
		title.setText("Wygaszacz ekranu");
		final Table ss_list = new Table(comp, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		ss_list.setHeaderVisible(true);
		ss_list.setFont(font);
		GridData gd_ss = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd_ss.heightHint = 150;
		ss_list.setLayoutData(gd_ss);
		String[] titles = { "Nazwa", "Plik" };
		for (String t : titles) {
			TableColumn column = new TableColumn(ss_list, SWT.NONE);
			column.setText(t);
			column.setWidth(120);
		}

		Composite comp_tb = new Composite(comp, SWT.NONE);
		comp_tb.setLayout(new RowLayout());
		Button add = new Button(comp_tb, SWT.NONE);
		add.setText("Dodaj obraz");
		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(shell, SWT.OPEN);
				fd.setFilterExtensions(new String[] { "*.png;*.jpg;*.jpeg;*.bmp;*.gif" });
				String path = fd.open();
				if (path == null) return;
				// Drops only the last extension: "beach.day.png" gives "beach.day", and a name
				// without a dot stays whole.
				String name = new File(path).getName().replaceFirst("[.][^.]*$", "");
				TableItem item = new TableItem(ss_list, SWT.NONE);
				item.setText(new String[] { name, path });
				ss_rIDs.put(new String[] { name, path }, item);
			}
		});
		Button del = new Button(comp_tb, SWT.NONE);
		del.setText("Usuń obraz");
		del.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem[] sel = ss_list.getSelection();
				// Drops every map entry whose row is among the selected ones, before those rows
				// are disposed; entries mapped to no row stay.
				ss_rIDs.values().removeAll(Arrays.asList(sel));
				for (TableItem item : sel) item.dispose();
			}
		});
	}

	/**
	 * Copies img/shape/<icon>.png of every control under dir, folders inside folders too, into
	 * dirName + DIR_IMG_SHAPE. Icons whose file is missing are skipped.
	 */
	public static void copy_icon_files(Directory dir, String dirName) {
		for (Element el : dir.list) {
			// Exact class test: only Directory itself is walked into, and every other element is
			// read for its icons.
			if (el.getClass().equals(Directory.class)) {
				copy_icon_files((Directory) el, dirName);
				continue;
			}
			for (String icon : el.getIcons()) {
				// Icon names carry no extension: icon "lamp" is read from the working folder's
				// img/shape/lamp.png.
				File src = new File(System.getProperty("user.dir") + DIR_IMG_SHAPE + File.separator + icon + ".png");
				if (!src.exists()) continue;
				try {
					// Files.copy creates no folders, so dirName + DIR_IMG_SHAPE has to exist;
					// otherwise the IOException is printed and the loop goes on. REPLACE_EXISTING
					// lets a second save into the same folder overwrite the first.
					Files.copy(src.toPath(), new File(dirName + DIR_IMG_SHAPE + File.separator + icon + ".png").toPath(),
							StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
