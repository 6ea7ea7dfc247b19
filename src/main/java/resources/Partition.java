/*
 * Describes an alarm partition control as nine editor attributes, with disarmed and armed icons,
 * over the caller's values map.
 */
package resources;

import java.util.LinkedHashMap;

public class Partition extends Control{
    public Partition(LinkedHashMap<String,String> values){
        // The arrays must stay equal in length and in step, since setAttributes reads each at the
        // same index as names.
        super.setAttributes(new String[]
                            {"systype","sysname","name","icon1","icon2","default","defaultturn","opencontrol","clicksound"},
                            new String[]{"Typ zasobu","Nazwa zasobu","Nazwa użytkowa","Ikona stanu\n<rozbrojona>","Ikona stanu\n<uzbrojona>","Domyślny zasób (klik)","Domyślny zasób (obrót)","Gałka otwiera okno pełnego zarządzania zasobem","Efekt dźwiękowy"},
                            new TypeEN[]{TypeEN.Text,TypeEN.Text,TypeEN.Text,TypeEN.ImageFileLoad,TypeEN.ImageFileLoad,TypeEN.Combo,TypeEN.Combo,TypeEN.Combo,TypeEN.Combo},
                            new Boolean[]{false,true,true,true,true,true,true,true,true});
        // Keys in the map are not checked against the nine attribute names; unknown keys are kept
        // and missing ones read as null.
        super.setValues(values);
    }
    @Override public Partition clone(){
        // Because the values map is passed through unchanged, edits to the clone also change this
        // partition.
        return new Partition(super.getValues());
    }
    @Override public String[] getIcons(){
        // Order follows the labels: index 0 is the disarmed icon, index 1 the armed one.
        return new String[]{getValue("icon1"),getValue("icon2")};
    }
}
