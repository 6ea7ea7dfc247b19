/*
 * Builds the folder tree and its create, rename and delete buttons, and keeps selected, the
 * element that the resource table and the dialogs read. A tree click sets selected from the item's
 * data and lists that folder with WidokZasoby.refresh. refresh rebuilds the whole tree from
 * Resources.MainDirectory and selects the item whose folder is selected. Delete removes the folder
 * through Resources and moves selected to its parent.
 */
package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import resources.Directory;
import resources.Element;

/**
 * The tree of folders under Resources.MainDirectory, with buttons to create, rename and delete
 * them. The selected folder is the one the resource table shows and where new controls go.
 */
public class WidokKatalogi {
	/**
	 * Static and read by other classes; it is reset to the main folder each time this view is
	 * built.
	 */
	public static Element selected = null;
	/**
	 * Static so refresh can be called without an instance; building a second view replaces it.
	 */
	private static Tree tree = null;

	public WidokKatalogi(Composite comp) {
		// Must be set before the refresh below, so the root item comes out selected.
		selected = Resources.MainDirectory;

		tree = new Tree(comp, SWT.BORDER | SWT.SINGLE);
		tree.setFont(WPDEditor.font);
		GridData gd_tree = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_tree.widthHint = 250;
		tree.setLayoutData(gd_tree);
		tree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each item's data is the Directory that fill stored on it.
				selected = (Element) e.item.getData();
				WidokZasoby.refresh((Directory) selected);
			}
		});

		RowData rw_button_xx = new RowData();
		rw_button_xx.height = 32;
		rw_button_xx.width = 80;

		Composite comp_tb = new Composite(comp, SWT.NONE);
		comp_tb.setLayout(new RowLayout());

		Button add = new Button(comp_tb, SWT.NONE);
		add.setText("Utwórz");
		add.setToolTipText("Utwórz folder w wybranym folderze");
		add.setLayoutData(rw_button_xx);
		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new ManageStronyWindow(null);
			}
		});

		Button edit = new Button(comp_tb, SWT.NONE);
		edit.setText("Edytuj");
		edit.setToolTipText("Zmień nazwę wybranego folderu");
		edit.setLayoutData(rw_button_xx);
		edit.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new ManageStronyWindow((Directory) selected);
			}
		});

		Button del = new Button(comp_tb, SWT.NONE);
		del.setText("Usuń");
		del.setToolTipText("Usuń wybrany folder");
		del.setLayoutData(rw_button_xx);
		del.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The main folder is never removed.
				if (selected == Resources.MainDirectory) return;
				MessageBox messageBox = new MessageBox(WPDEditor.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
				messageBox.setText("Usuwanie");
				messageBox.setMessage("Czy napewno chcesz usunąć wybrany folder i wszystkie znajdujące się w nim kontrolki?");
				if (messageBox.open() == SWT.YES) {
					// selected becomes the parent of the removed folder, so the rebuilt tree
					// selects that parent and the table lists it.
					selected = Resources.removeResource(selected).getParent();
					refresh();
					WidokZasoby.refresh((Directory) selected);
				}
			}
		});

		refresh();
	}

	// Rebuilds the tree from the main folder and selects the selected folder in it.
	public static void refresh() {
		// Removing all items also disposes them, so the tree is built fresh each time.
		tree.removeAll();
		fill(new TreeItem(tree, SWT.NONE), Resources.MainDirectory);
	}

	private static void fill(TreeItem item, Directory dir) {
		item.setText(dir.getValue("name"));
		item.setData(dir);
		// Only folders become tree items; controls in the list are left out.
		for (Element el : dir.list) {
			if (el.getClass().equals(Directory.class)) fill(new TreeItem(item, SWT.NONE), (Directory) el);
		}
		item.setExpanded(true);
		// Compared by identity; if selected is in no listed folder, no item is selected.
		if (dir == selected) tree.setSelection(item);
	}
}
