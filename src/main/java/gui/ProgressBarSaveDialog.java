/*
 * Shows a modal progress window while it writes the project into the target directory, then lets
 * the user close it with OK. open() builds the widgets, disables the parent window and centres the
 * dialog over WPDEditor.shell. It then runs the save steps one after another on the calling
 * thread, raising the bar by 10 after each: prepare directories, render images into a tmp folder,
 * replace the user directory's files with them, prepare and empty the shape directory, and copy
 * icons. The parent is enabled again only by the shell-closed listener.
 */
package gui;

import java.io.File;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class ProgressBarSaveDialog extends Dialog {

	ProgressBar pb = null;
	Label label = null;
	Label label2 = null;
	Button ok_button = null;
	boolean saveAs = false;
	/**
	 * Prefix that every target path is built on; WPDEditor's directory constants are appended to
	 * it with no separator added here.
	 */
	String dirName = null;

	public ProgressBarSaveDialog(Shell shell, boolean saveas, String dirname) {
		super(shell);
		saveAs = saveas;
		dirName = dirname;
	}

	public boolean open() {
		Shell parent = getParent();

		// Dialog window initialization
		final Shell shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.BORDER);
		// Disable parent window
		shell.getParent().setEnabled(false);
		shell.setText("Zapisywanie projektu");
		shell.setLayout(new GridLayout(2, false));

		this.label = new Label(shell, SWT.NONE);
		this.label.setText("Postęp");
		this.label.setAlignment(SWT.RIGHT);
		GridData gd0 = new GridData();
		gd0.horizontalAlignment = GridData.FILL;
		gd0.grabExcessHorizontalSpace = true;
		this.pb = new ProgressBar(shell, SWT.SMOOTH);
		this.pb.setSelection(0);
		this.pb.setLayoutData(gd0);
		GridData gd_span = new GridData();
		gd_span.horizontalSpan = 2;
		gd_span.horizontalAlignment = SWT.CENTER;
		gd_span.grabExcessHorizontalSpace = true;
		GridData gd_span2 = new GridData();
		gd_span2.horizontalSpan = 2;
		gd_span2.horizontalAlignment = SWT.CENTER;
		gd_span2.grabExcessHorizontalSpace = false;
		gd_span2.widthHint = 100;
		gd_span2.heightHint = 32;
		this.label2 = new Label(shell, SWT.WRAP);
		this.label2.setLayoutData(gd_span);
		this.label2.setText("Uwaga! Proszę nie odłączać nośnika docelowego.\n");
		this.label2.setAlignment(SWT.CENTER);
		this.ok_button = new Button(shell, SWT.PUSH);
		this.ok_button.setText(" OK ");
		this.ok_button.setLayoutData(gd_span2);
		// Stays disabled until every save step has run, so the user cannot close the dialog
		// partway through.
		this.ok_button.setEnabled(false);
		this.ok_button.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent arg0) {
				shell.close();
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {

			}
		});

		shell.addShellListener(new ShellListener() {

			public void shellActivated(ShellEvent arg0) {

			}

			public void shellClosed(ShellEvent arg0) {
				shell.getParent().setEnabled(true);
			}

			public void shellDeactivated(ShellEvent arg0) {

			}

			public void shellDeiconified(ShellEvent arg0) {

			}

			public void shellIconified(ShellEvent arg0) {

			}

		});

		shell.pack();
		// Centres the dialog on the main editor window: x = (1000 - 300) / 2 + 100 = 450 for a
		// 1000-wide parent at x 100 and a 300-wide dialog.
		shell.setLocation(
				((WPDEditor.shell.getBounds().width - shell.getBounds().width) / 2) + WPDEditor.shell.getBounds().x,
				((WPDEditor.shell.getBounds().height - shell.getBounds().height) / 2) + WPDEditor.shell.getBounds().y);
		shell.open();

		// Main action begins here !
		boolean success = (new File(this.dirName + WPDEditor.DIR_USER)).mkdir();
		if (success)
			System.out.println("Directory: " + this.dirName + WPDEditor.DIR_USER + " created");
		this.pb.setSelection(10);
		success = (new File(this.dirName + WPDEditor.DIR_USER + File.separator + "tmp")).mkdir();
		if (success)
			System.out.println("Directory: " + this.dirName + WPDEditor.DIR_USER + File.separator + "tmp" + " created");
		this.pb.setSelection(20);
		// Each key is a pair: index 0 is the name used for the output file, and index 1 is the
		// path of the source image.
		Iterator<String[]> itri = WPDEditor.ss_rIDs.keySet().iterator();
		while (itri.hasNext()) {
			String[] img = itri.next();
			System.out.println("IMG = " + img[0] + " | " + img[1]);
			// Entries whose source file is missing are skipped and produce no PNG.
			if (new File(img[1]).exists() == true) {
				Image tmp_img = new Image(Display.getCurrent(), img[1]);
				ImageLoader loader = new ImageLoader();
				loader.data = new ImageData[] { tmp_img.getImageData().scaledTo(320, 240) };
				// Every image is scaled to 320x240 and saved as PNG, with spaces in the name
				// turned into underscores, so "Living room" becomes "Living_room.png" in tmp.
				loader.save(this.dirName + WPDEditor.DIR_USER + File.separator + "tmp" + File.separator
						+ img[0].replace(' ', '_') + ".png", SWT.IMAGE_PNG);
				tmp_img.dispose();
			}
		}
		this.pb.setSelection(30);

		// Clear device disk
		File dir = new File(this.dirName + WPDEditor.DIR_USER);
		String[] children = dir.list();
		for (int i = 0; i < children.length; i++) {
			File tmp = new File(this.dirName + WPDEditor.DIR_USER + File.separator + children[i]);
			if (tmp.isDirectory() != true) {
				System.out.println("DELETE: File name.........................." + children[i]);
				success = tmp.delete();
			}
			if (success != true)
				System.out.println("Fail to delete");
		}
		this.pb.setSelection(40);
		// Move files from tmp directory
		dir = new File(this.dirName + WPDEditor.DIR_USER + File.separator + "tmp");
		children = dir.list();
		for (int i = 0; i < children.length; i++) {
			File tmp = new File(
					this.dirName + WPDEditor.DIR_USER + File.separator + "tmp" + File.separator + children[i]);
			File dest = new File(this.dirName + WPDEditor.DIR_USER + File.separator + children[i]);
			if (tmp.isDirectory() != true) {
				System.out.println("COPY: File name.........................." + children[i]);
				success = tmp.renameTo(dest);
			}
			if (success != true)
				System.out.println("Fail to copy");
		}
		this.pb.setSelection(50);
		// The tmp directory is removed after its files have been moved out.
		success = (new File(this.dirName + WPDEditor.DIR_USER + File.separator + "tmp")).delete();
		if (success)
			System.out.println("Directory: " + this.dirName + WPDEditor.DIR_USER + File.separator + "tmp" + " deleted");
		// Create image directory
		this.pb.setSelection(60);
		success = (new File(this.dirName + WPDEditor.DIR_IMG)).mkdir();
		if (success)
			System.out.println("Directory: " + this.dirName + " created");
		this.pb.setSelection(70);
		// Create shape_types directory if not exist and clear its contents
		success = (new File(this.dirName + WPDEditor.DIR_IMG_SHAPE)).mkdir();
		if (success)
			System.out.println("Directory: " + this.dirName + " created");
		this.pb.setSelection(80);
		// Deletes each entry in the shape directory, so the icon copy below starts from an empty
		// folder.
		dir = new File(this.dirName + WPDEditor.DIR_IMG_SHAPE);
		children = dir.list();
		for (int i = 0; i < children.length; i++) {
			System.out.println("File name.........................." + children[i]);
			success = (new File(this.dirName + WPDEditor.DIR_IMG_SHAPE + File.separator + children[i])).delete();
			if (success != true)
				System.out.println("Fail to delete");
		}
		this.pb.setSelection(90);
		WPDEditor.copy_icon_files(Resources.MainDirectory, this.dirName);

		this.pb.setSelection(100);
		this.ok_button.setEnabled(true);
		this.label2.setText("Projekt został zapisany pomyślnie.\n"
				+ "Przed wyjęciem nośnika zewnętrznego z komputera, pamiętaj aby w bezpieczny sposób odłączyć go z systemu.");
		// Packing again resizes the window to fit the longer completion text set on label2.
		shell.pack();

		return true;
	}
}
