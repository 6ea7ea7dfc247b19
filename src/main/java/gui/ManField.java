package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Common base of the editor fields: the title goes into the first of the dialog's three grid
 * columns, and the subclass puts its own widget into the other two.
 */
public abstract class ManField {
	protected ManField(Composite comp, String title) {
		Label label = new Label(comp, SWT.NONE);
		label.setText(title);
	}
}
