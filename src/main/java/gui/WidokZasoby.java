/*
 * Builds a resource list view: a five-column SWT table of the elements in one directory, with a
 * toolbar to create, edit, delete, copy, cut and paste them. All state is static, so the
 * constructor must run first to create the table and maps, and any later construction replaces
 * them. After that, refresh(dir) fills the table. Each row is tied to its element through two
 * maps: IDs (row to element) and rIDs (element to row). refresh and paste fill both maps as they
 * create rows, and rem_ctrl uses rIDs to find the row to dispose. Copy and cut only record the
 * selection in ResCB and set isCopy, and paste reads that flag to either clone or move those
 * elements into the selected directory.
 */
package gui;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import resources.Control;
import resources.Directory;
import resources.Element;

public class WidokZasoby {
	public static Table list = null;
	/**
	 * Value kinds for columns; in this class only types_l uses it, with every column set to Text.
	 */
	public static enum TypeEN {None, Int, Long, Text, TextMulti, ComboKey, Combo, Date};
	/**
	 * Column headers. The constructor creates one column per entry and reads align_l by the same
	 * index, so align_l must be at least as long as this array.
	 */
	public static String titles_l[] = {"Nazwa", "Zasób", "Rodzaj", "Domyślny (klik)", "Domyslny (obrót)"};
	public static int align_l[] = {SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT};
	public static TypeEN types_l[] = {TypeEN.Text, TypeEN.Text, TypeEN.Text, TypeEN.Text, TypeEN.Text};
	public static boolean enabled_edit[] = {true};
	public static boolean enabled_add[] = {true};
	public static String def_values_l[] = {""};
	/**
	 * Usable inner width of the table, recomputed by the resize listener each time the table
	 * changes size.
	 */
	public static int width = 0;
	public static LinkedHashMap<Integer, Long> typef_lst;
	public static Combo typef;
	public static Text idf;
	public static Button add;
	public static NumberFormat formatter;
	/**
	 * Row-to-element lookup; double-click, edit, delete, copy and cut all turn selected rows into
	 * elements through it.
	 */
	public static LinkedHashMap<TableItem, Element> IDs;
	/**
	 * Element-to-row lookup, used to find and dispose the row showing a given element, in rem_ctrl
	 * and in cut-and-paste.
	 */
	public static LinkedHashMap<Element, TableItem> rIDs;
	public static Integer CurrentPage;
	/**
	 * Clipboard holding the elements picked by the last copy or cut. Paste does not empty it, so
	 * pasting again after a copy adds another set of clones, and after a cut moves the same
	 * elements again.
	 */
	public static ArrayList<Element> ResCB;
	/**
	 * True after copy and false after cut; paste uses it to choose between cloning and moving.
	 */
	public static boolean isCopy;
	/**
	 * Side of the square each row icon is scaled to; the composed image is 4 pixels larger, giving
	 * a 2-pixel margin on every side.
	 */
	private static int icon_size = 40;

