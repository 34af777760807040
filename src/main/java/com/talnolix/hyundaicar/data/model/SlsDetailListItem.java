/*
 * Gson binding for one detail row of a sales list response. Each field is filled from the JSON key
 * named in its @SerializedName, and the nested optList is filled with SlsOptListItem elements.
 * There is no parsing or validation here: every value, including sls_amt and sls_qty, stays a
 * String as received, and any key absent from the JSON leaves its field null.
 */
package com.talnolix.hyundaicar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Unlike SlsDetailModel, this type declares no trad_no or recv_pwd field, so Gson ignores those
 * keys when it reads a row into it.
 */
public class SlsDetailListItem extends ObservedModel {
    @SerializedName("ordr_no")
    String ordr_no;
    @SerializedName("save_file_nm")
    String save_file_nm;
    @SerializedName("file_path")
    String file_path;
    @SerializedName("ut_item_nm")
    String ut_item_nm;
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
    @SerializedName("suryung_yn")
    String suryung_yn;
    @SerializedName("recv_pwd_yn")
    String recv_pwd_yn;
    /**
     * Gson builds this list from the JSON array under optList. If the key is missing, the field
     * stays null rather than becoming an empty list, so code iterating it needs a null check.
     */
    @SerializedName("optList")
    ArrayList<SlsOptListItem> optList;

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

    /**
     * Returns the amount as the raw String from the JSON, so any arithmetic or numeric formatting
     * has to parse it first.
     */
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

    public ArrayList<SlsOptListItem> getOptList() {
        return optList;
    }

    /**
     * Stores the caller's list reference itself, so later changes made to that list are visible
     * through getOptList.
     */
    public void setOptList(ArrayList<SlsOptListItem> optList) {
        this.optList = optList;
    }
}
