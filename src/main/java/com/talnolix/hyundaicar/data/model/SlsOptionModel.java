/*
 * Holds one option row together with four res_ fields, read from an org.json.simple JSONObject
 * through DefaultJson instead of through Gson. Build it from JSON to run setProperties, or build
 * it empty and fill it with setters. setProperties and equals both cover the same eight fields, so
 * a new field has to be added to both. The Gson type SlsOptListItem shares some of these field
 * names but has no res_ fields.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONObject;

public class SlsOptionModel extends ObservedModel {
    String ordr_no;
    String opt_item_ty_nm;
    String opt_item_nm;
    String opt_qty; // 추가항목수량
    String res_name; // 예약자명
    String res_loca; // 예약지역
    String res_dept; // 예약부서
    String res_conct; // 연락처


    public SlsOptionModel() {
    }

    /**
     * Calls the overridable setProperties from the constructor, so a subclass override would run
     * before that subclass's field initializers.
     */
    public SlsOptionModel(JSONObject json) {
        setProperties(json);
    }


    @Override
    public void setProperties(JSONObject json) {
        // Each assignment overwrites its field with whatever DefaultJson yields for the key, so
        // reusing an instance with new JSON replaces all eight values.
        DefaultJson defObj = new DefaultJson(json);
        ordr_no = defObj.getString("ordr_no");
        opt_item_ty_nm = defObj.getString("opt_item_ty_nm");
        opt_item_nm = defObj.getString("opt_item_nm");
        opt_qty = defObj.getString("opt_qty");
        res_name = defObj.getString("res_name");
        res_loca = defObj.getString("res_loca");
        res_dept = defObj.getString("res_dept");
        res_conct = defObj.getString("res_conct");


    }

    /**
     * Equal only when obj is a SlsOptionModel and each of the eight fields matches under
     * StringUtils.isEqual, stopping at the first mismatch; a null obj fails the instanceof test.
     * For instance, two rows that differ only in opt_qty compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this==obj) {
            return true;
        }
        if (!(obj instanceof SlsOptionModel))
            return false;
        SlsOptionModel that = (SlsOptionModel) obj;
        if (!StringUtils.isEqual(this.ordr_no, that.ordr_no)) return false;
        if (!StringUtils.isEqual(this.opt_item_ty_nm, that.opt_item_ty_nm)) return false;
        if (!StringUtils.isEqual(this.opt_item_nm, that.opt_item_nm)) return false;
        if (!StringUtils.isEqual(this.opt_qty, that.opt_qty)) return false;
        if (!StringUtils.isEqual(this.res_name, that.res_name)) return false;
        if (!StringUtils.isEqual(this.res_loca, that.res_loca)) return false;
        if (!StringUtils.isEqual(this.res_dept, that.res_dept)) return false;
        if (!StringUtils.isEqual(this.res_conct, that.res_conct)) return false;
        return true;
    }

    public String getRes_name() {
        return res_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public String getRes_loca() {
        return res_loca;
    }

    public void setRes_loca(String res_loca) {
        this.res_loca = res_loca;
    }

    public String getRes_dept() {
        return res_dept;
    }

    public void setRes_dept(String res_dept) {
        this.res_dept = res_dept;
    }

    public String getRes_conct() {
        return res_conct;
    }

    public void setRes_conct(String res_conct) {
        this.res_conct = res_conct;
    }

    public String getOrdr_no() {
        return ordr_no;
    }

    public void setOrdr_no(String ordr_no) {
        this.ordr_no = ordr_no;
    }

    public String getOpt_item_ty_nm() {
        return opt_item_ty_nm;
    }

    public void setOpt_item_ty_nm(String opt_item_ty_nm) {
        this.opt_item_ty_nm = opt_item_ty_nm;
    }

    public String getOpt_item_nm() {
        return opt_item_nm;
    }

    public void setOpt_item_nm(String opt_item_nm) {
        this.opt_item_nm = opt_item_nm;
    }

    public String getOpt_qty() {
        return opt_qty;
    }

    public void setOpt_qty(String opt_qty) {
        this.opt_qty = opt_qty;
    }
}
