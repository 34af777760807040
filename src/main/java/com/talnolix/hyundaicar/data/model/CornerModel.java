/*
 * Holds one dashboard corner's names, description, ids and congestion code, copied from a
 * TodayMenuModel by set or the matching constructor. Only the congestion setter reports changes,
 * posting the raw code and its display name through postValueChange. The other setters change
 * their fields without notifying.
 */
package com.talnolix.hyundaicar.data.model;

public class CornerModel extends ObservedModel {

    ///대쉬보드 코너 이름
    String smtDispNm;
    ///대쉬보드 설명
    String smtContents;
    ///코너 고유번호
    String conerDispUniqNo;
    ///코너명
    String conerDsplyNm;

    ///코너 혼잡도상태코드
    int congestionStatCd;

    /**
     * Indexed by congestion code: each position matches STATUS_SOLDOUT through STATUS_BUSY, 0 to
     * 3.
     */
    static final String[] STATUS_NAMES = { "품절", "쾌적", "보통", "혼잡" };

    public static final int STATUS_SOLDOUT = 0;
    public static final int STATUS_GOOD = 1;
    public static final int STATUS_NORMAL = 2;
    public static final int STATUS_BUSY = 3;
    String wklyMnuConerUniqNo;

    public CornerModel(TodayMenuModel data) {
        set(data);
    }

    public CornerModel() {
    }

    /**
     * Copies six values through the setters, so each call posts one congestion notification pair.
     */
    public void set(TodayMenuModel data)
    {
        setSmtDispNm(data.getSmtDispNm());
        setSmtContents(data.getSmtContents());
        setConerDispUniqNo(data.getConerDispUniqNo());
        setConerDsplyNm(data.getConerDsplyNm());
        setCongestionStatCd(data.getCongestionStatCd());
        setWklyMnuConerUniqNo(data.getWklyMnuConerUniqNo());
    }

    public String getSmtDispNm() {
        return smtDispNm;
    }

    public void setSmtDispNm(String smtDispNm) {
        this.smtDispNm = smtDispNm;
    }

    public String getSmtContents() {
        return smtContents;
    }

    public void setSmtContents(String smtContents) {
        this.smtContents = smtContents;
    }

    public String getConerDispUniqNo() {
        return conerDispUniqNo;
    }

    public void setConerDispUniqNo(String conerDispUniqNo) {
        this.conerDispUniqNo = conerDispUniqNo;
    }

    public String getConerDsplyNm() {
        return conerDsplyNm;
    }

    public void setConerDsplyNm(String conerDsplyNm) {
        this.conerDsplyNm = conerDsplyNm;
    }

    public int getCongestionStatCd() {
        return congestionStatCd;
    }

    public void setCongestionStatCd(int congestionStatCd) {
        this.congestionStatCd = congestionStatCd;
        // The field is assigned first so getCongStatusName below reads the new code; for example,
        // 3 posts 3 and then STATUS_NAMES[3].
        postValueChange("congestionStatCd", congestionStatCd);
        postValueChange("congStatusName", getCongStatusName());
    }

    public String getCongStatusName() {
        return getCongStatusName(congestionStatCd);
    }

    /**
     * Accepts only 0 to 3; any other code throws ArrayIndexOutOfBoundsException, and inside
     * setCongestionStatCd that happens after the field and the first notification are already set.
     */
    public static String getCongStatusName(int status) {
        return STATUS_NAMES[status];
    }

    public String getWklyMnuConerUniqNo() {
        return wklyMnuConerUniqNo;
    }

    public void setWklyMnuConerUniqNo(String wklyMnuConerUniqNo) {
        this.wklyMnuConerUniqNo = wklyMnuConerUniqNo;
    }
}
