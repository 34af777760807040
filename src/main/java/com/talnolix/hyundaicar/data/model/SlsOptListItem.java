/*
 * Holds one option row as plain String fields with getters and setters and no parsing of its own.
 * It is the element type of the optList fields in SlsDetailListItem and SlsListItem. None of its
 * fields carry @SerializedName, so Gson's default naming fills each field from the JSON key of
 * identical name, and renaming a field changes which key fills it.
 */
package com.talnolix.hyundaicar.data.model;

public class SlsOptListItem extends ObservedModel {
    String ordr_no;
    String opt_item_cd;
    String bizplc_cd;
    String opt_item_nm;
    String opt_item_ty;
    String ut_item_cd;
    String evt_cd;
    String evt_reg_cd;
    String opt_item_ty_nm;
    String opt_qty; // 추가항목수량
    /**
     * Like every field here, the quantity is a String, so it must be parsed before arithmetic, and
     * an absent key leaves it null.
     */
    public String getOpt_qty() {
        return opt_qty;
    }

    public void setOpt_qty(String opt_qty) {
        this.opt_qty = opt_qty;
    }

    public String getOpt_item_ty_nm() {
        return opt_item_ty_nm;
    }

    public void setOpt_item_ty_nm(String opt_item_ty_nm) {
        this.opt_item_ty_nm = opt_item_ty_nm;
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

    public String getOrdr_no() {
        return ordr_no;
    }

    public void setOrdr_no(String ordr_no) {
        this.ordr_no = ordr_no;
    }
}
