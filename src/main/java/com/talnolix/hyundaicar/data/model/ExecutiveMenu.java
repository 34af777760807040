/*
 * One serving-day record read from JSON: place and member numbers, a serving date and day string,
 * and whether the member eats that day. The base class's setProperties runs before the fields are
 * copied.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import org.json.simple.JSONObject;

public class ExecutiveMenu extends ObservedModel {
    String bizplcUniqNo;
    String memberUniqNo;
    String svrDy;
    String svrDt;
    boolean eatYn;
    public ExecutiveMenu() {
        super();
    }

    public ExecutiveMenu(JSONObject item) {
        setProperties(item);
    }

    @Override
    public void setProperties(JSONObject item) {
        super.setProperties(item);
        DefaultJson json = new DefaultJson(item);
        bizplcUniqNo           = json.getString("bizplc_uniq_no");
        memberUniqNo           = json.getString("member_uniq_no");
        svrDt                  = json.getString("svr_dt");
        svrDy                  = json.getString("svr_dy");
        // True only when eat_yn is Y in any letter case; a missing value gives false.
        eatYn                  = "Y".equalsIgnoreCase(json.getString("eat_yn"));
    }

    public String getBizplcUniqNo() {
        return bizplcUniqNo;
    }

    public void setBizplcUniqNo(String bizplcUniqNo) {
        this.bizplcUniqNo = bizplcUniqNo;
    }

    public String getMemberUniqNo() {
        return memberUniqNo;
    }

    public void setMemberUniqNo(String memberUniqNo) {
        this.memberUniqNo = memberUniqNo;
    }

    public String getSvrDy() {
        return svrDy;
    }

    public void setSvrDy(String svrDy) {
        this.svrDy = svrDy;
    }

    public String getSvrDt() {
        return svrDt;
    }

    public void setSvrDt(String svrDt) {
        this.svrDt = svrDt;
    }

    public boolean isEatYn() {
        return eatYn;
    }

    public void setEatYn(boolean eatYn) {
        this.eatYn = eatYn;
    }
}
