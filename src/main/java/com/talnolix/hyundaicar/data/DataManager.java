/*
 * Holds the app's data: the logged-in user, today's menus and orders, the weekly menus, the dagwa
 * (snack) menus, notices, banners and delivery buildings, plus the preferences kept in
 * SharedPreferences. Setters of observed data post the new value to the observers of its key:
 * "menuList", "todayOrders", "weeklyMenuList" and "orderList".
 */
package com.talnolix.hyundaicar.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.talnolix.hyundaicar.HApplication;
import com.talnolix.hyundaicar.data.model.BannerLink;
import com.talnolix.hyundaicar.data.model.CorpCodeList;
import com.talnolix.hyundaicar.data.model.DeliveryBuilding;
import com.talnolix.hyundaicar.data.model.DeliveryFloor;
import com.talnolix.hyundaicar.data.model.ObservedModel;
import com.talnolix.hyundaicar.data.model.OrderInfo;
import com.talnolix.hyundaicar.data.model.OrderMenuList;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.data.model.WeeklyMenuList;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;

import java.util.ArrayList;

public class DataManager extends ObservedModel {
    static final String PREF_NAME = "hyundaicar_pref";

    static final String PREF_LAST_ID = "last_id";
    static final String PREF_LAST_PW = "last_pw";
    static final String PREF_AUTO_LOGIN = "auto_login";
    static final String PREF_SAVE_ID = "save_id";
    static final String PREF_FCM_TOKEN = "fcm_token";
    static final String PREF_ALLOW_FCM = "allow_fcm";
    static final String PREF_MARKETING_AGREE = "marketing_agree";
    static final String PREF_LAST_PUSH_APP_AUTH = "last_push_app_auth";
    static final String PREF_USER_AGREE = "user_agree";
    static final String PREF_PERSON_INFO_AGREE = "person_info_agree";

    static DataManager instance;

    UserModel mUser = createUser();
    TimeModel mCurrentTime;
    TodayMenuList mMenuList;
    OrderMenuList mOrderMenuList;
    WeeklyMenuList mWeeklyMenuList;
    OrderInfo[] mTodayOrders = new OrderInfo[0];
    CorpCodeList mCorpCodeList = new CorpCodeList();
    ArrayList<NoticeListItem> mNoticeListItems = new ArrayList<NoticeListItem>();
    BannerLink[] mFullPopups = new BannerLink[0];
    BannerLink[] mAppBanners;
    // No code supplies banners of third parties: banner_eventList gives the app's own banners.
    BannerLink[] mThirdPartyBanners;
    DeliveryBuilding[] mBuildings;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public static UserModel createUser() {
        return new UserModel();
    }

    public UserModel getUser() {
        return mUser;
    }

    public void setUser(UserModel user) {
        mUser = user;
    }

    public TimeModel getCurrentTime() {
        if (mCurrentTime == null) {
            mCurrentTime = new TimeModel();
        }
        return mCurrentTime;
    }

    public void setCurrentTime(TimeModel currentTime) {
        mCurrentTime = currentTime;
    }

    public TodayMenuList getMenuList() {
        return mMenuList;
    }

    public void setMenuList(TodayMenuList menuList) {
        mMenuList = menuList;
        postValueChange("menuList", menuList);
    }

    public OrderMenuList getOrderMenuList() {
        return mOrderMenuList;
    }

    public void setOrderMenuList(OrderMenuList orderMenuList) {
        mOrderMenuList = orderMenuList;
        postValueChange("orderList", orderMenuList);
    }

    public WeeklyMenuList getWeeklyMenuList() {
        return mWeeklyMenuList;
    }

    public void setWeeklyMenuList(WeeklyMenuList weeklyMenuList) {
        mWeeklyMenuList = weeklyMenuList;
        postValueChange("weeklyMenuList", weeklyMenuList);
    }

    public OrderInfo[] getTodayOrders() {
        return mTodayOrders;
    }

    public void setTodayOrders(OrderInfo[] todayOrders) {
        mTodayOrders = todayOrders;
        postValueChange("todayOrders", todayOrders);
    }

    public CorpCodeList getCorpCodeList() {
        return mCorpCodeList;
    }

    public ArrayList<NoticeListItem> getNoticeListItems() {
        return mNoticeListItems;
    }

