/*
 * Keeps, per string key, a list of observers and forwards each value change posted under that key
 * to them in registration order. Subclasses inherit the table, so registering and posting must go
 * through the same model instance.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.data.DataObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;

public class ObservedModel
{
    HashMap<String, ArrayList<DataObserver>> observersTbl = new HashMap<String, ArrayList<DataObserver>>();


    /**
     * The list for a key is created on first use; adding the same observer twice makes it get
     * notified twice.
     */
    public void addObserver(String key, DataObserver anObserver)
    {
        ArrayList<DataObserver> observers;
        observers = observersTbl.get(key);
        if(observers == null) {
            observers = new ArrayList<DataObserver>();
            observersTbl.put(key, observers);
        }
        observers.add(anObserver);
    }



    /**
     * Unknown keys are ignored, and ArrayList.remove drops only the first matching entry.
     */
    public void removeObserver(String key, DataObserver anObserver)
    {
        ArrayList<DataObserver> observers;
        observers = observersTbl.get(key);
        if(observers != null)
            observers.remove(anObserver);
    }



    public void postValueChange(String key, Object anObject)
    {
        ArrayList<DataObserver> observers;
        observers = observersTbl.get(key);
        if(observers == null)
            return;

        int i;

        // Each call is wrapped so that an exception from one observer is printed and the remaining
        // observers still run.
        for(i=0; i < observers.size(); i++) {
            try {
                observers.get(i).didChangeDataForKey(key, anObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    public void setProperties(JSONObject jobj)
    {

    }

}
