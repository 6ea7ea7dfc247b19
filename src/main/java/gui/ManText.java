package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A text field; when not enabled the text is shown but cannot be changed.
 */
public class ManText extends ManField {
	private Text text;

	public ManText(Composite comp, GridData gd, String title, Boolean enabled, boolean multi, boolean wrap) {
		super(comp, title);
		text = new Text(comp, SWT.BORDER | (multi ? SWT.MULTI : SWT.SINGLE) | (wrap ? SWT.WRAP : SWT.NONE));
		text.setLayoutData(gd);
		text.setEditable(enabled);
	}

	public void setValue(String value) {
		text.setText(value);
	}

	public String getValue() {
		return text.getText();
	}
}
