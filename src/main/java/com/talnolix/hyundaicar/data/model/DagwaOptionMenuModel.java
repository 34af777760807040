/*
 * Holds one option line from an order response: event codes, option type and item codes, store
 * code, name and quantity, all kept as strings read by setProperties. The two-argument constructor
 * also records the owning DagwaOrderMenuModel before parsing, while the one-argument form leaves
 * it null. equals compares the ten parsed strings, so two objects built from the same JSON match
 * even when their dagwa or index differ. getObservedKey supplies a fixed key name for this type.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONObject;

public class DagwaOptionMenuModel extends ObservedModel
{
    public static final String slsKey = "sls";

    DagwaOrderMenuModel dagwa;

    String evt_cd;//	이벤트코드
    String evt_reg_cd;//	이벤트등록코드
    String opt_item_ty ;//	옵션항목구분
    String opt_item_ty_nm; //	옵션항목구분명
    String item_fg_lv1;
    String ut_item_cd;
    String opt_item_cd;//	옵션항목코드
    String bizplc_cd;//	매장코드
    String opt_item_nm;//	옵션항목명
    String opt_qty;//	옵션수량
    /**
     * Not filled by setProperties; it stays 0 until setIndex is called.
     */
    int index;

    public DagwaOptionMenuModel(DagwaOrderMenuModel dagwa, JSONObject json)
    {
        this.dagwa = dagwa;
        setProperties(json);
    }

    /**
     * Leaves dagwa null; use the two-argument constructor when the owning order model is known.
     */
    public DagwaOptionMenuModel(JSONObject json)
    {
        setProperties(json);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOpt_qty() {
        return opt_qty;
    }

    public void setOpt_qty(String opt_qty) {
        this.opt_qty = opt_qty;
    }

    public String getEvt_cd() {
        return evt_cd;
    }

    public void setEvt_cd(String evt_cd) {
        this.evt_cd = evt_cd;
    }

    public String getEvt_reg_cd() {
        return evt_reg_cd;
    }

    public void setEvt_reg_cd(String evt_reg_cd) {
        this.evt_reg_cd = evt_reg_cd;
    }

    public String getOpt_item_ty() {
        return opt_item_ty;
    }

    public void setOpt_item_ty(String opt_item_ty) {
        this.opt_item_ty = opt_item_ty;
    }

    public String getOpt_item_ty_nm() {
        return opt_item_ty_nm;
    }

    public void setOpt_item_ty_nm(String opt_item_ty_nm) {
        this.opt_item_ty_nm = opt_item_ty_nm;
    }

    public String getItem_fg_lv1() {
        return item_fg_lv1;
    }

    public void setItem_fg_lv1(String item_fg_lv1) {
        this.item_fg_lv1 = item_fg_lv1;
    }

    public String getUt_item_cd() {
        return ut_item_cd;
    }

    public void setUt_item_cd(String ut_item_cd) {
        this.ut_item_cd = ut_item_cd;
    }

    public String getOpt_item_cd() {
        return opt_item_cd;
    }

    public void setOpt_item_cd(String opt_item_cd) {
        this.opt_item_cd = opt_item_cd;
    }

    public String getBizplc_cd() {
        return bizplc_cd;
    }

    public void setBizplc_cd(String bizplc_cd) {
        this.bizplc_cd = bizplc_cd;
    }

    public String getOpt_item_nm() {
        return opt_item_nm;
    }

    public void setOpt_item_nm(String opt_item_nm) {
        this.opt_item_nm = opt_item_nm;
    }

    @Override
    public void setProperties(JSONObject res)
    {
        // Every value, including opt_qty, is read as a string through DefaultJson.getString, so
        // callers parse the quantity themselves when they need a number.
        DefaultJson json = new DefaultJson(res);

        bizplc_cd = json.getString("bizplc_cd");
        evt_cd = json.getString("evt_cd");
        evt_reg_cd = json.getString("evt_reg_cd");
        opt_item_ty = json.getString("opt_item_ty");
        opt_item_ty_nm = json.getString("opt_item_ty_nm");
        item_fg_lv1 = json.getString("item_fg_lv1");
        ut_item_cd = json.getString("ut_item_cd");
        opt_item_cd = json.getString("opt_item_cd");
        bizplc_cd = json.getString("bizplc_cd");
        opt_item_nm = json.getString("opt_item_nm");
        opt_qty = json.getString("opt_qty");
    }

    @Override
    public boolean equals(Object other)
    {
        // The same instance returns true at once; any other object that is not a
        // DagwaOptionMenuModel, including null, gives false because instanceof is false for null.
        if(this == other)
            return true;

        if(other instanceof DagwaOptionMenuModel) {
            DagwaOptionMenuModel o = (DagwaOptionMenuModel)other;
            // Fields are checked one by one with StringUtils.isEqual, and the first mismatch
            // returns false; dagwa and index are not compared.
            if(!StringUtils.isEqual(evt_cd, o.evt_cd))
                return false;
            if(!StringUtils.isEqual(evt_reg_cd, o.evt_reg_cd))
                return false;
            if(!StringUtils.isEqual(opt_item_ty, o.opt_item_ty))
                return false;
            if(!StringUtils.isEqual(opt_item_ty_nm, o.opt_item_ty_nm))
                return false;
            if(!StringUtils.isEqual(item_fg_lv1, o.item_fg_lv1))
                return false;
            if(!StringUtils.isEqual(ut_item_cd, o.ut_item_cd))
                return false;
            if(!StringUtils.isEqual(opt_item_cd, o.opt_item_cd))
                return false;
            if(!StringUtils.isEqual(bizplc_cd, o.bizplc_cd))
                return false;
            if(!StringUtils.isEqual(opt_item_nm, o.opt_item_nm))
                return false;
            if(!StringUtils.isEqual(opt_qty, o.opt_qty))
                return false;
            return true;
        } else
            return false;
    }

    /**
     * Static key naming this type, returned as a fixed literal rather than taken from the class at
     * runtime.
     */
    public static String getObservedKey() {
        return "DagwaOptionMenuModel";
    }

}
