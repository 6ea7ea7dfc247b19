/*
 * Shows a dialog that edits the attributes of an existing control, or creates a new control of a
 * given type, and writes the result back into the resource tree and the resource list. The
 * constructor disables the main window and builds one input widget for each attribute, in the
 * order of the control's type map, using its labels and enable flags. It then opens the dialog
 * centred on the main window. The save handler reads every widget back into the same values map in
 * that order and stops if any value is empty. It clears the default flags on other elements when
 * this control claims them, then either adds a new resource or replaces the existing control's
 * values.
 */
package gui;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

import resources.Analog;
import resources.AnalogSensor;
import resources.Blind;
import resources.Control;
import resources.Dimmer;
import resources.Directory;
import resources.Element;
import resources.Logic;
import resources.MultiroomPlayer;
import resources.MultiroomRadio;
import resources.MultiroomZone;
import resources.Output;
import resources.Partition;
import resources.RGBW;
import resources.Sensor;
import resources.Thermometer;
import resources.Thermostate;

public class ManageZasobyWindow
{
	/**
	 * The dialog, created as a child of WPDEditor.shell, which stays disabled while this dialog is
	 * open.
	 */
	public Shell shell;
	
	/**
	 * One input widget per attribute key. The save handler casts each entry by the attribute's
	 * type, so the widget class stored here must match the type case that created it.
	 */
	public LinkedHashMap<String, ManField> HMFields;
	public LinkedHashMap<Integer, LinkedHashMap<String, String> > ComboData;
	public LinkedHashMap<Integer, String> ComboSelected;
	
	/**
	 * Working map that the save handler writes into: a clone of the control's values when editing,
	 * or the seeded map handed to the new control's constructor when creating.
	 */
	private LinkedHashMap<String, String> values;
	private LinkedHashMap<String, String> attr_titles;
	private LinkedHashMap<String, Element.TypeEN> attr_types;
	private LinkedHashMap<String, Boolean> enables;
	
	/**
	 * Chooses the button label, the error text, the starting widget values and whether saving adds
	 * a resource or updates cntrl.
	 */
	private boolean new_control = false;
	/**
	 * Static, so deselect_default and deselect_defaultturn see the control of the most recently
	 * constructed dialog, or null when that dialog creates a new control.
	 */
	private static Control cntrl = null;
	
