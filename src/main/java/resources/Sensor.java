/*
 * Describes a sensor with only five attributes, lacking the default-resource, open-control and
 * sound choices of the other controls.
 */
package resources;

import java.util.LinkedHashMap;

public class Sensor extends Control{
    public Sensor(LinkedHashMap<String,String> values){
        // All four arrays hold five entries that must stay in step by index; systype is the one
        // flagged false.
        super.setAttributes(new String[]
                            {"systype","sysname","name","icon1","icon2"},
                            new String[]{"Typ zasobu","Nazwa zasobu","Nazwa użytkowa","Ikona stanu\n<nieaktywna>","Ikona stanu\n<aktywna>"},
                            new TypeEN[]{TypeEN.Text,TypeEN.Text,TypeEN.Text,TypeEN.ImageFileLoad,TypeEN.ImageFileLoad},
                            new Boolean[]{false,true,true,true,true});
        super.setValues(values);
    }
    @Override public Sensor clone(){
        // The clone is built on this sensor's own values map, so both see the same edits.
        return new Sensor(super.getValues());
    }
    @Override public String[] getIcons(){
        // Order follows the labels: index 0 is the inactive icon, index 1 the active one.
        return new String[]{getValue("icon1"),getValue("icon2")};
    }
}