	public WidokZasoby(Composite comp) {
		// These assignments replace the static maps, so rows recorded by an earlier view are no
		// longer reachable through them.
		IDs = new LinkedHashMap<TableItem, Element>();
		rIDs = new LinkedHashMap<Element, TableItem>();
		ResCB = new ArrayList<Element>();
		CurrentPage = null;
		isCopy = false;

		GridData gd_listx = new GridData();
		gd_listx.heightHint = 1040;
		gd_listx.grabExcessVerticalSpace = true;
		gd_listx.grabExcessHorizontalSpace = true;
		gd_listx.widthHint = 1808;

		// MULTI lets delete, copy and cut act on several rows at once, while FULL_SELECTION
		// selects whole rows.
		list = new Table(comp, SWT.MULTI | SWT.NO_SCROLL | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		list.setHeaderVisible(true);
		list.setLinesVisible(true);

		list.setFont(WPDEditor.font);
		list.setLayoutData(gd_listx);
	    list.setBackground(new Color(Display.getCurrent(), 214,214,214));

		for(int i=0;i<titles_l.length;i++){
			TableColumn column = new TableColumn(list, SWT.NONE);
			column.setText(titles_l[i]);

			column.setAlignment(align_l[i]);
		}
		// These set the first four columns; the resize listener sets the last one's final width.
		// The last one needs a width from the start too: GTK hides a column of width 0 and
		// stretches the one before it, which the listener then counts as taken.
		list.getColumn(0).setWidth(200);
		list.getColumn(1).setWidth(200);
		list.getColumn(2).setWidth(128);
		list.getColumn(3).setWidth(128);
		list.getColumn(4).setWidth(128);


		// the last column fills the remaining width of the table
		list.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// Subtracts the border on both sides plus 4 pixels. Example: a 1808-pixel table
				// with no border gives width 1804; the first four columns sum to
				// 200+200+128+128=656, so the last gets 1804-656-20=1128.
				width = list.getSize().x - 2*list.getBorderWidth() - 4;
				int w = 0;
				for(int i=0; i<list.getColumnCount();i++){
					// Sums every column except the last, which is the one being sized.
					if(i!=(list.getColumnCount()-1)) w+= list.getColumn(i).getWidth();
				}
				list.getColumn(list.getColumnCount()-1).setWidth(width-w-20);
			}
		});

	    list.addListener(SWT.MeasureItem, new Listener() {
	    	public void handleEvent(Event event) {
	    		// Every row gets a fixed height of 24 pixels, whatever its content.
	    		event.height = 24;
	    	}
	    });
	    list.addListener(SWT.MouseDoubleClick, new Listener() {
	    	public void handleEvent(Event event) {
	    		// Only the first selected row is opened. Its element is cast to Control, so the
	    		// row must hold a Control for the cast to succeed.
	    		if (list.getSelection()!=null && list.getSelection().length >= 1){
	    			Element el = IDs.get(list.getSelection()[0]);
	    			new ManageZasobyWindow((Control)el, null);
					// Writes the element's icon1 and icon2 values to standard output.
					System.out.println("VALUES: "+el.getValue("icon1")+", "+el.getValue("icon2"));
	    		}
	    	}
	    });
	    list.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {

			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {

			}
	    	
	    });

		GridData gd_compxx = new GridData();
		gd_compxx.grabExcessHorizontalSpace = true;
		gd_compxx.widthHint = 1808;

		RowData rw_button_xx = new RowData();
		rw_button_xx.height = 32;
		rw_button_xx.width = 94;

		RowData rw_button_small_xx = new RowData();
		rw_button_small_xx.height = 32;
		rw_button_small_xx.width = 45;

		Composite comp_tb = new Composite(comp, SWT.NONE);
        comp_tb.setLayout(new RowLayout());
		comp_tb.setLayoutData(gd_compxx);

		{
			add = new Button(comp_tb, SWT.NONE);
			add.setText("Utwórz");
			add.setToolTipText("Dodaj zasób");
		    add.setImage(new Image(Display.getCurrent(), "Images/nowy_zasob.png"));
			add.setLayoutData(rw_button_xx);
			add.addSelectionListener(new SelectionListener(){
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {

				}

				@Override
				public void widgetSelected(SelectionEvent arg0) {
        			// A new pop-up menu is built on each click, with one entry per resource kind.
        			// Each entry's listener opens ManageZasobyWindow with a null element and that
        			// kind's key string.
        			Menu menu = new Menu(WPDEditor.shell, SWT.POP_UP);
        			MenuItem item1 = new MenuItem(menu, SWT.PUSH); item1.setText("Wyjście");
        				item1.setImage(new Image(Display.getCurrent(), "Images/output.png"));
        			MenuItem item2 = new MenuItem(menu, SWT.PUSH); item2.setText("Roleta");
        				item2.setImage(new Image(Display.getCurrent(), "Images/blind.png"));
        			MenuItem item3 = new MenuItem(menu, SWT.PUSH); item3.setText("Partycja");
        				item3.setImage(new Image(Display.getCurrent(), "Images/partition.png"));
        			MenuItem item4 = new MenuItem(menu, SWT.PUSH); item4.setText("Ściemniacz");
        				item4.setImage(new Image(Display.getCurrent(), "Images/dimmer.png"));
        			MenuItem item5 = new MenuItem(menu, SWT.PUSH); item5.setText("RGB");
        				item5.setImage(new Image(Display.getCurrent(), "Images/rgb.png"));
        			MenuItem item6 = new MenuItem(menu, SWT.PUSH); item6.setText("Termometr");
        				item6.setImage(new Image(Display.getCurrent(), "Images/thermometer.png"));
        			MenuItem item7 = new MenuItem(menu, SWT.PUSH); item7.setText("Termostat");
        				item7.setImage(new Image(Display.getCurrent(), "Images/thermostate.png"));
        			MenuItem item8 = new MenuItem(menu, SWT.PUSH); item8.setText("Logika");
        				item8.setImage(new Image(Display.getCurrent(), "Images/logic.png"));
        			MenuItem item9 = new MenuItem(menu, SWT.PUSH); item9.setText("Sensor");
        				item9.setImage(new Image(Display.getCurrent(), "Images/sensor.png"));
        			MenuItem item10 = new MenuItem(menu, SWT.PUSH); item10.setText("Sensor analogowy");
        				item10.setImage(new Image(Display.getCurrent(), "Images/sensor_analog.png"));
        			MenuItem item11 = new MenuItem(menu, SWT.PUSH); item11.setText("Wyjście analogowe");
        				item11.setImage(new Image(Display.getCurrent(), "Images/output_analog.png"));
        			MenuItem item12 = new MenuItem(menu, SWT.PUSH); item12.setText("Multiroom: Strefa");
        				item12.setImage(new Image(Display.getCurrent(), "Images/multiroom_zone.png"));
        			MenuItem item13 = new MenuItem(menu, SWT.PUSH); item13.setText("Multiroom: Odtwarzacz");
        				item13.setImage(new Image(Display.getCurrent(), "Images/multiroom_player.png"));
	        		MenuItem item14 = new MenuItem(menu, SWT.PUSH); item14.setText("Multiroom: Radio");
	        				item14.setImage(new Image(Display.getCurrent(), "Images/multiroom_radio.png"));

	        		item1.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "output");
	        			}
	        		});
	        		item2.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "blind");
	        			}
	        		});
	        		item3.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "partition");
	        			}
	        		});
	        		item4.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "dimmer");
	        			}
	        		});
	        		item5.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "rgb");
	        			}
	        		});
	        		item6.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "thermometer");
	        			}
	        		});
	        		item7.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "thermostate");
	        			}
	        		});
	        		item8.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "logic");
	        			}
	        		});
	        		item9.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "sensor");
	        			}
	        		});
	        		item10.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "analog_sensor");
	        			}
	        		});
	        		item11.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "analog");
	        			}
	        		});
	        		item12.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "multiroom_zone");
	        			}
	        		});
	        		item13.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "multiroom_player");
	        			}
	        		});
	        		item14.addListener(SWT.Selection, new Listener(){
	        			public void handleEvent(Event e){
			    			new ManageZasobyWindow(null, "multiroom_radio");
	        			}
	        		});

	        		// The event coordinates are relative to the button, so they are converted to
	        		// display coordinates before the menu is placed.
	        		Point p = add.toDisplay(new Point(arg0.x, arg0.y));
	        		menu.setLocation(p.x, p.y);
	        		menu.setVisible(true);
				}
			});


			Button edit = new Button(comp_tb, SWT.NONE);
			edit.setText("Edytuj");
			edit.setToolTipText("Edytuj wybrany zasób");
			edit.setImage(new Image(Display.getCurrent(), "Images/edytuj_zasob.png"));
			edit.setLayoutData(rw_button_xx);
			edit.addSelectionListener(new SelectionListener(){
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
				}

				@Override
				public void widgetSelected(SelectionEvent arg0) {
					// Only the first selected row is edited. matches is a whole-string regex
					// match; it sends Kontrolka rows to the control editor and Folder rows to the
					// directory editor, and any other type does nothing.
					if(list.getSelectionCount()>0){
			    			Element el = IDs.get(list.getSelection()[0]);
							if(el.getType().matches("Kontrolka")){
								new ManageZasobyWindow((Control)el, null);
							}else if(el.getType().matches("Folder")){
								new ManageStronyWindow((Directory)el);
							}
					}
				}
			});

			Button del = new Button(comp_tb, SWT.NONE);
			del.setText("Usuń");
			del.setToolTipText("Usuń wybrany zasób");
			del.setImage(new Image(Display.getCurrent(), "Images/usun_zasob.png"));
			del.setLayoutData(rw_button_xx);
			del.addSelectionListener(new SelectionListener(){
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {

				}

				@Override
				public void widgetSelected(SelectionEvent arg0) {
					if(list.getSelectionCount()>0){
		    			    	// Nothing is removed unless the user answers YES; any other answer
		    			    	// falls out of the switch.
		    			    	MessageBox messageBox = new MessageBox(WPDEditor.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		    			        messageBox.setText("Usuwanie");
		    			        messageBox.setMessage("Czy napewno chcesz usunąć wybrane strony i wszystkie znajdujące się na nich kontrolki?");
		    			        int choiceID = messageBox.open();
		    			        switch (choiceID) {
		    			          case SWT.YES:
		    			        	  // The count and the selected rows are read once before the
		    			        	  // loop, because rem_ctrl disposes each row as the loop goes.
		    			        	  int selc = list.getSelectionCount();
		    		    				TableItem[] ti = list.getSelection();
		    			        	for(int i=0; i<selc; i++){
		    			        		// Takes the element out of Resources, then disposes its
		    			        		// row through rIDs using the element that removeResource
		    			        		// returns.
		    			        		Element el = Resources.removeResource((IDs.get(ti[i])));
		    			        		rem_ctrl(el);
		    			        	}
		    			          break;
		    			        }
					}
				}

			});

			Button copy = new Button(comp_tb, SWT.NONE);
			copy.setText("Kopiuj");
			copy.setToolTipText("Kopiuj zaznaczone zasoby do schowka");
			copy.setImage(new Image(Display.getCurrent(), "Images/kopiuj_zasob.png"));
			copy.setLayoutData(rw_button_xx);
			copy.addSelectionListener(new SelectionListener(){
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
				}
				@Override
				public void widgetSelected(SelectionEvent arg0) {
					if(list.getSelectionCount()>0){
						// Replaces the clipboard with the selected elements in selection order and
						// marks them as a copy; the elements themselves are untouched until paste.
						ResCB.clear();
			        	  int selc = list.getSelectionCount();
		    				TableItem[] ti = list.getSelection();
			        	for(int i=0; i<selc; i++){
			        		ResCB.add(IDs.get(ti[i]));
			        	}
			        	isCopy = true;
					}
				}

			});

			Button cut = new Button(comp_tb, SWT.NONE);
			cut.setText("Wytnij");
			cut.setToolTipText("Wytnij zaznaczone zasoby do schowka");
			cut.setImage(new Image(Display.getCurrent(), "Images/wytnij_zasob.png"));
			cut.setLayoutData(rw_button_xx);
			cut.addSelectionListener(new SelectionListener(){
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
				}
				@Override
				public void widgetSelected(SelectionEvent arg0) {
					if(list.getSelectionCount()>0){
						// Same as copy, but isCopy false makes paste move the elements instead of
						// cloning them.
						ResCB.clear();
			        	  int selc = list.getSelectionCount();
		    				TableItem[] ti = list.getSelection();
			        	for(int i=0; i<selc; i++){
			        		ResCB.add(IDs.get(ti[i]));
			        	}
			        	isCopy = false;
					}
				}

			});

			Button paste = new Button(comp_tb, SWT.NONE);
			paste.setText("Wklej");
			paste.setToolTipText("Wklej zasoby ze schowka do bierzącego katalogu");
			paste.setImage(new Image(Display.getCurrent(), "Images/wklej_zasob.png"));
			paste.setLayoutData(rw_button_xx);
			paste.addSelectionListener(new SelectionListener(){
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {

				}
				@Override
				public void widgetSelected(SelectionEvent arg0) {
					// An empty clipboard makes paste do nothing.
					if(ResCB.size()>0){
						if(isCopy){//jeśli kopiujemy
							Iterator<Element> itre = ResCB.iterator();
				        	while(itre.hasNext()){
				        		// The target is the directory selected in WidokKatalogi, cast to
				        		// Directory, or the main directory when nothing is selected. It is
				        		// read again for each element.
				        		Directory parent_dir = (Directory) WidokKatalogi.selected;
				    			if(parent_dir==null) parent_dir = Resources.MainDirectory;
				    			Element el = itre.next();
				    			// Creates a new resource from a shallow clone of the source's
				    			// value map, so the new resource has its own map while sharing the
				    			// String values.
				    			Control ctrl = Resources.addResource((LinkedHashMap<String, String>) el.getValues().clone(), parent_dir);


					            TableItem item = new TableItem(list, SWT.NONE);
					            // Name, system name and type come from the new control, while the
					            // default flags and the icon below are read from the source
					            // element el.
					            item.setText(0, ctrl.getValue("name"));
					            item.setText(1, ctrl.getValue("sysname"));
					            // A null systype leaves column 2 empty; otherwise the text is
					            // looked up in Resources.type_naming.
					            if(ctrl.getValue("systype")!=null) 
					            	item.setText(2, Resources.type_naming.get(ctrl.getValue("systype")));
					            else
					            	item.setText(2, "");
					            // Columns 3 and 4 show Tak only when the value is exactly "true";
					            // a missing or any other value shows Nie.
					            if(el.getValue("default")!=null && el.getValue("default").matches("true")) 
					            	item.setText(3, "Tak");
					            else 
					            	item.setText(3, "Nie");
					            if(el.getValue("defaultturn")!=null && el.getValue("defaultturn").matches("true")) 
					            	item.setText(4, "Tak");
					            else 
					            	item.setText(4, "Nie");


					            // getAbsolutePath of "." ends in "/.", so dropping the last two
					            // characters gives the working directory. For example, /opt/app/.
					            // becomes /opt/app, and the shape file becomes
					            // /opt/app/img/shape/<first icon>.png.
					            String tmp_path = new File(".").getAbsolutePath();
					            String tmp_file = tmp_path.substring(0, (tmp_path.length()-2))+("/img/shape/")+el.getIcons()[0]+".png";
					            // The fallback image is loaded first and is disposed and replaced
					            // only when the shape file exists.
					            Image tmp_img = new Image(Display.getCurrent(), tmp_path.substring(0, (tmp_path.length()-2))+("/img/unknown-color.png"));

					            if(new File(tmp_file).exists()) {
					            	tmp_img.dispose();
					            	tmp_img = new Image(Display.getCurrent(), tmp_file);
					            }

					            // Composes a 44x44 image filled with the row background, and draws
					            // the source scaled to 40x40 at offset (2,2), whatever the
					            // source's own size.
					            Image img = new Image(Display.getCurrent(), icon_size+4,icon_size+4);
					            GC gc = new GC(img);

					            gc.setBackground(item.getBackground());
					            gc.fillRectangle(img.getBounds());
					            gc.setAntialias(SWT.ON);

					            gc.drawImage(tmp_img, 
					            		0, 0, tmp_img.getImageData().width, tmp_img.getImageData().height, 
					            		2, 2, icon_size, icon_size);

					            gc.dispose();
					            // The GC and the source image are released here; only the composed
					            // img stays, set on the row.
					            tmp_img.dispose();

					            item.setImage(img);
					            // The row's icon goes with the row.
					            item.addListener(SWT.Dispose, new Listener(){
					            	public void handleEvent(Event e){
					            		img.dispose();
					            	}
					            });

					            // Both maps get the new control, so later edits, deletes and moves
					            // find this row.
					            IDs.put(item, ctrl);
					            rIDs.put(ctrl, item);
				        	}
				        	
						}else{//jeśli wycinamy
							Iterator<Element> itre = ResCB.iterator();
				        	while(itre.hasNext()){
				        		Directory parent_dir = (Directory) WidokKatalogi.selected;
				    			if(parent_dir==null) parent_dir = Resources.MainDirectory;
				    			Element el = itre.next();
				    			// Cut moves the element itself: it is taken out of Resources,
				    			// added to the target directory, and its parent is set to match.
				    			parent_dir.add(Resources.removeResource(el));
				    			el.setParent(parent_dir);
				    			
				    			
				    			// If the element still has a row in the table, that row is
				    			// disposed before a fresh one is added, so the element is listed
				    			// once.
				    			if(rIDs.containsKey(el)){
				    				rIDs.get(el).dispose();
				    			}
				    			
					            TableItem item = new TableItem(list, SWT.NONE);
					            // Unlike refresh, pasted rows show the name without the four-space
					            // indent.
					            item.setText(0, el.getValue("name"));
					            item.setText(1, el.getValue("sysname"));
					            if(el.getValue("systype")!=null) item.setText(2, Resources.type_naming.get(el.getValue("systype")));
					            else item.setText(2, "");
					            if(el.getValue("default")!=null && el.getValue("default").matches("true")) item.setText(3, "Tak");
					            else item.setText(3, "Nie");
					            if(el.getValue("defaultturn")!=null && el.getValue("defaultturn").matches("true")) item.setText(4, "Tak");
					            else item.setText(4, "Nie");

					            String tmp_path = new File(".").getAbsolutePath();
					            String tmp_file = tmp_path.substring(0, (tmp_path.length()-2))+("/img/shape/")+el.getIcons()[0]+".png";
					            Image tmp_img = new Image(Display.getCurrent(), tmp_path.substring(0, (tmp_path.length()-2))+("/img/unknown-color.png"));

					            if(new File(tmp_file).exists()) {
					            	tmp_img.dispose();
					            	tmp_img = new Image(Display.getCurrent(), tmp_file);
					            }

					            Image img = new Image(Display.getCurrent(), icon_size+4,icon_size+4);
					            GC gc = new GC(img);

					            gc.setBackground(item.getBackground());
					            gc.fillRectangle(img.getBounds());
					            gc.setAntialias(SWT.ON);

					            gc.drawImage(tmp_img, 
					            		0, 0, tmp_img.getImageData().width, tmp_img.getImageData().height, 
					            		2, 2, icon_size, icon_size);

					            gc.dispose();
					            tmp_img.dispose();

					            item.setImage(img);
					            // The row's icon goes with the row.
					            item.addListener(SWT.Dispose, new Listener(){
					            	public void handleEvent(Event e){
					            		img.dispose();
					            	}
					            });
					            // rIDs now points to the new row in place of the disposed one.
					            IDs.put(item, el);
					            rIDs.put(el, item);
				        	}
						}
			        	
					}
					
				}

			});

		}

	}
	/**
	 * Disposes the row shown for elem. elem must be a key in rIDs, or the call fails on null; the
	 * map entries are left in place.
	 */
	public static void rem_ctrl(Element elem){
		rIDs.get(elem).dispose();
	}
	/**
	 * Rebuilds the table from dir. It clears all rows and both maps, then adds one row per child
	 * in dir.list order, building its texts, icon and map entries.
	 */
	public static void refresh(Directory dir){
		list.removeAll();
		IDs.clear();
		rIDs.clear();
		Iterator<Element> itre = dir.list.iterator();
		while(itre.hasNext()){
			Element el = itre.next();
			// Only elements whose class is exactly Directory are skipped, so each row here holds a
			// non-directory element.
			if(el.getClass().equals(Directory.class)) continue;

			TableItem item;
			if(dir.equals(Resources.MainDirectory))
				item = new TableItem(list, SWT.NONE);
			else
				item = new TableItem(list, SWT.NONE);
			// Rows built here indent the name with four spaces.
			item.setText(0, "    "+el.getValue("name"));
			item.setText(1, el.getValue("sysname"));
			if(el.getValue("systype")!=null) item.setText(2, Resources.type_naming.get(el.getValue("systype")));
			else item.setText(2, "");
			if(el.getValue("default")!=null && el.getValue("default").matches("true")) item.setText(3, "Tak");
			else item.setText(3, "Nie");
			if(el.getValue("defaultturn")!=null && el.getValue("defaultturn").matches("true")) item.setText(4, "Tak");
			else item.setText(4, "Nie");



		    // Builds the icon the same way paste does: the working directory comes from cutting
		    // "/." off the absolute path of ".", and the unknown-color image is used when no shape
		    // file exists for the first icon.
		    String tmp_path = new File(".").getAbsolutePath();
		    String tmp_file = tmp_path.substring(0, (tmp_path.length()-2))+("/img/shape/")+el.getIcons()[0]+".png";
		    Image tmp_img = new Image(Display.getCurrent(), tmp_path.substring(0, (tmp_path.length()-2))+("/img/unknown-color.png"));
		    File file = new File(tmp_file);
		    if(file.exists()) {
		    	tmp_img.dispose();
		    	tmp_img = new Image(Display.getCurrent(), tmp_file);
		    }

		     // The 44x44 canvas takes the row background, with the icon scaled to 40x40 inside a
		     // 2-pixel margin.
		     Image img = new Image(Display.getCurrent(), icon_size+4,icon_size+4);
		     GC gc = new GC(img);

		     gc.setBackground(item.getBackground());
		     gc.fillRectangle(img.getBounds());
		     gc.setAntialias(SWT.ON);

		     gc.drawImage(tmp_img, 
		    		 0, 0, tmp_img.getImageData().width, tmp_img.getImageData().height, 
		    		 2, 2, icon_size, icon_size);

		     gc.dispose();
		     tmp_img.dispose();

			item.setImage(img);
			// The row's icon goes with the row.
			item.addListener(SWT.Dispose, new Listener(){
				public void handleEvent(Event e){
					img.dispose();
				}
			});
			// Registers the row in both maps; rem_ctrl and cut-and-paste depend on rIDs to find it
			// later.
			IDs.put(item, el);
			rIDs.put(el, item);
		}
	}
}
