/*
 * Holds one meal order parsed from a JSON object: menu mapping keys, order date, type code,
 * quantity and amount, pickup confirmation, image file names, and several reservation and
 * cancellation time strings. The type code in gubun selects among delivery, reservation and
 * same-day order, and the three is-methods test it against the constants. The two checks
 * isAfterReceiveTime and isCanShefConfirm need a TodayMenuModel attached through setMenu, because
 * the JSON constructor never fills that field; without it both return false. isAfterReceiveTime
 * also reads the current time from the DataManager singleton.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.util.DefaultJson;

import java.text.ParseException;
import java.util.Date;

import org.json.simple.JSONObject;

public class OrderInfo extends ObservedModel
{
    //GUBUN -
    public static final String GUBUN_DELIVERY = "DELI";       // 배달 신청
    /**
     * isDelivery, isResevation and isOrdered call equals on these constants, so a null gubun
     * yields false instead of throwing.
     */
    public static final String GUBUN_RESERVATION = "RESE";    // 예약 신청
    public static final String GUBUN_ORDER = "ORD";           // 당일 주문(일반 식권)


    /**
     * Not read from JSON; it stays null until setMenu is called, and both time checks below depend
     * on it.
     */
    TodayMenuModel menu;

    String wklyMnuConerUniqNo;  // 매핑키
    String wklyMnuMealdUniqNo;  // 매핑키

    String conerDispUniqNo;     // 코너명 키
    /**
     * Parsed with pattern yyyy-MM-dd HH:mm:ss, unlike cfmFgDt and crtTm, which use yyyy-MM-dd
     * HH:mm without seconds.
     */
    Date orderDt;               // 주문 일자(날짜,시분초 형태)
    String dispNm;              // 이미지명
    long orderCount;            // 주문 수량
    String gubun;               // 구분 : DELI/RESE/ORD


    String stdRcpCd;            // 표준 레시피 코드
    String rcpNm;               // 메뉴명

    String seq;

    long orderAmt;              // 주문금액
    /**
     * True only when the JSON value is exactly "Y"; "N", any other text or a missing value all
     * give false.
     */
    boolean cfmFgYn;            // 수령확인
    Date cfmFgDt;         // 수령 확인일시 "yyyy-mm-dd hh:mm"
    /**
     * Also the key used to look up this order's ReservationTime and receive-meal rule in the
     * attached menu.
     */
    String reseSeq;             // 예약 순번
    String fileUniqNo;          // 파일 일련번호
    String saveFileNm;          // 파일명
    String filePath;            // 파일경로
    String thumbnailFileBig;    // 파일명
    String thumbnailFileMiddle; // 파일명
    String thumbnailFileSmall;  // 파일명
    Date crtTm;                 // 생성일시 "yyyy-mm-dd hh:mm"
    String userNm;              // 유저명
    String comemNo;
    /**
     * The reservation and cancellation times are kept as raw strings, not parsed to Date like
     * orderDt.
     */
    String strTm;               // 예약 시작시간
    String endTm;               // 예약 마감시간
    String canStrTm;            // 예약취소 시작시간
    String canEndTm;            // 예약취소 마감시간
    String deliCanStrTm;        // 배달예약 예약취소 시작시간
    String deliCanEndTm;        // 배달예약 예약취소 마감시간
    String deliPlaNo;            // 배달 예약 장소
    String deliPlaNm;            // 배달 예약 장소명
    /**
     * Read with getLong like orderCount, while the other sequence values seq and reseSeq stay
     * strings.
     */
    long floorSeq;




    public OrderInfo()
    {

    }


    /**
     * Fills every field except menu from the JSON object through DefaultJson; dates use the
     * pattern passed to getDate, and the three long fields come from getLong.
     */
    public OrderInfo(JSONObject jobj)
    {
        DefaultJson json = new DefaultJson(jobj);

        wklyMnuConerUniqNo = json.getString("wkly_mnu_coner_uniq_no");
        wklyMnuMealdUniqNo = json.getString("wkly_mnu_meald_uniq_no");
        conerDispUniqNo = json.getString("coner_disp_uniq_no");
        orderDt = json.getDate("order_dt", "yyyy-MM-dd HH:mm:ss");
        dispNm = json.getString("disp_nm");
        orderCount = json.getLong("order_count");
        gubun = json.getString("gubun");
        stdRcpCd = json.getString("std_rcp_cd");
        rcpNm = json.getString("rcp_nm");
        seq = json.getString("seq");
        orderAmt = json.getLong("order_amt");
        // Calling equals on the literal keeps a null from getString from throwing.
        cfmFgYn = "Y".equals(json.getString("cfm_fg_yn"));
        cfmFgDt = json.getDate("cfm_fg_dt", "yyyy-MM-dd HH:mm");
        reseSeq = json.getString("rese_seq");
        fileUniqNo = json.getString("file_uniq_no");
        saveFileNm = json.getString("save_file_nm");
        filePath = json.getString("file_path");
        thumbnailFileBig = json.getString("thumbnail_file_big");
        thumbnailFileMiddle = json.getString("thumbnail_file_middle");
        thumbnailFileSmall = json.getString("thumbnail_file_small");
        crtTm = json.getDate("crt_tm", "yyyy-MM-dd HH:mm");
        userNm = json.getString("user_nm");
        comemNo = json.getString("comem_no");
        strTm = json.getString("str_tm");
        endTm = json.getString("end_tm");
        canStrTm = json.getString("can_str_tm");
        canEndTm = json.getString("can_end_tm");
        deliCanStrTm = json.getString("deli_can_str_tm");
        deliCanEndTm = json.getString("deli_can_end_tm");
        deliPlaNo = json.getString("deli_pla_no");
        deliPlaNm = json.getString("deli_pla_nm");
        floorSeq = json.getLong("floor_seq");
    }



    /**
     * Returns true only when a menu is attached, the menu has a ReservationTime for reseSeq, and
     * the current TimeModel is after that time's end value read with pattern HHmm.
     */
    public boolean isAfterReceiveTime()
    {
        TodayMenuModel menu;
        ReservationTime revTime;
        TimeModel today;


        // The field is copied to a local so that the null check and the later lookup see the same
        // reference.
        menu = this.menu;
        if(menu == null)
            return false;

        revTime = menu.getReservationTime(reseSeq);
        if(revTime == null)
            return false;

        // The current time is fetched from the DataManager singleton on every call, so the result
        // can change between calls for the same order.
        today = DataManager.getInstance().getCurrentTime();

        try {
            // A ParseException from this comparison is swallowed and reported as false, so a
            // malformed end time looks the same as a time not yet passed.
            return today.after(revTime.getEndTm(), "HHmm", false);
        } catch (ParseException e) {
        }

        return false;
    }


    /**
     * Only reservation orders qualify; for them the decision is delegated to the attached menu's
     * canReceiveMeal for this order's reservation sequence, and a missing menu gives false.
     */
    public boolean isCanShefConfirm()
    {
        if(GUBUN_RESERVATION.equals(gubun) == false)
            return false;

        TodayMenuModel menu = this.menu;
        if(menu == null)
            return false;

        return menu.canReceiveMeal(getReseSeq());
    }



    public boolean isDelivery()
    {
        return GUBUN_DELIVERY.equals(gubun);
    }

    public boolean isResevation()
    {
        return GUBUN_RESERVATION.equals(gubun);
    }

    public boolean isOrdered()
    {
        return GUBUN_ORDER.equals(gubun);
    }

    /**
     * Joins the two mapping keys with a hyphen, e.g. 12 and 34 give "12-34". Because the left
     * operand is a String, the char is appended as text rather than added as a number, and a null
     * part appears as the text null.
     */
    public String getMenuKey()
    {
        return wklyMnuConerUniqNo + '-' + wklyMnuMealdUniqNo;
    }

    public String getWklyMnuConerUniqNo()
    {
        return wklyMnuConerUniqNo;
    }

    public void setWklyMnuConerUniqNo(String wklyMnuConerUniqNo)
    {
        this.wklyMnuConerUniqNo = wklyMnuConerUniqNo;
    }

    public String getWklyMnuMealdUniqNo()
    {
        return wklyMnuMealdUniqNo;
    }

    public void setWklyMnuMealdUniqNo(String wklyMnuMealdUniqNo)
    {
        this.wklyMnuMealdUniqNo = wklyMnuMealdUniqNo;
    }

    public String getConerDispUniqNo()
    {
        return conerDispUniqNo;
    }

    public void setConerDispUniqNo(String conerDispUniqNo)
    {
        this.conerDispUniqNo = conerDispUniqNo;
    }

    public Date getOrderDt()
    {
        return orderDt;
    }

    public void setOrderDt(Date orderDt)
    {
        this.orderDt = orderDt;
    }

    public String getDispNm()
    {
        return dispNm;
    }

    public void setDispNm(String dispNm)
    {
        this.dispNm = dispNm;
    }

    public long getOrderCount()
    {
        return orderCount;
    }

    public void setOrderCount(long orderCount)
    {
        this.orderCount = orderCount;
    }

    public String getGubun()
    {
        return gubun;
    }

    public void setGubun(String gubun)
    {
        this.gubun = gubun;
    }

    public String getStdRcpCd()
    {
        return stdRcpCd;
    }

    public void setStdRcpCd(String stdRcpCd)
    {
        this.stdRcpCd = stdRcpCd;
    }

    public String getRcpNm()
    {
        return rcpNm;
    }

    public void setRcpNm(String rcpNm)
    {
        this.rcpNm = rcpNm;
    }

    public TodayMenuModel getMenu()
    {
        return menu;
    }

    /**
     * Must be called before isAfterReceiveTime or isCanShefConfirm can return true.
     */
    public void setMenu(TodayMenuModel menu)
    {
        this.menu = menu;
    }

    public String getSeq()
    {
        return seq;
    }

    public void setSeq(String seq)
    {
        this.seq = seq;
    }

    /**
     * Reflects only the Y/N flag; cfmFgDt is kept separately and is not changed by setCfmFgYn.
     */
    public boolean isCfmFgYn()
    {
        return cfmFgYn;
    }

    public void setCfmFgYn(boolean cfmFgYn)
    {
        this.cfmFgYn = cfmFgYn;
    }

    public Date getCfmFgDt()
    {
        return cfmFgDt;
    }

    public void setCfmFgDt(Date cfmFgDt)
    {
        this.cfmFgDt = cfmFgDt;
    }

    public String getReseSeq()
    {
        return reseSeq;
    }

    public void setReseSeq(String reseSeq)
    {
        this.reseSeq = reseSeq;
    }

    public long getOrderAmt()
    {
        return orderAmt;
    }

    public void setOrderAmt(long orderAmt)
    {
        this.orderAmt = orderAmt;
    }

    public String getFileUniqNo()
    {
        return fileUniqNo;
    }

    public void setFileUniqNo(String fileUniqNo)
    {
        this.fileUniqNo = fileUniqNo;
    }

    public String getSaveFileNm()
    {
        return saveFileNm;
    }

    public void setSaveFileNm(String saveFileNm)
    {
        this.saveFileNm = saveFileNm;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getThumbnailFileBig()
    {
        return thumbnailFileBig;
    }

    public void setThumbnailFileBig(String thumbnailFileBig)
    {
        this.thumbnailFileBig = thumbnailFileBig;
    }

    public String getThumbnailFileMiddle()
    {
        return thumbnailFileMiddle;
    }

    public void setThumbnailFileMiddle(String thumbnailFileMiddle)
    {
        this.thumbnailFileMiddle = thumbnailFileMiddle;
    }

    public String getThumbnailFileSmall()
    {
        return thumbnailFileSmall;
    }

    public void setThumbnailFileSmall(String thumbnailFileSmall)
    {
        this.thumbnailFileSmall = thumbnailFileSmall;
    }

    public Date getCrtTm()
    {
        return crtTm;
    }

    public void setCrtTm(Date crtTm)
    {
        this.crtTm = crtTm;
    }

    public String getUserNm()
    {
        return userNm;
    }

    public void setUserNm(String userNm)
    {
        this.userNm = userNm;
    }

    public String getComemNo()
    {
        return comemNo;
    }

    public void setComemNo(String comemNo)
    {
        this.comemNo = comemNo;
    }

    public String getStrTm()
    {
        return strTm;
    }

    public void setStrTm(String strTm)
    {
        this.strTm = strTm;
    }

    public String getEndTm()
    {
        return endTm;
    }

    public void setEndTm(String endTm)
    {
        this.endTm = endTm;
    }

    public String getCanStrTm()
    {
        return canStrTm;
    }

    public void setCanStrTm(String canStrTm)
    {
        this.canStrTm = canStrTm;
    }

    public String getCanEndTm()
    {
        return canEndTm;
    }

    public void setCanEndTm(String canEndTm)
    {
        this.canEndTm = canEndTm;
    }

    public String getDeliCanStrTm()
    {
        return deliCanStrTm;
    }

    public void setDeliCanStrTm(String deliCanStrTm)
    {
        this.deliCanStrTm = deliCanStrTm;
    }

    public String getDeliCanEndTm()
    {
        return deliCanEndTm;
    }

    public void setDeliCanEndTm(String deliCanEndTm)
    {
        this.deliCanEndTm = deliCanEndTm;
    }

    public String getDeliPlaNo()
    {
        return deliPlaNo;
    }

    public void setDeliPlaNo(String deliPlaNo)
    {
        this.deliPlaNo = deliPlaNo;
    }

    public String getDeliPlaNm()
    {
        return deliPlaNm;
    }

    public void setDeliPlaNm(String deliPlaNm)
    {
        this.deliPlaNm = deliPlaNm;
    }

    public long getFloorSeq()
    {
        return floorSeq;
    }

    public void setFloorSeq(long floorSeq)
    {
        this.floorSeq = floorSeq;
    }
}
