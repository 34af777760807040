/*
 * Holds the signed-in member's profile as plain string, boolean and long fields with getters and
 * setters, and derives role and login state from two of them. The role checks read only authType,
 * and the login check reads only loginId, so the setters for those two fields decide what the
 * checks report. A fresh instance reports not logged in, not super and not manager, but does
 * report an ordinary member, because a null authType counts as that level.
 */
package com.talnolix.hyundaicar.data.model;

public class UserModel extends ObservedModel {
	String memberNo; // 회원번호
	String bizNo; // 주거래번호
	String bizName; // 회원관리사명
	String loginToken; // 로그인토큰
	String memberStat; // 회원상태
	String loginId; // 회원ID
	/**
	 * Only S, A and M are recognised; any other code, for example "X", makes isSuper, isManager
	 * and isMember all return false.
	 */
	String authType; // 권한타입 (S:최고권한, A:담당, M:일반)
	String insDinrmCd; // 보험식구분코드
	String userName; // 구매담당자명
	String telNo; // 전화번호
	String faxNo; // 팩스번호
	String birthDay; // 생년월일
	String corpCd; // 회사코드
	String buseoNm; // 부서명
	String comemNo; // 사내번호
	String salesUseYn; // 판매여부

	boolean hyundaiCarMemberYn; // 자동차 회원여부
	/**
	 * Primitive fields default to 0 when never set, so a zero here cannot be told apart from an
	 * unset value.
	 */
	long deliPlaNo; // 배송지 번호
	String deliPlaNm; // 배송지 명
	long floorSeq; // 구내 식당 구분
	String floorNm; // 구내식당 명

	public String getSalesUseYn() {
		return salesUseYn;
	}

	public void setSalesUseYn(String salesUseYn) {
		this.salesUseYn = salesUseYn;
	}

	// 수퍼/담당/일반회원 체크
	public boolean isSuper() {
		// Calling equals on the literal keeps this from throwing when authType is null.
		return "S".equals(authType);
	}

	public boolean isManager() {
		return "A".equals(authType);
	}

	public boolean isMember() {
		// A null authType is treated as the ordinary level, so isMember is true before any
		// authType has been set.
		return authType == null || "M".equals(authType);
	}

	public boolean isLoggedIn() {
		// memberNo and loginToken are not consulted, so a model with a loginId but no token still
		// reports logged in.
		return loginId != null;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getBizNo() {
		return bizNo;
	}

	public void setBizNo(String bizNo) {
		this.bizNo = bizNo;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getMemberStat() {
		return memberStat;
	}

	public void setMemberStat(String memberStat) {
		this.memberStat = memberStat;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getInsDinrmCd() {
		return insDinrmCd;
	}

	public void setInsDinrmCd(String insDinrmCd) {
		this.insDinrmCd = insDinrmCd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getFaxNo() {
		return faxNo;
	}

	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getCorpCd() {
		return corpCd;
	}

	public void setCorpCd(String corpCd) {
		this.corpCd = corpCd;
	}

	public String getBuseoNm() {
		return buseoNm;
	}

	public void setBuseoNm(String buseoNm) {
		this.buseoNm = buseoNm;
	}

	public String getComemNo() {
		return comemNo;
	}

	public void setComemNo(String comemNo) {
		this.comemNo = comemNo;
	}

	public boolean isHyundaiCarMemberYn() {
		return hyundaiCarMemberYn;
	}

	public void setHyundaiCarMemberYn(boolean hyundaiCarMemberYn) {
		this.hyundaiCarMemberYn = hyundaiCarMemberYn;
	}

	public long getDeliPlaNo() {
		return deliPlaNo;
	}

	public void setDeliPlaNo(long deliPlaNo) {
		this.deliPlaNo = deliPlaNo;
	}

	public String getDeliPlaNm() {
		return deliPlaNm;
	}

	public void setDeliPlaNm(String deliPlaNm) {
		this.deliPlaNm = deliPlaNm;
	}

	public long getFloorSeq() {
		return floorSeq;
	}

	public void setFloorSeq(long floorSeq) {
		this.floorSeq = floorSeq;
	}

	public String getFloorNm() {
		return floorNm;
	}

	public void setFloorNm(String floorNm) {
		this.floorNm = floorNm;
	}

	/**
	 * Fixed key string for this model type; being static, it is shared by all instances rather
	 * than read from any field.
	 */
	public static String getObservedKey() {
		return "UserModel";
	}

}
