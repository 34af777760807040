/*
 * A single evaluation choice read from JSON: a group code, an evaluation code and a description,
 * plus a selected flag that the JSON never sets and that callers toggle.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import org.json.simple.JSONObject;

public class DetailScoreItem extends ObservedModel {
    String evalDtlGrpCd;
    String evalCd;
    String evalDesc;

    /**
     * False for every new item; DetailScoreList finds the chosen item by checking this flag.
     */
    boolean selected;

    public DetailScoreItem() {
        super();
    }
    public DetailScoreItem(JSONObject item) {
        setProperties(item);
    }

    @Override
    public void setProperties(JSONObject item) {
        // Base-class properties load first, then this class's three string fields.
        super.setProperties(item);
        DefaultJson json = new DefaultJson(item);
        evalDtlGrpCd            = json.getString("eval_dtl_grp_cd");
        evalCd                  = json.getString("eval_cd");
        evalDesc                = json.getString("eval_desc");
    }

    public String getEvalDtlGrpCd() {
        return evalDtlGrpCd;
    }

    public void setEvalDtlGrpCd(String evalDtlGrpCd) {
        this.evalDtlGrpCd = evalDtlGrpCd;
    }

    public String getEvalCd() {
        return evalCd;
    }

    public void setEvalCd(String evalCd) {
        this.evalCd = evalCd;
    }

    public String getEvalDesc() {
        return evalDesc;
    }

    public void setEvalDesc(String evalDesc) {
        this.evalDesc = evalDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
