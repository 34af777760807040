/*
 * Holds one reservation time slot read from JSON. setProperties first passes the object to the
 * base class, then reads the slot identifiers and start and end times as strings and the two
 * counts as longs. getColonStrTm and getColonEndTm run the stored times through
 * StringUtils.addColonHHmm on each call and leave the fields unchanged. equals compares all six
 * slot fields.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONObject;

public class ReservationTime extends ObservedModel {

    /**
     * 매장 코너 전시 고유 번호
     **/
    String conerDsplyUniqNo;
    /**
     * 예약 일련 번호
     **/
    String reseSeq;
    /**
     * 시작시간
     **/
    String strTm;
    /**
     * 종료 시간
     **/
    String endTm;
    /**
     * 설정시간 내 예약 수량
     **/
    long reseQty;
    /**
     * Read from rest_cnt as a long, and compared in equals together with reseQty.
     */
    long restCnt;

    public ReservationTime() {
    }

    /**
     * The base class no-arg constructor runs implicitly before the fields are read from jObj.
     */
    public ReservationTime(JSONObject jObj) {
        setProperties(jObj);
    }

    /**
     * Has no identity shortcut. instanceof rejects null and other types, the strings go through
     * StringUtils.isEqual, and the two counts are compared as plain longs.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReservationTime))
            return false;
        ReservationTime that = (ReservationTime) o;

        if (!StringUtils.isEqual(conerDsplyUniqNo, that.conerDsplyUniqNo))
            return false;
        if (!StringUtils.isEqual(reseSeq, that.reseSeq))
            return false;
        if (!StringUtils.isEqual(strTm, that.strTm))
            return false;
        if (!StringUtils.isEqual(endTm, that.endTm))
            return false;
        if (reseQty != that.reseQty)
            return false;
        if (restCnt != that.restCnt)
            return false;
        return true;
    }

    @Override
    public void setProperties(JSONObject jobj) {
        // The base handling of jobj runs before any slot field below is assigned.
        super.setProperties(jobj);
        DefaultJson json = new DefaultJson(jobj);
        conerDsplyUniqNo = json.getString("coner_dsply_uniq_no");
        reseSeq = json.getString("rese_seq");
        strTm = json.getString("str_tm");
        endTm = json.getString("end_tm");
        reseQty = json.getLong("rese_qty");
        restCnt = json.getLong("rest_cnt");
    }

    /**
     * Reformats on every call, while strTm keeps the raw value that equals compares.
     */
    public String getColonStrTm() {
        return StringUtils.addColonHHmm(strTm);
    }

    /**
     * Same as getColonStrTm, applied to endTm.
     */
    public String getColonEndTm() {
        return StringUtils.addColonHHmm(endTm);
    }

    public String getConerDsplyUniqNo() {
        return conerDsplyUniqNo;
    }

    public void setConerDsplyUniqNo(String conerDsplyUniqNo) {
        this.conerDsplyUniqNo = conerDsplyUniqNo;
    }

    public String getReseSeq() {
        return reseSeq;
    }

    public void setReseSeq(String reseSeq) {
        this.reseSeq = reseSeq;
    }

    public String getStrTm() {
        return strTm;
    }

    public void setStrTm(String strTm) {
        this.strTm = strTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public long getReseQty() {
        return reseQty;
    }

    public void setReseQty(long reseQty) {
        this.reseQty = reseQty;
    }

    public long getRestCnt() {
        return restCnt;
    }

    public void setRestCnt(long restCnt) {
        this.restCnt = restCnt;
    }

}
