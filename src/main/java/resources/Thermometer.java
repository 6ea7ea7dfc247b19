/*
 * Declares a thermometer as a Control with four attributes and fills them from a supplied map;
 * clone and getIcons read the stored values back.
 */
package resources;

import java.util.LinkedHashMap;

public class Thermometer extends Control{
    public Thermometer(LinkedHashMap<String,String> values){
        // The four arrays line up by index as key, label, editor type and flag; only systype is
        // flagged false.
        super.setAttributes(new String[]
                           {"systype","sysname","name","icon1"},
                           new String[]{"Typ zasobu","Nazwa zasobu","Nazwa użytkowa","Ikona"},
                           new TypeEN[]{TypeEN.Text,TypeEN.Text,TypeEN.Text,TypeEN.ImageFileLoad},
                           new Boolean[]{false,true,true,true});
        super.setValues(values);
    }
    @Override public Thermometer clone(){
        return new Thermometer(super.getValues());
    }
    @Override public String[] getIcons(){
        return new String[]{getValue("icon1")};
    }
}
