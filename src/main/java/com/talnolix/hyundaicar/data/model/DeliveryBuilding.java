/*
 * Builds a delivery place from JSON: its number, its name and an array of floors, where each floor
 * holds a reference back to this building.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DeliveryBuilding extends ObservedModel {
    long deliPlaNo;
    String deliPlaNm;
    DeliveryFloor[] floors = new DeliveryFloor[0];
    public DeliveryBuilding() {
    }

    public DeliveryBuilding(JSONObject item) {
        setProperties(item);
    }

    @Override
    public void setProperties(JSONObject item) {
        DefaultJson json = new DefaultJson(item);

        deliPlaNo       = json.getLong("deli_pla_no");
        deliPlaNm       = json.getString("deli_pla_nm");

        // Reads the floor list from DeliPlaFloorListEntity and falls back to
        // DeliPlaFloorList02Entity when the first key is absent. If neither key is present, the
        // loop guard leaves floors as an empty array rather than null.
        JSONArray list = (JSONArray)json.get("DeliPlaFloorListEntity");
        if (list == null)
            list = (JSONArray)json.get("DeliPlaFloorList02Entity");
        List<DeliveryFloor> fList = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++){
            fList.add(new DeliveryFloor(this, (JSONObject)list.get(i)));
        }

        floors = fList.toArray(new DeliveryFloor[fList.size()]);
    }

    public long getDeliPlaNo() {
        return deliPlaNo;
    }

    public void setDeliPlaNo(long deliPlaNo) {
        this.deliPlaNo = deliPlaNo;
    }

    public String getDeliPlaNm() {
        return deliPlaNm;
    }

    public void setDeliPlaNm(String deliPlaNm) {
        this.deliPlaNm = deliPlaNm;
    }

    public DeliveryFloor[] getFloors() {
        return floors;
    }
}
