/*
 * Shows a file name in a read-only text field with a push button beside it. The button opens an
 * open-file dialog, passes the chosen path through chosen, and stores the result with setValue,
 * which also displays it. Subclasses change filter and folder after this constructor and may
 * override chosen to decide what is kept.
 */
package gui;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * The name of a file, chosen with a FileDialog. getValue is null until a file is set or chosen.
 */
public class ManFile extends ManField {
	/**
	 * The button listener reads this at each click, not at construction, so a subclass that
	 * assigns it after super still changes the dialog.
	 */
	protected String filter = "*.*";
	protected String folder = System.getProperty("user.dir");
	private Text text;
	private String value = null;

	public ManFile(Composite comp, GridData gd, String title, Boolean enabled, boolean multi, boolean wrap) {
		super(comp, title);
		final Composite row = new Composite(comp, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		row.setLayout(gl);
		row.setLayoutData(gd);
		text = new Text(row, SWT.BORDER | SWT.READ_ONLY | (multi ? SWT.MULTI : SWT.SINGLE) | (wrap ? SWT.WRAP : SWT.NONE));
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button choose = new Button(row, SWT.PUSH);
		choose.setText("Wybierz...");
		choose.setEnabled(enabled);
		choose.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(row.getShell(), SWT.OPEN);
				fd.setFilterExtensions(new String[] { filter });
				fd.setFilterPath(folder);
				String path = fd.open();
				// A cancelled dialog returns null and leaves the current value as it was.
				if (path != null) setValue(chosen(new File(path)));
			}
		});
	}

	// The value kept for a chosen file: its name.
	protected String chosen(File file) {
		return file.getName();
	}

	public void setValue(String value) {
		this.value = value;
		// value must not be null, since SWT Text rejects a null text.
		text.setText(value);
	}

	public String getValue() {
		return value;
	}
}
