/*
 * Opens a dialog over the main window, which stays disabled until the dialog goes by save, cancel
 * or the window frame. With a folder the dialog renames it; with null it adds a new Directory
 * through Resources under WidokKatalogi.selected. An empty name shows an error box and keeps the
 * dialog open. A successful save rebuilds the tree with WidokKatalogi.refresh before closing.
 */
package gui;

import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import resources.Directory;

/**
 * Dialog that renames an existing folder, or for null creates a folder in the selected one.
 */
public class ManageStronyWindow {
	public Shell shell;

	public ManageStronyWindow(final Directory dir) {
		// Zablokuj okno główne na czas edycji
		WPDEditor.shell.setEnabled(false);
		shell = new Shell(WPDEditor.shell);
		if (dir != null) shell.setText("Edycja folderu");
		else shell.setText("Tworzenie nowego folderu");
		shell.setMinimumSize(400, -1);
		// Three columns to match ManField: the title label takes the first and gd2 spans the other
		// two.
		shell.setLayout(new GridLayout(3, false));

		GridData gd2 = new GridData();
		gd2.horizontalAlignment = SWT.FILL;
		gd2.grabExcessHorizontalSpace = true;
		gd2.horizontalSpan = 2;

		GridData gd3 = new GridData();
		gd3.horizontalAlignment = SWT.FILL;
		gd3.grabExcessHorizontalSpace = true;
		gd3.horizontalSpan = 3;

		final ManText name = new ManText(shell, gd2, "Nazwa", true, false, false);
		if (dir != null) name.setValue(dir.getValue("name"));

		// Przyciski zapisz i anuluj
		RowData rw_button_xx = new RowData();
		rw_button_xx.height = 32;
		rw_button_xx.width = 100;

		// gd3 spans all three columns, so the buttons get a row of their own under the field.
		Composite comp_tb = new Composite(shell, SWT.NONE);
		comp_tb.setLayout(new RowLayout());
		comp_tb.setLayoutData(gd3);
		Button Bsave = new Button(comp_tb, SWT.PUSH);
		if (dir != null) Bsave.setText("Zapisz");
		else Bsave.setText("Dodaj");
		Bsave.setLayoutData(rw_button_xx);
		Bsave.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Puste pole - przerwij zapis i pokaż błąd
				if (name.getValue().isEmpty()) {
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR);
					messageBox.setText("Błąd");
					if (dir != null) messageBox.setMessage("Nie można zapisać zmian! Nie wszystkie pola zostały wypełnione.\n\nSzczegóły błędu: name.");
					else messageBox.setMessage("Nie można dodać folderu! Nie wszystkie pola zostały wypełnione.\n\nSzczegóły błędu: name.");
					messageBox.open();
					return;
				}
				if (dir != null) {
					dir.setValue("name", name.getValue());
				} else {
					LinkedHashMap<String, String> vals = new LinkedHashMap<String, String>();
					vals.put("name", name.getValue());
					// The new folder goes into the folder selected in the tree; selected is typed
					// as Element, so this cast expects a Directory there.
					Resources.addDir(vals, (Directory) WidokKatalogi.selected);
				}
				WidokKatalogi.refresh();
				// shell.close() also fires shellClosed below, so the main window is enabled twice,
				// to the same state.
				shell.getParent().setEnabled(true);
				shell.close();
			}
		});
		Button Bcancel = new Button(comp_tb, SWT.PUSH);
		Bcancel.setText("Anuluj");
		Bcancel.setLayoutData(rw_button_xx);
		Bcancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.getParent().setEnabled(true);
				shell.close();
			}
		});

		// Listener zamknięcia okna
		shell.addShellListener(new ShellAdapter() {
			// Covers closing by the window frame, which runs neither button listener.
			public void shellClosed(ShellEvent e) {
				shell.getParent().setEnabled(true);
			}
		});

		// Umieść wyśrodkowane i wyświetl okno
		shell.pack();
		// pack comes first so the bounds are known; the dialog is then centred on the main window.
		// With the main window 1920 wide at x = 0 and the dialog 400 wide, x = (1920 - 400) / 2 +
		// 0 = 760.
		shell.setLocation(
		  ((WPDEditor.shell.getBounds().width - shell.getBounds().width) / 2) + WPDEditor.shell.getBounds().x,
		  ((WPDEditor.shell.getBounds().height - shell.getBounds().height) / 2) + WPDEditor.shell.getBounds().y
		);
		shell.open();
	}
}
