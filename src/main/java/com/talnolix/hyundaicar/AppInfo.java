/*
 * Holds app-wide settings as static fields, some constant and some mutable at run time, read
 * directly by other classes such as the activities that build server URLs.
 */
package com.talnolix.hyundaicar;

public class AppInfo {

    public static final boolean HYUNDAI_MODE = true;
    public static final String HYUNDAI_BIZ_NO = "10099";

    /**
     * Always returns HYUNDAI_BIZ_NO.
     */
    public static String getAppGroupCode() {
        return HYUNDAI_BIZ_NO;
    }

    public static final int LIST_ITEM_SIZE = 40;

    public static final String REAL_SERVER = "https://server.cafeteria.example"; //배포 서버 주소
    /**
     * Not final, so it can be pointed at another server while running; EventPopupActivity puts it
     * before the banner file path to build image URLs.
     */
    public static String SERVER_ADDRESS = REAL_SERVER; //실행 서버 주소
	
	public static final String IMAGE_DIR = "/HCafeteria/images";     //가져온 이미지 저장 위치

    public static final String SAVE_FILE_DIR = "/HCafeteria";  //파일 저장 기본 폴더
    public static final String TEMP_DIR = SAVE_FILE_DIR + "/temp";   //임시 파일 저장 위치

    /**
     * Measured in hours, so 168 is 7 × 24, one week.
     */
    public static final long NEW_MESSAGE_HOURS = 168; // 새 메시지 구분 기준 시간 (시간단위). 1주일
    
    //한 사진의 최대 사이즈
    public static final int MAX_IMAGE_SOURCE_SIZE = 2048;
    
	public  static final String OS_PARAM	= "A";
	
    //현재 시간 Faking
    public static boolean USE_FAKE_CURRENT_TIME = false;
    /**
     * Only takes effect once USE_FAKE_CURRENT_TIME is also set to true.
     */
    public static String FAKE_CURRENT_TIME; // Faking 시간을 세팅해서 USE_FAKE_CURRENT_TIME = true 하면 됨.
    
    public static boolean RESERVATION_BUTTON_ALLWAYS_VISIBLE = false;

    public static boolean IGNORE_SYSTEM_STATE = false;

    public static boolean FIXED_USER_LOGIN = false;

    public static boolean LOG_HASH;

    // 상세 화면에서 사진 변경 허용 여부
    public static  boolean  PHOTO_UPLOAD_BY_DETAIL_VIEW = false;
}