    public void setNoticeListItems(ArrayList<NoticeListItem> noticeListItems) {
        mNoticeListItems = noticeListItems;
    }

    /**
     * Keeps the banner list: full popups (ban_type 001) and banners (ban_type 002).
     */
    public void setLinks(BannerLink[] links) {
        ArrayList<BannerLink> popups = new ArrayList<BannerLink>();
        ArrayList<BannerLink> banners = new ArrayList<BannerLink>();
        for (BannerLink link : links) {
            if (link.isFullPopup()) {
                popups.add(link);
            } else if (link.isBanner()) {
                banners.add(link);
            }
        }
        mFullPopups = popups.toArray(new BannerLink[popups.size()]);
        mAppBanners = banners.toArray(new BannerLink[banners.size()]);
    }

    public BannerLink[] getFullPopups() {
        return mFullPopups;
    }

    public BannerLink[] getAppBanners() {
        return mAppBanners;
    }

    public BannerLink[] getThirdPartyBanners() {
        return mThirdPartyBanners;
    }

    public void setBuildings(DeliveryBuilding[] buildings) {
        mBuildings = buildings;
    }

    /**
     * The floor of the given delivery building, or null when it is not among the loaded buildings.
     */
    public DeliveryFloor getFloor(long deliPlaNo, long floorSeq) {
        if (mBuildings == null) {
            return null;
        }
        for (DeliveryBuilding building : mBuildings) {
            if (building.getDeliPlaNo() != deliPlaNo) {
                continue;
            }
            for (DeliveryFloor floor : building.getFloors()) {
                if (floor.getFloorSeq() == floorSeq) {
                    return floor;
                }
            }
        }
        return null;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(HApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    SharedPreferences getPreferences() {
        return HApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getFcmToken() {
        return getPreferences().getString(PREF_FCM_TOKEN, null);
    }

    public void setPrefFcmToken(String token) {
        getPreferences().edit().putString(PREF_FCM_TOKEN, token).apply();
    }

    public String getPrefLastId() {
        return getPreferences().getString(PREF_LAST_ID, null);
    }

    public void setPrefLastID(String id) {
        getPreferences().edit().putString(PREF_LAST_ID, id).apply();
    }

    public String getPrefLastPw() {
        return getPreferences().getString(PREF_LAST_PW, null);
    }

    public void setPrefLastPw(String pw) {
        getPreferences().edit().putString(PREF_LAST_PW, pw).apply();
    }

    public boolean getPrefAutoLogin() {
        return getPreferences().getBoolean(PREF_AUTO_LOGIN, false);
    }

    public void setPrefAutoLogin(boolean autoLogin) {
        getPreferences().edit().putBoolean(PREF_AUTO_LOGIN, autoLogin).apply();
    }

    public boolean getPrefSaveId() {
        return getPreferences().getBoolean(PREF_SAVE_ID, false);
    }

    public void setPrefSaveId(boolean saveId) {
        getPreferences().edit().putBoolean(PREF_SAVE_ID, saveId).apply();
    }

    public boolean prefIsAllowFcm() {
        return getPreferences().getBoolean(PREF_ALLOW_FCM, false);
    }

    public void setPrefIsAllowFcm(boolean allowFcm) {
        getPreferences().edit().putBoolean(PREF_ALLOW_FCM, allowFcm).apply();
    }

    public boolean getPrefMarketingAgree() {
        return getPreferences().getBoolean(PREF_MARKETING_AGREE, false);
    }

    public void setPrefMarketingAgree(boolean agree) {
        getPreferences().edit().putBoolean(PREF_MARKETING_AGREE, agree).apply();
    }

    /**
     * "Y" until the push consent has been sent once at login, then "C".
     */
    public String getPrefLastPushAppAuth() {
        return getPreferences().getString(PREF_LAST_PUSH_APP_AUTH, "Y");
    }

    public void setPrefLastPushAppAuth(String value) {
        getPreferences().edit().putString(PREF_LAST_PUSH_APP_AUTH, value).apply();
    }

    public boolean getPrefUserAgree() {
        return getPreferences().getBoolean(PREF_USER_AGREE, false);
    }

    public boolean getPrefPersonInfoAgree() {
        return getPreferences().getBoolean(PREF_PERSON_INFO_AGREE, false);
    }
}
