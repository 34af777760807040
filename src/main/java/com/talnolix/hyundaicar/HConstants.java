/*
 * Shared constants: a package name, date patterns, data and observation keys, my-page menu ids,
 * satisfaction score codes and a request path.
 */
package com.talnolix.hyundaicar;

public class HConstants {
	public static final String HLOUNGE_APP_PACKAGE_NAME	= "com.zero.smartvillage.smartuser";
	/**
	 * Patterns for SimpleDateFormat-style formatting, with and without seconds.
	 */
	public static final String FORMAT_TIMESTAMP = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_TIMESTAMP_NO_SEC = "yyyy-MM-dd HH:mm";
	
	public static final String DETAIL_ORDER_MENU_LOAD_DATA		= "detail_order_menu_load_data";
	public static final String DETAIL_TODAY_MENU_LOAD_DATA		= "detail_today_menu_load_data";
	/**
	 * Keys for observers that ask for an order search or a detail page refresh.
	 */
	public final static String OBSERVATION_KEY_REQUEST_SEARCH_ORDER = "REQUEST_SEARCH_ORDER";
	public final static String OBSERVATION_KEY_REFRESH_DETAIL_PAGE = "REFRESH_DETAIL_PAGE";
	public static final String MYPAGE_MENU_SELECT	= "my_page_menu_select";

	/**
	 * Menu ids sit in the 1000 range and must stay distinct; 1007 and 1008 are unused here.
	 */
	public static final int MYPAGE_MENU					= 1000;
	public static final int MYPAGE_TODAY_MENU			= 1001; 
	public static final int MYPAGE_WEEKLY_MENU			= 1002; 
	public static final int MYPAGE_RESERVATION_MENU		= 1003; //예약현황
	public static final int MYPAGE_ORDER_LIST_MENU = 1004; //취소및교환
	public static final int MYPAGE_USER_AGREEMENT_MENU	= 1005;
    public static final int MYPAGE_USER_DAGWA_MENU	= 1006;

    public static final int MYPAGE_SALES_LIST_MENU	= 1009;

	public static final String TITLE_HROUNGE = "H.LOUNGE";
	
	// 만족도 평가
	public static final String DETAIL_SCORE_VERY_GOOD = "01";
	public static final String DETAIL_SCORE_GOOD = "02";
	public static final String DETAIL_SCORE_OKAY = "03";
	public static final String DETAIL_SCORE_BAD = "04";

	/**
	 * A path beginning with a slash, with no host, to be appended to a server address.
	 */
	public static final String CUSTOMER_SOUND_LIST     = "/smartfood/setting/customer_sound_list.do";	//소리고객 리스트
}
