/*
 * One floor of a delivery place read from JSON, with its sequence, name, delivery quantity counts,
 * and use and delivery flags, linked to the building that created it. The selectable flag is
 * separate state that only its setter changes.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import org.json.simple.JSONObject;

public class DeliveryFloor extends ObservedModel {
    int floorSeq;
    String name;
    long maxDeilQty;
    long deliQty;

    boolean useYn;
    boolean deliYn;
    /**
     * Starts true, and setProperties leaves it alone, so reloading the JSON does not reset a value
     * set earlier.
     */
    boolean selectable = true;

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    DeliveryBuilding building;

    public DeliveryFloor() {
    }

    /**
     * The building link is stored before the JSON is read, so it is already set while
     * setProperties runs.
     */
    public DeliveryFloor(DeliveryBuilding building, JSONObject item) {
        this.building = building;
        setProperties(item);
    }

    @Override
    public void setProperties(JSONObject item) {
        DefaultJson json = new DefaultJson(item);

        // floor_seq is read as a long and cast to int, which keeps only the low 32 bits.
        floorSeq = (int)json.getLong("floor_seq");
        name = json.getString("floor");
        maxDeilQty = json.getLong("max_deil_qty");
        deliQty = json.getLong("deli_qty");
        // Both flags are true only for Y in any letter case; any other value, or a missing one,
        // gives false.
        useYn = "Y".equalsIgnoreCase(json.getString("use_yn"));
        deliYn = "Y".equalsIgnoreCase(json.getString("deli_yn"));
    }

    public int getFloorSeq() {
        return floorSeq;
    }

    public void setFloorSeq(int floorSeq) {
        this.floorSeq = floorSeq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getMaxDeilQty() {
        return maxDeilQty;
    }

    public void setMaxDeilQty(long maxDeilQty) {
        this.maxDeilQty = maxDeilQty;
    }

    public long getDeliQty() {
        return deliQty;
    }

    public void setDeliQty(long deliQty) {
        this.deliQty = deliQty;
    }

    public boolean isUseYn() {
        return useYn;
    }

    public void setUseYn(boolean useYn) {
        this.useYn = useYn;
    }

    public boolean isDeliYn() {
        return deliYn;
    }

    public void setDeliYn(boolean deliYn) {
        this.deliYn = deliYn;
    }

    public DeliveryBuilding getBuilding() {
        return building;
    }

    public void setBuilding(DeliveryBuilding building) {
        this.building = building;
    }
}