	/**
	 * A null control means "create"; type is read only in that case, to pick the concrete class.
	 */
	public ManageZasobyWindow(Control control, String type)
	{
		HMFields = new LinkedHashMap<String, ManField>();
		ComboData = new LinkedHashMap<Integer, LinkedHashMap<String,String>>();
		ComboSelected = new LinkedHashMap<Integer, String>();
		
		// Zablokuj okno główne na czas edycji
		WPDEditor.shell.setEnabled(false);
		shell = new Shell(WPDEditor.shell);
		cntrl = control;
		
		if (control != null)
		{
			shell.setText("Edycja istniejącej kontrolki");
		}
		else
		{
			shell.setText("Tworzenie nowej kontrolki");
		}
		shell.setMinimumSize(400, -1);
		
		GridLayout sh_gl = new GridLayout();
		sh_gl.numColumns = 3;
		shell.setLayout(sh_gl);
		
		// gd2 spans two of the three grid columns and is given to every field widget; gd3 spans
		// all three and holds the button row.
		GridData gd2 = new GridData();
		gd2.horizontalAlignment = SWT.FILL;
		gd2.grabExcessHorizontalSpace = true;
		gd2.horizontalSpan = 2;
		
		GridData gd3 = new GridData();
		gd3.horizontalAlignment = SWT.FILL;
		gd3.grabExcessHorizontalSpace = true;
		gd3.horizontalSpan = 3;
		
		GridData gd4 = new GridData();
		gd4.horizontalAlignment = SWT.FILL;
		gd4.grabExcessHorizontalSpace = true;
		gd4.horizontalSpan = 3;
		gd4.widthHint = 200;
		
		if (control != null)	// Edycja istniejącej kontrolki
		{
			new_control = false;
			// The fields are saved into a copy, and Zapisz hands it to the control only when every
			// field is filled, so a refused save leaves the control as it was.
			values = (LinkedHashMap<String, String>) control.getValues().clone();
			attr_titles = control.getLabels();
			attr_types = control.getVTypes();
			enables = control.getEnables();
		}
		else	// Nowa kontrolka
		{	
			new_control = true;
			
			// Tworzenie instancji obiektu wg. systype.
			values = new LinkedHashMap<String, String>();
			// Seeded values are the starting point that the combos mirror, and the save handler
			// reads "default" and "defaultturn" from this map.
			values.put("systype", type);
			values.put("default", "false");
			values.put("defaultturn", "false");
			values.put("opencontrol", "false");
			values.put("clicksound", "default");
			// String.matches must match the whole type string, so "analog" does not select
			// AnalogSensor for "analog_sensor".
			if (type.matches("output")) control = new Output(values);
			else if (type.matches("blind")) control = new Blind(values);
			else if (type.matches("partition")) control = new Partition(values);
			else if (type.matches("dimmer")) control = new Dimmer(values);
			else if (type.matches("rgb")) control = new RGBW(values);
			else if (type.matches("thermometer")) control = new Thermometer(values);
			else if (type.matches("thermostate")) control = new Thermostate(values);
			else if (type.matches("logic")) control = new Logic(values);
			else if (type.matches("sensor")) control = new Sensor(values);
			else if (type.matches("analog")) control = new Analog(values);
			else if (type.matches("analog_sensor")) control = new AnalogSensor(values);
			else if (type.matches("multiroom_zone")) control = new MultiroomZone(values);
			else if (type.matches("multiroom_player")) control = new MultiroomPlayer(values);
			else if (type.matches("multiroom_radio")) control = new MultiroomRadio(values);
			attr_titles = control.getLabels();
			attr_types = control.getVTypes();
			enables = control.getEnables();
		}
		

		// Tworzenie elementów okna dla każdej właściwości obiektu
		Map.Entry<String, Element.TypeEN> entry;		
		
		// The iteration order of attr_types fixes both the order of widgets on screen and the
		// order in which save checks fields.
		Iterator<Map.Entry<String, Element.TypeEN>> itrat = attr_types.entrySet().iterator();
		while(itrat.hasNext())
		{
	        entry = itrat.next();
	        switch(entry.getValue())
	        {
	        	case Text:
	        	case Int:
	        	case Long:
	            ManText tmpf;
	            if (!new_control)
	            {
	        		tmpf = new ManText(shell, gd2, attr_titles.get(entry.getKey()), enables.get(entry.getKey()), false, false);
	            	// The nested ifs have no braces, so the else binds to the inner if. A null
	            	// value leaves the field empty, and systype is shown by its display name from
	            	// type_naming.
	            	if (values.get(entry.getKey()) != null)
	            	if (entry.getKey().matches("systype"))
	            	{
	            		tmpf.setValue(Resources.type_naming.get(values.get(entry.getKey())));
	            	}
	            	else tmpf.setValue(values.get(entry.getKey()));
	            }
	            else
	            {
	            	// Builds the same text field as the edit branch above.
	            	tmpf = new ManText(shell, gd2, attr_titles.get(entry.getKey()), enables.get(entry.getKey()), false, false);
	            	if (values.get(entry.getKey()) != null)
	            	if (entry.getKey().matches("systype"))
            		{
	            		tmpf.setValue(Resources.type_naming.get(values.get(entry.getKey())));
            		}
            		else tmpf.setValue(values.get(entry.getKey()));
	            }
	            HMFields.put(entry.getKey(), tmpf);
	            break;
	            
        		case Combo:
        			// Only these four keys get option lists; any other Combo attribute leaves the
        			// switch through the final break without a widget.
        			LinkedHashMap<String, String> HMtmp = new LinkedHashMap<String, String>();
        			if(entry.getKey().matches("default"))
            		{
        				HMtmp.put("false", "Nie");
            			HMtmp.put("true", "Tak");
            		}
            		else if (entry.getKey().matches("defaultturn"))
            		{
            			HMtmp.put("false", "Nie");
            			HMtmp.put("true", "Tak");
            		}
            		else if (entry.getKey().matches("opencontrol"))
            		{
            			HMtmp.put("false", "Nie");
            			HMtmp.put("true", "Tak");
            		}
            		else if (entry.getKey().matches("clicksound"))
            		{
            			HMtmp.put("none", "Brak");
            			HMtmp.put("default", "Domyślny (z ustawień ogólnych)");
            			HMtmp.put("tic", "Tic");
            			HMtmp.put("beep", "Beep");
            			HMtmp.put("chirp", "Chirp");
            		}
            		else break;
        			
        			ManCombo tmpfc;
        			if (!new_control)
        			{
        				tmpfc = new ManCombo(shell, gd2, attr_titles.get(entry.getKey()), enables.get(entry.getKey()), false);
        				tmpfc.setValue(values.get(entry.getKey()), HMtmp);
        			}
        			else
        			{
        				// A new control starts at "default" for clicksound and "false" for the
        				// others, matching the seeded values.
        				tmpfc = new ManCombo(shell, gd2, attr_titles.get(entry.getKey()), enables.get(entry.getKey()), false);
        				if (entry.getKey().matches("clicksound"))
        				{
        					tmpfc.setValue("default", HMtmp);
        				}
        				else tmpfc.setValue("false", HMtmp);
        			}
        			HMFields.put(entry.getKey(), tmpfc);
        			break;
        			
        		case FileLoad:
                    ManFile tmpfl;
                    if (!new_control)
                    {
                		tmpfl = new ManFile(shell, gd2, attr_titles.get(entry.getKey()), enables.get(entry.getKey()), false, false);
                		// File names are stored without extension, and ".png" is appended for
                		// display.
                		tmpfl.setValue(values.get(entry.getKey())+".png");
                    }
                    else
                    {
                    	tmpfl = new ManFile(shell, gd2, attr_titles.get(entry.getKey()), enables.get(entry.getKey()),false, false);
                    	if (values.get(entry.getKey()) != null) tmpfl.setValue(values.get(entry.getKey())+".png");
                    }
                    HMFields.put(entry.getKey(), tmpfl);
                    break;
                    
                case ImageFileLoad:
                    ManImageFile tmpifl;
                    if (!new_control)
                    {
                    	tmpifl = new ManImageFile(shell, gd2, attr_titles.get(entry.getKey()), enables.get(entry.getKey()), false);
                    	tmpifl.setValue(values.get(entry.getKey())+".png");
                    }
                    else
                    {
                    	tmpifl = new ManImageFile(shell, gd2, attr_titles.get(entry.getKey()), enables.get(entry.getKey()), false);
                    	// For a new control, the field stays empty unless a value was already
                    	// present.
                    	if (values.get(entry.getKey()) != null) tmpifl.setValue(values.get(entry.getKey())+".png");
                    }
                    HMFields.put(entry.getKey(), tmpifl);
                    break;
                    
                default:
                	break;
	        }
	    }
		
		// Przyciski zapisz i anuluj
		RowData rw_button_xx = new RowData();
		rw_button_xx.height = 32;
		rw_button_xx.width = 100;
		
		final Composite comp_tb = new Composite(shell, SWT.NONE);
		comp_tb.setLayout(new RowLayout());
		comp_tb.setLayoutData(gd3);	
		final Button Bsave = new Button(comp_tb, SWT.PUSH);
		
		if (!new_control) Bsave.setText("Zapisz");
		else Bsave.setText("Dodaj");
		
		Bsave.setLayoutData(rw_button_xx);
		// Saves only when every attribute yields a non-empty value; otherwise it shows an error
		// and leaves the dialog open for correction.
		Bsave.addSelectionListener(new SelectionListener() {
	        public void widgetSelected(SelectionEvent arg0)
	        {
	            Map.Entry<String, Element.TypeEN> entry;
	            String vali = null, valc = null, valf = null, valif = null;
	            
				Iterator<Map.Entry<String, Element.TypeEN>> itrat = attr_types.entrySet().iterator();  
			    while(itrat.hasNext())
	            {
			        entry = itrat.next();			        
			        
			        switch(entry.getValue())
			        {
				        case Text:
				        case Int:
				        case Long:
				        	if (entry.getKey().matches("systype"))
	            			{
	            				// Turns the display name back into the internal type key. A name
	            				// missing from rtype_naming gives null, which the empty check
	            				// below then rejects.
	            				vali = Resources.rtype_naming.get(((ManText)HMFields.get(entry.getKey())).getValue());
	            			}
				        	else vali = ((ManText)HMFields.get(entry.getKey())).getValue();
				            values.put(entry.getKey(), vali);
				            break;
				            
				        case Combo:
		            		valc = ((ManCombo)HMFields.get(entry.getKey())).getValue2();
		            		values.put(entry.getKey(), valc);
				            break;
				            
				        case FileLoad:
				        	valf = ((ManFile)HMFields.get(entry.getKey())).getValue();
				        	// ".png" is added for display only, so it is taken off again here.
				        	if(valf!=null) valf = valf.replaceFirst("[.]png$", "");
				            values.put(entry.getKey(), valf);
				            break;
				            
				        case ImageFileLoad:
				        	valif = ((ManImageFile)HMFields.get(entry.getKey())).getValue();
				        	// Keeps the text before the first dot, e.g. "lamp.png" gives "lamp"
				        	// and "a.b.png" gives "a". A null value writes nothing, so the map
				        	// keeps its earlier entry.
				        	if(valif!=null) values.put(entry.getKey(), valif.split("[.]")[0]);
				            break;
				            
				        default:
				        	break;
			        }
			        
			        // Puste pole - przerwij zapis i pokaż błąd
			        if (values.get(entry.getKey()) == null || values.get(entry.getKey()).isEmpty())
			        {
			        	// Reached at the first empty attribute in iteration order; the message
			        	// names its key, and the return skips all later fields and every tree
			        	// update.
			        	MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR);
			        	messageBox.setText("Błąd");
			        	if (!new_control) messageBox.setMessage("Nie można zapisać zmian! Nie wszystkie pola zostały wypełnione.\n\nSzczegóły błędu: "+entry.getKey()+".");
			        	else messageBox.setMessage("Nie można dodać zasobu! Nie wszystkie pola zostały wypełnione.\n\nSzczegóły błędu: "+entry.getKey()+".");
			        	messageBox.open();
			        	return;
			        }
			    }
			    
			    // Runs before addResource, so a new control, not yet in the tree, keeps "true"
			    // while every other element is cleared; when editing, cntrl itself is skipped by
			    // the identity check.
			    if (values.get("default").matches("true"))
			    {
			    	deselect_default(Resources.MainDirectory);
			    }
			    
			    if (values.get("defaultturn").matches("true"))
			    {
			    	deselect_defaultturn(Resources.MainDirectory);
			    }
			    
			    if (new_control == true)
			    {
			    	// The new resource goes into the selected directory, into the main directory
			    	// when nothing is selected, or into the parent of a selected non-directory
			    	// element.
			    	Element parent_dir = WidokKatalogi.selected;
			    	if (parent_dir == null) parent_dir = Resources.MainDirectory;
			    	if(!parent_dir.getClass().equals(Directory.class)) parent_dir = parent_dir.getParent();
			    	
			    	Control ctrl = Resources.addResource(values, (Directory) parent_dir);
			    	
			    	// List row columns are name, type display name, and "Tak"/"Nie" for the
			    	// default flag.
			    	TableItem item = new TableItem(WidokZasoby.list, SWT.NONE);
			    	item.setText(0, ctrl.getValue("name"));
			    	if (ctrl.getValue("systype") != null) item.setText(1, Resources.type_naming.get(ctrl.getValue("systype")));
			    	else item.setText(1, "");
			    	if (ctrl.getValue("default").matches("true")) item.setText(2, "Tak");
			    	else item.setText(2, "Nie");
			    	// Registers the row in both directions so the list can find the control from a
			    	// row and the row from a control.
			    	WidokZasoby.IDs.put(item, ctrl);
			    	WidokZasoby.rIDs.put(ctrl, item);
			    }
			    else
			    {
			    	// Hands the working copy to the edited control only after every field passed
			    	// the check.
			    	cntrl.setValues(values);
			    	System.out.println("VALUES: "+values.get("icon1")+", "+values.get("icon2"));
			    }
			    
			    // Redraws the list for the currently selected directory.
			    WidokZasoby.refresh((Directory) WidokKatalogi.selected);
			    shell.getParent().setEnabled(true);
			    shell.close();
			}
			public void widgetDefaultSelected(SelectionEvent arg0){}       
		});
		Button Bcancel = new Button(comp_tb, SWT.PUSH);
		Bcancel.setText("Anuluj");
		Bcancel.setLayoutData(rw_button_xx);
		Bcancel.addSelectionListener(new SelectionListener() {
	        public void widgetSelected(SelectionEvent arg0)
	        {
	            // Cancel writes nothing back; when editing, only the clone held changes, so the
	            // control is left as it was.
	            shell.getParent().setEnabled(true);
	            shell.close();
	        }    
			public void widgetDefaultSelected(SelectionEvent arg0){}
	    });
		
