/*
 * Describes an analog control with eight editor attributes, where entry n of each array belongs to
 * the same attribute, and takes the given values map as its own state. getIcons reports its one
 * icon, from icon1.
 */
package resources;

import java.util.LinkedHashMap;

public class Analog extends Control{
    public Analog(LinkedHashMap<String,String> values){
        // The four arrays are index-aligned; entry n of each describes the same attribute.
        super.setAttributes(new String[]
                            {"systype","sysname","name","icon1","default","defaultturn","opencontrol","clicksound"},
                            new String[]{"Typ zasobu","Nazwa zasobu","Nazwa użytkowa","Ikona","Domyślny zasób (klik)","Domyślny zasób (obrót)","Gałka otwiera okno pełnego zarządzania zasobem","Efekt dźwiękowy"},
                            new TypeEN[]{TypeEN.Text,TypeEN.Text,TypeEN.Text,TypeEN.ImageFileLoad,TypeEN.Combo,TypeEN.Combo,TypeEN.Combo,TypeEN.Combo},
                            new Boolean[]{false,true,true,true,true,true,true,true});
        // The map is kept itself, not copied, so keys outside the attributes stay and missing ones
        // read as null.
        super.setValues(values);
    }
    @Override public Analog clone(){
        return new Analog(super.getValues());
    }
    @Override public String[] getIcons(){
        return new String[]{getValue("icon1")};
    }
}
