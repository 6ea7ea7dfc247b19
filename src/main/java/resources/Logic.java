/*
 * Describes a logic control as nine editor attributes, with icons for its false and true states,
 * on top of the caller's values map.
 */
package resources;

import java.util.LinkedHashMap;

public class Logic extends Control{
    public Logic(LinkedHashMap<String,String> values){
        // Entries line up by position across the four arrays; for example, index 3 is icon1,
        // labelled with the false state, of type ImageFileLoad and enabled.
        super.setAttributes(new String[]
                            {"systype","sysname","name","icon1","icon2","default","defaultturn","opencontrol","clicksound"},
                            new String[]{"Typ zasobu","Nazwa zasobu","Nazwa użytkowa","Ikona stanu\n<fałsz>","Ikona stanu\n<prawda>","Domyślny zasób (klik)","Domyślny zasób (obrót)","Gałka otwiera okno pełnego zarządzania zasobem","Efekt dźwiękowy"},
                            new TypeEN[]{TypeEN.Text,TypeEN.Text,TypeEN.Text,TypeEN.ImageFileLoad,TypeEN.ImageFileLoad,TypeEN.Combo,TypeEN.Combo,TypeEN.Combo,TypeEN.Combo},
                            new Boolean[]{false,true,true,true,true,true,true,true,true});
        // The map is stored as given rather than copied, so later changes the caller makes to it
        // reach this control.
        super.setValues(values);
    }
    @Override public Logic clone(){
        // The clone receives this control's own map, not a copy, so both share their values.
        return new Logic(super.getValues());
    }
    @Override public String[] getIcons(){
        // Order follows the labels: index 0 is the false-state icon, index 1 the true-state one.
        return new String[]{getValue("icon1"),getValue("icon2")};
    }
}
