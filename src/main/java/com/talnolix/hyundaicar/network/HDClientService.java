/*
 * Sends the client's requests to the smart-food server. Each public method builds a json-simple
 * body, sends it to one server path through HDNetworkSession.request or HDNetwork.requestJSON, and
 * wraps the caller's SessionResponse so that results are parsed into models or stored in the
 * DataManager singleton before being passed on. Several calls chain: a changed today-menu list or
 * a saved order starts updateTodayOrders, and each successful today-menu fetch also fetches the
 * weekly menu. The user, current time, menu lists and preferences all live in DataManager, and
 * methods that call getUser() use the result without a null check.
 */
package com.talnolix.hyundaicar.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.CornerModel;
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.data.model.DeliveryBuilding;
import com.talnolix.hyundaicar.data.model.DeliveryFloor;
import com.talnolix.hyundaicar.data.model.OrderInfo;
import com.talnolix.hyundaicar.data.model.OrderMenuList;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.data.model.WeeklyMenuList;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.mypage.FloorSelectionFragment;
import com.talnolix.hyundaicar.util.DefaultJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class HDClientService extends HDNetworkSession{

	/**
	 * 금일식단 목록 요청.
	 *  @param context
	 * @param progress
	 * @param response
	 */
	public void requestMenuList(final HDNetworkSession.SessionResponse response, final Context context, boolean progress){
		// The body stays empty unless the fake-time flag is set. Otherwise the stored current time
		// is replaced with a new TimeModel, which updateTodayOrders later reads as the day to
		// query.
		JSONObject reqData = new JSONObject();
		/*
			테스트용 현재 시각을 쓰는 경우 해당 날짜로 요청.
		 */
		if(AppInfo.USE_FAKE_CURRENT_TIME) {
			reqData.put("testDate", DataManager.getInstance().getCurrentTime().toFormat("yyyyMMdd"));
		}else{
			DataManager.getInstance().setCurrentTime(new TimeModel());
		}

		super.request("/smartfood/todaymenu/todayMenu_nList.do", reqData, new HDNetworkSession.SessionResponse(){
			@Override
			public void onSucess(JSONObject resultJson){
				TodayMenuList list = new TodayMenuList(resultJson);
				// A list is stored only when it differs from the stored one by
				// TodayMenuList.equals, and only then are today's orders refetched, because
				// requestOrderList resolves each order's menu against this stored list.
				if(!list.equals(DataManager.getInstance().getMenuList())) {
					DataManager.getInstance().setMenuList(list);
					updateTodayOrders(context);
				}
				// The weekly menu is refreshed after every successful fetch, whether or not the
				// list changed, with no callback, no context and progress set to true.
				requestWeeklyMenuList(null, null, true);
				if(response != null){
					response.onSucess(resultJson);
				}
			}

			@Override
			public void onFailure(int code, String message){
				if(response != null){
					response.onFailure(code, message);
				}
			}
		}, context, progress);
	}
	/**
	 * Uses the same check path as requestSlsDupOrderList but sends no item_fg_lv1. The business
	 * code comes from the stored user, and the result reaches the caller unchanged.
	 */
	public void requestSlsSoldDupOrderList(String reqDate, HDNetworkSession.SessionResponse response, Context context) {
		JSONObject reqData = new JSONObject();
		reqData.put("bizplc_cd", DataManager.getInstance().getUser().getBizNo());
		reqData.put("req_date", reqDate);
		(new HDNetworkSession()).request("/smartfood/orderGf/slsOrderCntCheck.do", reqData, new HDNetworkSession.SessionResponse(){
			@Override
			public void onSucess(JSONObject resultJson){
				if(response != null){
					response.onSucess(resultJson);
				}
			}

			@Override
			public void onFailure(int code, String message){
				if(response != null){
					response.onFailure(code, message);
				}
			}
		}, context, true);
	}
	public void requestSlsDupOrderList(String itemFg,String reqDate, HDNetworkSession.SessionResponse response, Context context) {
		JSONObject reqData = new JSONObject();
		reqData.put("bizplc_cd", DataManager.getInstance().getUser().getBizNo());
		reqData.put("item_fg_lv1", itemFg);
		reqData.put("req_date", reqDate);
		(new HDNetworkSession()).request("/smartfood/orderGf/slsOrderCntCheck.do", reqData, new HDNetworkSession.SessionResponse(){
			@Override
			public void onSucess(JSONObject resultJson){
				if(response != null){
					response.onSucess(resultJson);
				}
			}

			@Override
			public void onFailure(int code, String message){
				if(response != null){
					response.onFailure(code, message);
				}
			}
		}, context, true);
	}
	public void requestSlsOrderList(String itemFg,String reqDate, final SessionResponse response, Context context) {
		JSONObject reqData = new JSONObject();
		reqData.put("bizplc_cd", DataManager.getInstance().getUser().getBizNo());
		reqData.put("item_fg_lv1", itemFg);
		reqData.put("req_date", reqDate);
		(new HDNetworkSession()).request("/smartfood/orderGf/slsOrderSel.do", reqData, new HDNetworkSession.SessionResponse(){
					@Override
					public void onSucess(JSONObject resultJson){
						// The whole result is first stored as an OrderMenuList. Each slsOrderList
						// entry then also becomes a DagwaOrderMenuModel.
						OrderMenuList list = new OrderMenuList(resultJson);
						DataManager.getInstance().setOrderMenuList(list);
                        ArrayList<DagwaOrderMenuModel> dagwaOrderMenuModelArrayList=new ArrayList<>();
						JSONArray slsOrderList = (JSONArray) resultJson.get("slsOrderList");
						for (int i = 0; i < slsOrderList.size(); i++) {
							JSONObject obj = (JSONObject) slsOrderList.get(i);
							DagwaOrderMenuModel dagwaOrderMenuModel = new DagwaOrderMenuModel(obj);
							dagwaOrderMenuModelArrayList.add(dagwaOrderMenuModel);
						}
						// The caller gets a new JSONObject in place of the server result; its only
						// key, "value", holds the ArrayList of DagwaOrderMenuModel.
						resultJson = new JSONObject();
						resultJson.put("value", dagwaOrderMenuModelArrayList);
						// Only the failure path checks response for null, so this success path
						// needs a non-null response.
						response.onSucess(resultJson);

					}

					@Override
					public void onFailure(int code, String message){
						if(response != null){
							response.onFailure(code, message);
						}
					}
				}, context, true);
	}

	/**
	 * 금일식단목록. 혼잡도 정보 업데이트.
	 *  @param congestionList
	 * @param response
	 */
	public void updateCornerCongestion(List<CornerModel> congestionList, final HDNetworkSession.SessionResponse response){
		// When the user has no login token, nothing is sent and neither callback fires.
		if(DataManager.getInstance().getUser().getLoginToken() != null) {
			JSONObject requestJson = new JSONObject();
			JSONArray array = new JSONArray();
			// Each corner becomes one entry that pairs its weekly-menu-corner number with its
			// congestion status code.
			for (CornerModel model : congestionList) {
				JSONObject json = new JSONObject();
				json.put("wkly_mnu_coner_uniq_no", model.getWklyMnuConerUniqNo());
				json.put("congestion_stat_cd", model.getCongestionStatCd());
				array.add(json);
			}
			requestJson.put("todayMenuCongestionStatList", array);
			request("/smartfood/todaymenu/todayMenu_congestionStatUpdate.do", requestJson, new HDNetworkSession.SessionResponse() {
				@Override
				public void onSucess(JSONObject resultJson) {
					if (response != null) response.onSucess(resultJson);
				}

				@Override
				public void onFailure(int code, String message) {
					if (response != null) response.onFailure(code, message);
				}
			}, null);
		}
	}

	/**
	 * 금일식단 주문 정보 업데이트 요청.
	 *  @param response
	 * @param context
	 */
	public void updateReservationInfo(final TodayMenuModel menu, final HDNetworkSession.SessionResponse response, Context context){
		JSONObject requestJson = new JSONObject();
		requestJson.put("coner_dsply_uniq_no", menu.getConerDispUniqNo());
		(new HDNetworkSession()).request("/smartfood/order/order_getOrderQtyByProd.do", requestJson, new HDNetworkSession.SessionResponse() {
			@Override
			public void onSucess(JSONObject resultJson) {
				// The quantities and the start and end times from the result are written into the
				// passed menu object itself. Callers holding that object see the new values before
				// the callback fires.
				DefaultJson json = new DefaultJson(resultJson);
				menu.setDeliStrgQty(json.getLong("deli_strg_qty"));
				menu.setDeliQty(json.getLong("deli_qty"));
				menu.setDeliReseStrTm(json.getString("deli_rese_str_tm"));
				menu.setDeliReseEndTm(json.getString("deli_rese_end_tm"));
				menu.setReseStrgQty(json.getLong("rese_strg_qty"));
				menu.setReseQty(json.getLong("rese_qty"));
				menu.setReseStrTm(json.getString("rese_str_tm"));
				menu.setReseEndTm(json.getString("rese_end_tm"));
				if(response != null) response.onSucess(resultJson);
			}
			@Override
			public void onFailure(int code, String message) {
				if(response != null) response.onFailure(code, message);
			}
		}, context);
	}
	
	/**
	 * Both days are sent as yyyyMMdd strings, so a one-day query sends the same string as
	 * from_date and to_date. Parsed orders are appended to the caller's list, which is never
	 * cleared here, so reusing a list adds to its existing entries.
	 */
	public void requestOrderList(Date startDay, Date endDay, String orderFg, final ArrayList<OrderInfo> orderList, 
			final HDNetworkSession.SessionResponse response, Context context){
		JSONObject requestJson = new JSONObject();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String startDate = dateFormat.format(startDay);
		String endDate = dateFormat.format(endDay);
		requestJson.put("from_date", startDate);
		requestJson.put("to_date", endDate);
		requestJson.put("order_gubun", orderFg);
		(new HDNetworkSession()).request("/smartfood/order/myOrder_list.do", requestJson, new HDNetworkSession.SessionResponse() {
			@Override
			public void onSucess(JSONObject resultJson) {
				JSONArray array = (JSONArray) resultJson.get("myOrderList");
				// The today-menu list must already be stored, since each order's menu is looked up
				// in it by the order's menu key.
				TodayMenuList menuList = DataManager.getInstance().getMenuList();
				for(int i = 0; i < array.size(); i++){
					JSONObject json = (JSONObject) array.get(i);
					OrderInfo orderInfo = new OrderInfo(json);
					orderInfo.setMenu(menuList.getMenu(orderInfo.getMenuKey()));
					
					orderList.add(orderInfo);
				}
				if(response != null) response.onSucess(resultJson);
			}

			@Override
			public void onFailure(int code, String message) {
				if(response != null) response.onFailure(code, message);
				
			}
		}, context, true);
		
	}
	/**
	 * 예약 요청.
	 *  @param menu
	 * @param orderType
	 * @param floorCode
	 * @param floorSeq
	 * @param reseSeq
	 * @param quantity
	 * @param priceMoney
	 * @param response
	 * @param context
	 */
	public void requestOrder(TodayMenuModel menu, int orderType, String floorCode, long floorSeq, String reseSeq, long quantity, long priceMoney, 
			final HDNetworkSession.SessionResponse response, final Context context){
		JSONObject requestJson = new JSONObject();
		requestJson.put("coner_dsply_uniq_no", menu.getConerDispUniqNo());
		requestJson.put("wkly_mnu_coner_uniq_no", menu.getWklyMnuConerUniqNo());
		requestJson.put("wkly_mnu_meald_uniq_no", menu.getWklyMnuMealdUniqNo());
		requestJson.put("order_type", orderType);
		requestJson.put("order_can_yn", "1");
		requestJson.put("rese_seq", reseSeq);
		requestJson.put("qty", quantity);
		requestJson.put("amt", priceMoney);
		// The delivery place and floor are sent only when a floor code is given and floorSeq is
		// non-zero. For example, code "A" with floorSeq 0 sends neither field.
		if(floorCode != null && floorSeq != 0){
			requestJson.put("deli_pla_no", floorCode);
			requestJson.put("floor_seq", floorSeq);
		}
		// Sent through this instance with progress on. On success the refetch of today's orders is
		// started before the caller's callback is called.
		request("/smartfood/order/order_save.do", requestJson, new HDNetworkSession.SessionResponse(){
			@Override
			public void onSucess(JSONObject resultJson) {
				// 오늘 주문 목록 요청하기.
				updateTodayOrders(context);

				// 오늘 주문 결과를 전달~
				if(response != null) response.onSucess(resultJson);
			}

			@Override
			public void onFailure(int code, String message) {
				if(response != null) response.onFailure(code, message);
			}
			
		}, context, true);
		
	}
	/**
	 * 오늘 주문 정보 갱신 요청.
	 *  @param context
	 */
	public void updateTodayOrders(final Context context){
		// Queries orders with the stored current time as both the start day and the end day and an
		// empty order filter. On success it replaces the stored today orders with an array built
		// from the filled list. A failure is ignored, so the previous stored orders remain.
		final ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
		TimeModel timeModel = DataManager.getInstance().getCurrentTime();
		requestOrderList(timeModel.getTime(), timeModel.getTime(), "", orders, new HDNetworkSession.SessionResponse(){

			@Override
			public void onSucess(JSONObject resultJson) {
				DataManager.getInstance().setTodayOrders(orders.toArray(new OrderInfo[orders.size()]));
			}

			@Override
			public void onFailure(int code, String message) {
			}
		}, context);
	}
	
	/**
	 * 주간식단 정보 값을 요청.
	 *  @param response
	 * @param context
	 * @param progress
	 */
	public void requestWeeklyMenuList(final SessionResponse response, final Context context, boolean progress){

		JSONObject reqData = new JSONObject();
		super.request("/smartfood/weeklymenu/weeklymenu_list02.do", reqData, new SessionResponse(){
			@Override
			public void onSucess(JSONObject resultJson){
				WeeklyMenuList list = new WeeklyMenuList(resultJson);
				// The weekly list is stored only when it differs from the current one by
				// WeeklyMenuList.equals. The caller's callback runs either way.
				if(!list.equals(DataManager.getInstance().getWeeklyMenuList()))	DataManager.getInstance().setWeeklyMenuList(list);
				if(response != null) response.onSucess(resultJson);
			}

			@Override
			public void onFailure(int code, String message){
				if (response != null) response.onFailure(code, message);
			}
		}, context, progress);
	}
	

	/**
	 * 휴대폰 번호 입력값 검증.
	 *  @param sender
	 * @param phoneNumber
	 * @param authType
	 * @param authKey
	 * @param response
	 */
	public void requestPhoneVerification(final BaseActivity sender, String phoneNumber, int authType, String authKey, final SessionResponse response){
		JSONObject param = new JSONObject();
		param.put("mobile_no", phoneNumber);
		//업체 코드 현대자동차로 고정
		param.put("hyundai_car_yn", "Y");
		param.put("auth_type", authType);
		param.put("auth_key", authKey);
		// 인증번호는 로그에 남기지 않음
		Log.d("authReq", "auth_type=" + authType);

		// This call goes through HDNetwork.requestJSON and handles errors itself through dialogs.
		// The progress shown here is hidden on both callback paths once showAlert returns.
		sender.showProgress();

		(new HDNetwork()).requestJSON("/smartfood/auth/confrim_sms.do", param, new HDNetwork.JSONResponse(){
			@Override
			public void onSuccess(final JSONObject json) {
				// A result of 0 means the code was accepted. Any other value shows the server's
				// msg and reports that result, cast to int, as the failure code.
				final long result = (Long)json.get("result");
				if(result == 0){
					DefaultDialog.showAlert(sender, R.string.alert, R.string.success_phone_veri_code_msg, R.string.ok, new Runnable(){
						@Override
						public void run() {
							// The caller is called back only from the alert's Runnable, and
							// response is not null-checked on any path of this method.
							response.onSucess(json);
							
						}
					});
				}else{
					DefaultDialog.showAlert(sender, sender.getString(R.string.alert), (String)json.get("msg"), sender.getString(R.string.ok), new Runnable(){
						@Override
						public void run() {
							response.onFailure((int)result, (String)json.get("msg"));
						}
					});
				}
				sender.hideProgress();
			}

			@Override
			public void onFailure(final Exception ex) {
				DefaultDialog.showAlert(sender, R.string.alert, R.string.error_connection_message, R.string.ok, new Runnable(){
					@Override
					public void run() {
						// A connection error is reported with code -1 and the exception's
						// localized message.
						response.onFailure(-1, ex.getLocalizedMessage());	
					}
				});
				
				sender.hideProgress();
			}
		});
	}

	/**
	 * 인증번호 요청.
	 *  @param sender
	 * @param phoneNumber
	 * @param authType
	 * @param response
	 */
	public void requestVerificationCode(final BaseActivity sender, String phoneNumber, int authType, final SessionResponse response){
		JSONObject param = new JSONObject();
		param.put("mobile_no", phoneNumber);
		//업체 코드 현대자동차로 고정
		param.put("hyundai_car_yn", "Y");
		param.put("auth_type", authType);

		// The whole parameter object is logged, whereas requestPhoneVerification logs only
		// auth_type.
		Log.d("authReq", param.toString());
		(new HDNetworkSession()).request("/smartfood/auth/req_sms.do", param, new SessionResponse() {
			@Override
			public void onSucess(final JSONObject resultJson) {
				// On success the caller is called back only from the alert's Runnable. Failures
				// pass straight through, with no dialog from this method.
				DefaultDialog.showAlert(sender, "알림", "인증번호를 전송하였습니다.", "확인", new Runnable(){
					@Override
					public void run() {
						if(response != null) response.onSucess(resultJson);
					}
				});
			}

			@Override
			public void onFailure(int code, String message) {
				if (response != null) response.onFailure(code, message);
			}
		}, sender);
	}

	public void requestUserInfo(final Activity sender, final SessionResponse response){
		JSONObject param = new JSONObject();

		(new HDNetworkSession()).request("/smartfood/order/myPage_userInfo.do", param, new SessionResponse() {
			@Override
			public void onSucess(JSONObject resultJson) {
				// Profile fields under the result's "value" key are copied into the stored
				// UserModel in place. Other code holding that same user object sees the updated
				// fields.
				UserModel user = DataManager.getInstance().getUser();
				DefaultJson json = new DefaultJson((JSONObject)resultJson.get("value"));
				user.setInsDinrmCd(json.getString("ins_dinrm_cd"));
				user.setUserName(json.getString("user_nm"));
				user.setComemNo(json.getString("comem_no"));
				user.setTelNo(json.getString("tel_no"));
				user.setFaxNo(json.getString("fax_no"));
				user.setBirthDay(json.getString("brhy_m_day"));
				user.setDeliPlaNo(json.getLong("deli_pla_no"));
				user.setDeliPlaNm(json.getString("deli_pla_nm"));
				user.setFloorSeq(json.getLong("seq"));
				user.setFloorNm(json.getString("floor"));

				DataManager manager = DataManager.getInstance();
				
				// Only the exact string "Y" stores true; any other value, including null, stores
				// false for marketing consent and for push.
				manager.setPrefMarketingAgree("Y".equals(json.getString("market_user_yn")));
				manager.setPrefIsAllowFcm("Y".equals(json.getString("push_use_yn")));
				
				if(response != null) response.onSucess(resultJson);
			}

			@Override
			public void onFailure(int code, String message) {
				if(response != null) response.onFailure(code, message);
			}
		}, sender);
	}
	
	public void requestFloors(String conerDsplyUniqNo, final SessionResponse response, Context context){
		// The stored user's delivery place and floor sequence are sent with the display number.
		UserModel user = DataManager.getInstance().getUser();
		JSONObject param = new JSONObject();
		param.put("coner_dsply_uniq_no", conerDsplyUniqNo);
		param.put("deli_pla_no", user.getDeliPlaNo());
		param.put("floor_seq", user.getFloorSeq());

		(new HDNetworkSession()).request("/smartfood/order/order_getDeliPlaInfo.do", param, new SessionResponse() {
			@Override
			public void onSucess(JSONObject resultJson) {
				// Each deliPlaInfoList entry becomes one DeliveryBuilding. The caller receives the
				// whole list under the single key "value", and response is used without a null
				// check on both paths.
				ArrayList<DeliveryBuilding> buildingList = new ArrayList<DeliveryBuilding>();
				JSONArray array = (JSONArray)resultJson.get("deliPlaInfoList");
				for(int i = 0; i < array.size(); i++){
					JSONObject json = (JSONObject)array.get(i);
					buildingList.add(new DeliveryBuilding(json));
				}
				JSONObject responseJson = new JSONObject();
				responseJson.put("value", buildingList);
				response.onSucess(responseJson);
			}

			@Override
			public void onFailure(int code, String message) {
				response.onFailure(code, message);
			}
		}, context);
	}

	/**
	 * Parses the result the same way as the other overload, but it sends an empty body to the 02
	 * path.
	 */
	public void requestFloors(final SessionResponse response, Context context){
		JSONObject param = new JSONObject();

		(new HDNetworkSession()).request("/smartfood/order/order_getDeliPlaInfo02.do", param, new SessionResponse() {
			@Override
			public void onSucess(JSONObject resultJson) {
				ArrayList<DeliveryBuilding> buildingList = new ArrayList<DeliveryBuilding>();
				JSONArray array = (JSONArray)resultJson.get("deliPlaInfoList");
				for(int i = 0; i < array.size(); i++){
					JSONObject json = (JSONObject)array.get(i);
					buildingList.add(new DeliveryBuilding(json));
				}
				JSONObject responseJson = new JSONObject();
				responseJson.put("value", buildingList);
				response.onSucess(responseJson);
			}

			@Override
			public void onFailure(int code, String message) {
				response.onFailure(code, message);
			}
		}, context);
	}


	public void requestModifyUserInfo(final FloorSelectionFragment fragment, final SessionResponse response){
		UserModel user = DataManager.getInstance().getUser();
		JSONObject param = new JSONObject();

		// The fragment must already have a selected floor. That floor's building supplies the
		// delivery place number and name, and the floor itself supplies seq and name.
		DeliveryFloor select = fragment.getSelectedFloor();
		param.put("id", user.getLoginId());
        param.put("comem_no", user.getComemNo());
		param.put("buseo_nm", fragment.getEditedDepartment());
		param.put("deli_pla_no", select.getBuilding().getDeliPlaNo());
		param.put("deli_pla_nm", select.getBuilding().getDeliPlaNm());
		param.put("seq", select.getFloorSeq());
		param.put("floor", select.getName());
		// The push flag is read from the stored FCM preference, not from the fragment. The
		// caller's response goes straight to the request with progress on.
		param.put("push_use_yn", DataManager.getInstance().prefIsAllowFcm() ? "Y" : "N");
		param.put("member_uniq_no",user.getMemberNo());
		(new HDNetworkSession()).request("/smartfood/auth/member_modUpd.do", param, response, fragment.getContext(), true);
	}

	public void requestMarketingAgree(boolean isAgree, SessionResponse response, Context context){
		JSONObject param = new JSONObject();
		// The caller's response is handed to the session unchanged, with progress off.
		param.put("market_user_yn", isAgree ? "Y" : "N");
		(new HDNetworkSession()).request("/smartfood/setting/set_MarketUseOfClientInfo.do", param, response, context, false);
	}

	public void requestPushAgree(boolean isAgree, SessionResponse response, Context context){
		boolean isUseFcm = DataManager.getInstance().prefIsAllowFcm();
		JSONObject param = new JSONObject();
		// The push flag sent is the stored FCM preference at call time, so that preference must
		// already hold the new choice.
		param.put("push_use_yn", isUseFcm ? "Y" : "N");
		(new HDNetworkSession()).request("/smartfood/setting/set_PushUseOfClientInfo.do", param, response, context, false);
	}

	/**
	 * Builds a new Gson on each call, whose Date values are read and written in the yyyy-MM-dd
	 * HH:mm:ss pattern.
	 */
	public static Gson getDefaultGson(){
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}
	
}
