package gui;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only choice: the user sees the labels, the caller stores the keys.
 */
public class ManCombo extends ManField {
	private Combo combo;
	private String[] keys = new String[0];

	public ManCombo(Composite comp, GridData gd, String title, Boolean enabled, boolean simple) {
		super(comp, title);
		combo = new Combo(comp, SWT.READ_ONLY | (simple ? SWT.SIMPLE : SWT.DROP_DOWN));
		combo.setLayoutData(gd);
		combo.setEnabled(enabled);
	}

	public void setValue(String key, LinkedHashMap<String, String> keyToLabel) {
		keys = keyToLabel.keySet().toArray(new String[0]);
		combo.setItems(keyToLabel.values().toArray(new String[0]));
		combo.select(Arrays.asList(keys).indexOf(key));
	}

	// The key of the selected label, or null when nothing is selected.
	public String getValue2() {
		int i = combo.getSelectionIndex();
		return i < 0 ? null : keys[i];
	}
}
