/*
 * Pairs a category code with its order count, both kept as the strings from JSON. It can only be
 * built from a JSON object, since it has no no-argument constructor.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import org.json.simple.JSONObject;

public class MenuDayCntModel extends ObservedModel {

    String item_fg_lv1; //구분
    String order_cnt;   //주문량

    public String getOrder_cnt() {
        return order_cnt;
    }

    public void setOrder_cnt(String order_cnt) {
        this.order_cnt = order_cnt;
    }

    public String getItem_fg_lv1() {
        return item_fg_lv1;
    }

    public void setItem_fg_lv1(String item_fg_lv1) {
        this.item_fg_lv1 = item_fg_lv1;
    }

    public MenuDayCntModel(JSONObject item) {
        setProperties(item);
    }

    @Override
    public void setProperties(JSONObject item) {
        DefaultJson json = new DefaultJson(item);
        item_fg_lv1             = json.getString("item_fg_lv1");
        order_cnt               = json.getString("order_cnt");
    }
}
