/*
 * Represents one dish on a given service day, filled from a JSON object whose five snake_case keys
 * are read through DefaultJson into string fields. getMealTime turns the meal code into a
 * zero-based index, which WeeklyMenuList uses to place the dish into one of three meal slots.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import org.json.simple.JSONObject;

public class WeeklyMenu extends ObservedModel {
	String svrDay; //서비스 일자
	String dsplyNm; //표시 명
	String rcpNm; //요리 명
	String mealdCd; //식단 분류 코드
	String conerCd; //코너 코드

	/**
	 * Leaves every field null, so getMealTime on such an instance throws until mealdCd is set.
	 */
	public WeeklyMenu(){}
	public WeeklyMenu(JSONObject object){
		setProperties(object);
	}
	@Override
	public void setProperties(JSONObject object){
		DefaultJson json = new DefaultJson(object);
		svrDay = json.getString("svr_day");
		dsplyNm = json.getString("dsply_nm");
		rcpNm = json.getString("rcp_nm");
		mealdCd = json.getString("meald_cd");
		conerCd = json.getString("coner_cd");
	}

	@Override
	public String toString() {
		return "svrDay:" + svrDay + ", dsplyNm:" + dsplyNm + ", rcpNm:" + rcpNm + ", mealdCd:" + mealdCd + ", conerCd:" + conerCd;
	}

	public String getSvrDay() {
		return svrDay;
	}

	public void setSvrDay(String svrDay) {
		this.svrDay = svrDay;
	}

	public String getDsplyNm() {
		return dsplyNm;
	}

	public void setDsplyNm(String dsplyNm) {
		this.dsplyNm = dsplyNm;
	}

	public String getRcpNm() {
		return rcpNm;
	}

	public void setRcpNm(String rcpNm) {
		this.rcpNm = rcpNm;
	}

	public String getMealdCd() {
		return mealdCd;
	}

	public void setMealdCd(String mealdCd) {
		this.mealdCd = mealdCd;
	}

	public String getConerCd() {
		return conerCd;
	}

	public void setConerCd(String conerCd) {
		this.conerCd = conerCd;
	}

	//meal cd -1 => meal time index
	public int getMealTime(){
		// Code "1" gives index 0 and "3" gives 2; a null or non-numeric code throws
		// NumberFormatException, and callers with three meal slots rely on codes 1 to 3.
		return Integer.parseInt(mealdCd)-1;
	}
}
