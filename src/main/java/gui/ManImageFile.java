package gui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * An icon: a PNG chosen from img/shape, kept by its file name only.
 */
public class ManImageFile extends ManFile {
	public ManImageFile(Composite comp, GridData gd, String title, Boolean enabled, boolean multi) {
		super(comp, gd, title, enabled, multi, false);
		filter = "*.png";
		folder = System.getProperty("user.dir") + WPDEditor.DIR_IMG_SHAPE;
	}

	// A file from another folder is copied into img/shape, where the table and the save look for
	// it; a file already there is left as it is.
	@Override
	protected String chosen(File file) {
		try {
			Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getName();
	}
}
