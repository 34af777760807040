/*
 * Holds one sales detail record read from an org.json.simple JSONObject instead of through Gson.
 * Build it from a JSONObject, which runs setProperties, or build it empty and fill it with setters
 * or a later setProperties call. setProperties reads each of the fifteen fields through a
 * DefaultJson wrapper, using the key equal to the field name. equals compares the same fifteen
 * fields, so a newly added field must be handled in both places.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONObject;

public class SlsDetailModel extends ObservedModel {
    String ordr_no;
    String trad_no;
    String save_file_nm;
    String file_path;
    String ut_item_nm;
    String evt_cd;
    String evt_reg_cd;
    String bizplc_cd;
    String member_uniq_no;
    String sls_reg_cd;
    String sls_amt;
    String sls_qty;
    String suryung_yn;
    String recv_pwd;
    String recv_pwd_yn;

    /**
     * Leaves every field null until setters or setProperties fill them.
     */
    public SlsDetailModel() {
    }
    /**
     * Delegates to the overridable setProperties, so a subclass override would run here, before
     * that subclass's own field initializers have run.
     */
    public SlsDetailModel(JSONObject json) {
        setProperties(json);
    }


    @Override
    public void setProperties(JSONObject json) {
        // Every key goes through the same DefaultJson wrapper, so how a missing or non-string
        // value becomes a String is decided there. Each line assigns its field unconditionally, so
        // calling setProperties again overwrites all fifteen fields, including those the new JSON
        // lacks.
        DefaultJson defObj = new DefaultJson(json);
        ordr_no = defObj.getString("ordr_no");
        trad_no = defObj.getString("trad_no");
        save_file_nm = defObj.getString("save_file_nm");
        file_path = defObj.getString("file_path");
        ut_item_nm = defObj.getString("ut_item_nm");
        evt_cd = defObj.getString("evt_cd");
        evt_reg_cd = defObj.getString("evt_reg_cd");
        bizplc_cd = defObj.getString("bizplc_cd");
        member_uniq_no = defObj.getString("member_uniq_no");
        sls_reg_cd = defObj.getString("sls_reg_cd");
        sls_amt = defObj.getString("sls_amt");
        sls_qty = defObj.getString("sls_qty");
        suryung_yn = defObj.getString("suryung_yn");
        // Neither SlsDetailListItem nor SlsListItem declares a recv_pwd field, so of these model
        // classes only this one carries that value.
        recv_pwd = defObj.getString("recv_pwd");
        recv_pwd_yn = defObj.getString("recv_pwd_yn");

    }

    /**
     * True only when obj is a SlsDetailModel and all fifteen fields match under
     * StringUtils.isEqual, with the checks stopping at the first mismatch. For example, two
     * instances built from JSON that differs only in trad_no compare unequal, while two built from
     * identical JSON compare equal even though they are distinct objects.
     */
    @Override
    public boolean equals(Object obj) {
        // A same-reference check short-circuits before any field is compared.
        if (this==obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here before any cast.
        if (!(obj instanceof SlsDetailModel))
            return false;
        SlsDetailModel that = (SlsDetailModel) obj;
        if (!StringUtils.isEqual(this.ordr_no, that.ordr_no)) return false;
        if (!StringUtils.isEqual(this.trad_no, that.trad_no)) return false;
        if (!StringUtils.isEqual(this.save_file_nm, that.save_file_nm)) return false;
        if (!StringUtils.isEqual(this.file_path, that.file_path)) return false;
        if (!StringUtils.isEqual(this.ut_item_nm, that.ut_item_nm)) return false;
        if (!StringUtils.isEqual(this.evt_cd, that.evt_cd)) return false;
        if (!StringUtils.isEqual(this.evt_reg_cd, that.evt_reg_cd)) return false;
        if (!StringUtils.isEqual(this.bizplc_cd, that.bizplc_cd)) return false;
        if (!StringUtils.isEqual(this.member_uniq_no, that.member_uniq_no)) return false;
        if (!StringUtils.isEqual(this.sls_reg_cd, that.sls_reg_cd)) return false;
        if (!StringUtils.isEqual(this.sls_amt, that.sls_amt)) return false;
        if (!StringUtils.isEqual(this.sls_qty, that.sls_qty)) return false;
        if (!StringUtils.isEqual(this.suryung_yn, that.suryung_yn)) return false;
        if (!StringUtils.isEqual(this.recv_pwd, that.recv_pwd)) return false;
        if (!StringUtils.isEqual(this.recv_pwd_yn, that.recv_pwd_yn)) return false;
        return true;
    }

    public String getRecv_pwd() {
        return recv_pwd;
    }

    public void setRecv_pwd(String recv_pwd) {
        this.recv_pwd = recv_pwd;
    }

    public String getRecv_pwd_yn() {
        return recv_pwd_yn;
    }

    public void setRecv_pwd_yn(String recv_pwd_yn) {
        this.recv_pwd_yn = recv_pwd_yn;
    }

    public String getOrdr_no() {
        return ordr_no;
    }

    public void setOrdr_no(String ordr_no) {
        this.ordr_no = ordr_no;
    }

    public String getTrad_no() {
        return trad_no;
    }

    public void setTrad_no(String trad_no) {
        this.trad_no = trad_no;
    }

    public String getUt_item_nm() {
        return ut_item_nm;
    }

    public void setUt_item_nm(String ut_item_nm) {
        this.ut_item_nm = ut_item_nm;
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
}