		// Listener zamknięcia okna
		shell.addShellListener(new ShellListener(){
			public void shellActivated(ShellEvent e){}
			public void shellClosed(ShellEvent e) {
				// Also covers closing through the window frame, which neither button handler sees.
				shell.getParent().setEnabled(true);
			}
			public void shellDeactivated(ShellEvent e) {}
			public void shellDeiconified(ShellEvent e) {}
			public void shellIconified(ShellEvent e) {}
		});
		
		// Umieść wyśrodkowane i wyświetl okno
		shell.pack();
		// Centres on the main window: with the main window 1000 wide at x=100 and the dialog 400
		// wide, x = (1000-400)/2 + 100 = 400; y is computed the same way.
		shell.setLocation(
		  ((WPDEditor.shell.getBounds().width - shell.getBounds().width) / 2) + WPDEditor.shell.getBounds().x,
		  ((WPDEditor.shell.getBounds().height - shell.getBounds().height) / 2) + WPDEditor.shell.getBounds().y
		);
		shell.open();
	}
	
	/**
	 * Walks the directory tree depth-first and sets "default" to "false" on every non-directory
	 * element except cntrl.
	 */
	public static void deselect_default(Directory dir)
	{
		Iterator<Element> itre = dir.list.iterator();
		
		while (itre.hasNext())
		{
			Element el = itre.next();
			
			// Compares the exact class, so only instances of Directory itself are descended into;
			// anything else is treated as a leaf.
			if (!el.getClass().equals(Directory.class))
			{
				// Reference comparison, so only the very control being edited keeps its flag.
				if (el != cntrl) el.setValue("default", "false");
			}
			else deselect_default((Directory) el);
		}
	}
	
	/**
	 * Same walk as deselect_default, clearing "defaultturn" instead.
	 */
	public static void deselect_defaultturn(Directory dir)
	{
		Iterator<Element> itre = dir.list.iterator();
		
		while (itre.hasNext())
		{
			Element el = itre.next();
			
			if (!el.getClass().equals(Directory.class))
			{
				if (el != cntrl) el.setValue("defaultturn", "false");
			}
			else deselect_defaultturn((Directory) el);
		}
	}
}
