package com.talnolix.hyundaicar.data.model.board;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.data.model.ObservedModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserFeedbackListItem extends ObservedModel {
    @SerializedName("cussod_uniq_no")
    String unqueNo; //고객의소리 번호
    @SerializedName("fg_cd")
    String fgCd; //구분코드
    @SerializedName("fg_nm")
    String fgNm; //구분명
    @SerializedName("reply_cussod_uniq_no")
    String replyCussodUniqNo; //답글 대상 번호
    @SerializedName("crt_tm")
    Date date; //작성일시
    @SerializedName("subject")
    String subject; //제목
    @SerializedName("rmk_desc")
    String rmkDesc; //내용

    public String getUnqueNo() {
        return unqueNo;
    }

    public void setUnqueNo(String unqueNo) {
        this.unqueNo = unqueNo;
    }

    public String getFgCd() {
        return fgCd;
    }

    public void setFgCd(String fgCd) {
        this.fgCd = fgCd;
    }

    public String getFgNm() {
        return fgNm;
    }

    public void setFgNm(String fgNm) {
        this.fgNm = fgNm;
    }

    public void setReplyCussodUniqNo(String replyCussodUniqNo) {
        this.replyCussodUniqNo = replyCussodUniqNo;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRmkDesc() {
        return rmkDesc;
    }

    public void setRmkDesc(String rmkDesc) {
        this.rmkDesc = rmkDesc;
    }

    /**
     * New while less than AppInfo.NEW_MESSAGE_HOURS (one week) have passed since it was written.
     */
    public boolean isNewItem(){
        if(date!=null){
            return new Date().getTime() < date.getTime() + AppInfo.NEW_MESSAGE_HOURS * 60 * 60 * 1000L;
        }
        return false;
    }
}
