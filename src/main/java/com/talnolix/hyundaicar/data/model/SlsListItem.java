/*
 * Gson binding for one entry of a sales list response, with each field filled from the JSON key
 * given in its @SerializedName. It has the same scalar fields as SlsDetailListItem, plus two date
 * strings and four res_ fields. An entry can also nest a list of SlsDetailListItem rows and a list
 * of SlsOptListItem rows, so a single Gson read builds the whole tree. Scalar values stay Strings
 * as sent, and keys absent from the JSON leave their fields null.
 */
package com.talnolix.hyundaicar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SlsListItem extends ObservedModel {
    @SerializedName("ordr_no")
    String ordr_no;
    /**
     * sls_order_date and sls_save_date are kept as unparsed Strings, since no date pattern is
     * applied in this class; any comparison or display has to parse them.
     */
    @SerializedName("sls_order_date")
    String sls_order_date;
    @SerializedName("sls_save_date")
    String sls_save_date;

    @SerializedName("suryung_yn")
    String suryung_yn;
    @SerializedName("save_file_nm")
    String save_file_nm;
    @SerializedName("file_path")
    String file_path;
    @SerializedName("evt_cd")
    String evt_cd;
    @SerializedName("evt_reg_cd")
    String evt_reg_cd;
    @SerializedName("bizplc_cd")
    String bizplc_cd;
    @SerializedName("member_uniq_no")
    String member_uniq_no;
    @SerializedName("sls_reg_cd")
    String sls_reg_cd;

    @SerializedName("sls_amt")
    String sls_amt;
    @SerializedName("sls_qty")
    String sls_qty;
    @SerializedName("recv_pwd_yn")
    String recv_pwd_yn;

    /**
     * The JSON key is slsDetailList while the field is named detailList, and the annotation is the
     * only link between them. Without the annotation, Gson's default naming would leave this list
     * null on every read; renaming the field is harmless as long as the annotation stays.
     */
    @SerializedName("slsDetailList")
    ArrayList<SlsDetailListItem> detailList;

    @SerializedName("ut_item_nm")
    String ut_item_nm;

    /**
     * SlsDetailListItem declares none of the res_ fields, so values read from res_name, res_loca,
     * res_dept and res_conct exist only on this outer entry, not on each detail row.
     */
    @SerializedName("res_name")
    String res_name;
    @SerializedName("res_loca")
    String res_loca;
    @SerializedName("res_dept")
    String res_dept;
    @SerializedName("res_conct")
    String res_conct;

    /**
     * SlsOptListItem is used both here and inside each SlsDetailListItem, so option rows can
     * arrive at both levels of one response, each level in its own separate list.
     */
    @SerializedName("optList")
    ArrayList<SlsOptListItem> optList;

    public String getSls_order_date() {
        return sls_order_date;
    }

    public void setSls_order_date(String sls_order_date) {
        this.sls_order_date = sls_order_date;
    }
    public String getSls_save_date() {
        return sls_save_date;
    }

    public void setSls_save_date(String sls_save_date) {
        this.sls_save_date = sls_save_date;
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


    public String getUt_item_nm() {
        return ut_item_nm;
    }

    public void setUt_item_nm(String ut_item_nm) {
        this.ut_item_nm = ut_item_nm;
    }

    public String getSave_file_nm() {
        return save_file_nm;
    }

    public void setSave_file_nm(String save_file_nm) {
        this.save_file_nm = save_file_nm;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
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

    public String getBizplc_cd() {
        return bizplc_cd;
    }

    public void setBizplc_cd(String bizplc_cd) {
        this.bizplc_cd = bizplc_cd;
    }

    public String getMember_uniq_no() {
        return member_uniq_no;
    }

    public void setMember_uniq_no(String member_uniq_no) {
        this.member_uniq_no = member_uniq_no;
    }

    public String getSls_reg_cd() {
        return sls_reg_cd;
    }

    public void setSls_reg_cd(String sls_reg_cd) {
        this.sls_reg_cd = sls_reg_cd;
    }

    public String getSuryung_yn() {
        return suryung_yn;
    }

    public void setSuryung_yn(String suryung_yn) {
        this.suryung_yn = suryung_yn;
    }

    public String getSls_amt() {
        return sls_amt;
    }

    public void setSls_amt(String sls_amt) {
        this.sls_amt = sls_amt;
    }

    public String getSls_qty() {
        return sls_qty;
    }

    public void setSls_qty(String sls_qty) {
        this.sls_qty = sls_qty;
    }

    public String getRecv_pwd_yn() {
        return recv_pwd_yn;
    }

    public void setRecv_pwd_yn(String recv_pwd_yn) {
        this.recv_pwd_yn = recv_pwd_yn;
    }

    public ArrayList<SlsDetailListItem> getDetailList() {
        return detailList;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so both sides see later changes.
     */
    public void setDetailList(ArrayList<SlsDetailListItem> detailList) {
        this.detailList = detailList;
    }

    public ArrayList<SlsOptListItem> getOptList() {
        return optList;
    }

    public void setOptList(ArrayList<SlsOptListItem> optList) {
        this.optList = optList;
    }
}
