/*
 * Parses the slsOrderList array of a JSON object into DagwaOrderMenuModel items, keeping them both
 * as an array in JSON order and in a map keyed by each item's menu key. getMenu looks items up by
 * key, getMenus returns the ordered array, and equals compares two lists item by item.
 */
package com.talnolix.hyundaicar.data.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class OrderMenuList extends ObservedModel
{
    HashMap<String, DagwaOrderMenuModel> menusTbl;

    DagwaOrderMenuModel[] menus;
    DagwaOrderMenuModel[] reservableMenus;


    public OrderMenuList(JSONObject jobj)
    {
        menusTbl = new HashMap<String, DagwaOrderMenuModel>();
        menus = new DagwaOrderMenuModel[0];
        reservableMenus = new DagwaOrderMenuModel[0];

        DagwaOrderMenuModel menu;
        ArrayList<DagwaOrderMenuModel> tmpMenuList;
        ArrayList<DagwaOrderMenuModel> tmpReservableList;

        tmpMenuList = new ArrayList<DagwaOrderMenuModel>();

        JSONObject jo;
        JSONArray ja;
        // The key must be present and hold an array; if get returns null, ja.size() throws
        // NullPointerException.
        ja = (JSONArray) jobj.get("slsOrderList");

        tmpReservableList = new ArrayList<DagwaOrderMenuModel>();

        int i;

        for(i=0; i < ja.size(); i++){
            jo = (JSONObject)ja.get(i);
            menu = new DagwaOrderMenuModel(jo);
            // The index is the item's position in the JSON array, e.g. the third element gets 2.
            menu.setIndex(i);
            tmpMenuList.add(menu);
            // Two items with the same menu key both stay in menus, but the map keeps only the
            // later one.
            menusTbl.put(menu.getMenuKey(), menu);
        }



        menus = tmpMenuList.toArray(new DagwaOrderMenuModel[tmpMenuList.size()]);
        reservableMenus = tmpReservableList.toArray(new DagwaOrderMenuModel[tmpReservableList.size()]);

    }




    public DagwaOrderMenuModel getMenu(String menuKey)
    {
        return menusTbl.get(menuKey);
    }

    public DagwaOrderMenuModel[] getMenus()
    {
        return menus;
    }

    public DagwaOrderMenuModel[] getReservableMenus()
    {
        return reservableMenus;
    }


    public boolean equals(Object o)
    {
        int i;

        if(this == o)
            return true;

        if(o instanceof OrderMenuList == false)
            return false;

        // Only the arrays are compared, in order and by DagwaOrderMenuModel.equals; the key map is
        // not checked.
        DagwaOrderMenuModel[] aMenus = ((OrderMenuList)o).getMenus();

        if(menus.length != aMenus.length)
            return false;

        for(i=0; i < menus.length; i++) {
            if(menus[i].equals(aMenus[i]) == false)
                return false;
        }

        return true;
    }
}
