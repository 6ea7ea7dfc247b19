/*
 * Declares a multiroom player as a Control with nine attributes, filled from a supplied map; clone
 * rebuilds it from those values and getIcons reports its two state icons.
 */
package resources;

import java.util.LinkedHashMap;

public class MultiroomPlayer extends Control{
    public MultiroomPlayer(LinkedHashMap<String,String> values){
        // The four arrays line up by index; only systype is flagged false, and the last four keys
        // use Combo editors.
        super.setAttributes(new String[]
                           {"systype","sysname","name","icon1","icon2","default","defaultturn","opencontrol","clicksound"},
                           new String[]{"Typ zasobu","Nazwa zasobu","Nazwa użytkowa","Ikona stanu\n<zapauzowany>","Ikona stanu\n<odtwarza>","Domyślny zasób (klik)","Domyślny zasób (obrót)","Gałka otwiera okno pełnego zarządzania zasobem","Efekt dźwiękowy"},
                           new TypeEN[]{TypeEN.Text,TypeEN.Text,TypeEN.Text,TypeEN.ImageFileLoad,TypeEN.ImageFileLoad,TypeEN.Combo,TypeEN.Combo,TypeEN.Combo,TypeEN.Combo},
                           new Boolean[]{false,true,true,true,true,true,true,true,true});
        super.setValues(values);
    }
    @Override public MultiroomPlayer clone(){
        return new MultiroomPlayer(super.getValues());
    }
    @Override public String[] getIcons(){
        // Order follows the labels: icon1 is the paused state and icon2 the playing state.
        return new String[]{getValue("icon1"),getValue("icon2")};
    }
}
