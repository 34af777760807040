/*
 * Collects the orderer's name, place, department, extension, mobile number and company in a
 * full-screen dialog, then sends a dagwa order to the server. The constructor only stores what the
 * caller hands over: the menu model, date, option list, amount and quantity strings and a code.
 * onCreate binds the fields and fills the company spinner. The second submit button runs
 * checkInputData, copies the selected company name into the menu model and calls reservationDagwa,
 * which posts one JSON payload to slsOrderSave.do. The isClicked flag blocks a second send until
 * the server rejects the order or the connection fails.
 */
package com.talnolix.hyundaicar.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.DagwaOptionMenuModel;
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDNetwork;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DagwaInfoCheckDialog extends Dialog {

	private boolean isPhoneVerified;

	EditText mDagwa_info_user, mDagwa_info_place, mDagwa_info_dept, mDagwa_info_tel, mDagwa_info_phone;
	TextView mDagwa_order_loca;
	Button mDagwa_submit_btn, mDagwa_submit_btn2;
	private Spinner mSpinner = null;
	/**
	 * Set before the request goes out and cleared only on failure or a non-zero result, so
	 * repeated taps while a request is pending send nothing more; after success it stays set
	 * because the host activity finishes.
	 */
	private boolean isClicked = false;
	
	private BaseActivity mActivity;
	View.OnClickListener mLeftListener;
	String mDate;
	private DagwaOrderMenuModel mDagwaOrderMenuModel;
	/**
	 * These three values and mDagwaFgCd are not shown in the dialog; reservationDagwa copies them
	 * into the request, and only the amount is altered, by stripping commas.
	 */
	DagwaOptionMenuModel[] mLoadOpQty;
	String mLoadDataAmt;
	String mLoadDataQty;
	String mDagwaFgCd;
	
	public DagwaInfoCheckDialog(BaseActivity activity, View.OnClickListener leftListener, DagwaOrderMenuModel dagwaorderMenuModel, String date, DagwaOptionMenuModel[] loadOpQty, String loadDataAmt, String loadDataQty, String dagwa_fg_cd) {
	   // requestWindowFeature must run before setContentView, and onCreate calls setContentView,
	   // so calling it here in the constructor is early enough.
	   super(activity, android.R.style.Theme_Translucent_NoTitleBar);
	   
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   
	   mActivity = activity;
	   mLeftListener = leftListener;
	   mDate = date;
	   mDagwaOrderMenuModel = dagwaorderMenuModel;
	   mLoadOpQty = loadOpQty;
	   mLoadDataAmt = loadDataAmt;
	   mLoadDataQty = loadDataQty;
	   mDagwaFgCd = dagwa_fg_cd;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dagwa_info_dialog);
        
        DataManager.getInstance().getUser();
        
        mDagwa_info_user = (EditText) findViewById(R.id.dagwa_info_user);
        mDagwa_info_place = (EditText) findViewById(R.id.dagwa_info_place);
        mDagwa_info_dept = (EditText) findViewById(R.id.dagwa_info_dept);
        mDagwa_info_tel = (EditText) findViewById(R.id.dagwa_info_naesun_tel);
        mDagwa_info_phone = (EditText) findViewById(R.id.dagwa_info_phone);
        mDagwa_order_loca = (TextView) findViewById(R.id.dagwa_order_loca);
        
        mDagwa_submit_btn = (Button) findViewById(R.id.dagwa_submit_btn);
        
        // The first submit button does not submit; like close_btn, it closes the dialog through
        // onBackPressed.
        mDagwa_submit_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DagwaInfoCheckDialog.this.onBackPressed();
				}
			});

        mDagwa_submit_btn2 = (Button) findViewById(R.id.dagwa_submit_btn2);
        
        mDagwa_submit_btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//다과 주문 버튼 클릭
					// 입력값이 있는지 체크한다.
					if( checkInputData() ) {
						// The position maps straight into getNames() because
						// updateCompanyListSpinner built the adapter from that same array, e.g.
						// position 2 selects items[2].
						int index = mSpinner.getSelectedItemPosition();
						String[] items = DataManager.getInstance().getCorpCodeList().getNames();
						String corpName = items[index];
						mDagwaOrderMenuModel.setCorp_nm(corpName);
						reservationDagwa(mDagwaOrderMenuModel);
					}
				}
			});
 
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DagwaInfoCheckDialog.this.onBackPressed();
				}
			}
 		);

        mDagwa_order_loca.setText("[시간 및 장소] - " + mDate);

        // mSpinner is assigned only inside this call, and the submit handler reads it, so it has
        // to run in onCreate before any click.
        updateCompanyListSpinner();
        
    }
    
    void updateCompanyListSpinner(){
    	DataManager.getInstance().getCorpCodeList();
    	String[] items = DataManager.getInstance().getCorpCodeList().getNames();
    	mSpinner = (Spinner)findViewById(R.id.dagwa_info_company);
    	ArrayAdapter<String> adapter = new CompanyAdapter(getContext(), R.layout.detail_spinner_item, items);
    	mSpinner.setAdapter(adapter);
    }
    
    /**
     * Fields are checked in a fixed order: name, place, department, then extension. Only the first
     * empty one raises an alert, and pressing OK moves focus back to that field. Example: with the
     * name filled and the place blank, the place alert shows and false is returned. The mobile
     * number and the company are not checked.
     */
    public boolean checkInputData(){
		if( StringUtils.isEmpty(mDagwa_info_user.getText().toString()) ) {
			DefaultDialog.showAlert(mActivity, R.string.alert,
					R.string.dagwa_empty_name, R.string.ok, new Runnable() {
					@Override
					public void run() {
						mDagwa_info_user.requestFocus();
					}
				});
			return false;
		}else if( StringUtils.isEmpty(mDagwa_info_place.getText().toString()) ) {
			DefaultDialog.showAlert(mActivity, R.string.alert,
					R.string.dagwa_empty_place, R.string.ok, new Runnable() {
					@Override
					public void run() {
						mDagwa_info_place.requestFocus();
					}
				});
			return false;
		}else if( StringUtils.isEmpty(mDagwa_info_dept.getText().toString()) ) {
			DefaultDialog.showAlert(mActivity, R.string.alert,
					R.string.dagwa_empty_dept, R.string.ok, new Runnable() {
					@Override
					public void run() {
						mDagwa_info_dept.requestFocus();
					}
				});
			return false;
		}else if( StringUtils.isEmpty(mDagwa_info_tel.getText().toString()) ) {
			DefaultDialog.showAlert(mActivity, R.string.alert,
					R.string.dagwa_empty_tel, R.string.ok, new Runnable() {
					@Override
					public void run() {
						mDagwa_info_tel.requestFocus();
					}
				});
			return false;
		}else {
			return true;
		}
    }
    
    /**
     * Builds one flat JSON object from the menu model, the logged-in user, the stored amount and
     * quantity and the typed fields, adds an optList array, and posts it asynchronously; the
     * result arrives in the callbacks below.
     */
    void reservationDagwa(DagwaOrderMenuModel dagwaOrderMenuModel){
    	if( isClicked) {
			return;
    	}
    	isClicked = true;
    	
    	JSONObject obj = new JSONObject();

        UserModel user = DataManager.getInstance().getUser();

        obj.put("evt_cd", dagwaOrderMenuModel.getEvt_cd().toString()); // 필수 - key 값
        obj.put("evt_reg_cd", dagwaOrderMenuModel.getEvt_reg_cd().toString()); // 필수 - key 값
        obj.put("bizplc_cd", dagwaOrderMenuModel.getBizplc_cd().toString()); // 필수 - key 값
        obj.put("member_uniq_no", user.getMemberNo());

        obj.put("ut_item_cd",  dagwaOrderMenuModel.getUt_item_cd());
        obj.put("ut_item_nm", dagwaOrderMenuModel.getUt_item_nm());
        // Thousands separators are removed so the server gets digits only, e.g. "12,000" becomes
        // "12000".
        obj.put("sls_amt", mLoadDataAmt.replace(",", "")); // 메뉴 하나당 가격
        obj.put("sls_qty", mLoadDataQty); // 총 수량
        obj.put("ord_qty", mLoadDataQty); // 총 수량
        
        obj.put("id", user.getLoginId()); // 로그인 아이디
        obj.put("res_name", mDagwa_info_user.getText().toString()); // 예약자 이름
        obj.put("res_loca", mDagwa_info_place.getText().toString()); // 사용자 장소
        obj.put("res_dept", mDagwa_info_dept.getText().toString()); // 예약자 부서
        obj.put("res_conct", mDagwa_info_tel.getText().toString()); // 예약자 내선번호
        // corp_nm was set by the submit handler from the spinner just before this method was
        // called.
        obj.put("res_corp_nm", dagwaOrderMenuModel.getCorp_nm().toString());
        obj.put("res_tel", mDagwa_info_phone.getText().toString()); // 예약자 휴대폰 번호
        obj.put("req_date",  mDate); // 요청일시
        obj.put("dagwa_fg_cd", mDagwaFgCd);
        
        // 옵션 목록 추가
        DagwaOptionMenuModel[] loadOpQty = mLoadOpQty;
        // Each option model becomes one JSON object in optList, kept in array order; an empty
        // array sends an empty list.
        JSONArray jsonArray = new JSONArray();
        
        for(int k=0; k<loadOpQty.length; k++){
        	JSONObject optObj = new JSONObject();
        	
        	optObj.put("evt_cd", loadOpQty[k].getEvt_cd().toString()); // 필수 - key 값
        	optObj.put("evt_reg_cd", loadOpQty[k].getEvt_reg_cd().toString()); // 필수 - key 값
        	optObj.put("opt_item_ty", loadOpQty[k].getOpt_item_ty().toString());
        	optObj.put("opt_qty", loadOpQty[k].getOpt_qty().toString());
        	optObj.put("ut_item_cd", loadOpQty[k].getUt_item_cd().toString());
	        optObj.put("opt_item_cd", loadOpQty[k].getOpt_item_cd().toString());
	        optObj.put("bizplc_cd", loadOpQty[k].getBizplc_cd().toString());
	        optObj.put("opt_item_nm", loadOpQty[k].getOpt_item_nm().toString());
	        jsonArray.add(optObj);
        }
        
        obj.put("optList", jsonArray);

        HDNetwork network = new HDNetwork();
        network.requestJSON("/smartfood/orderGf/slsOrderSave.do", obj, new HDNetwork.JSONResponse() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
            	
                // json-simple parses integer JSON numbers as Long, hence the cast; 0 means the
                // order was accepted.
                long result_cd = (Long)jsonObject.get("result");

                if( result_cd == 0)
                {
                	// The activity finishes only when OK is pressed on this alert, and isClicked
                	// is left set.
                	DefaultDialog.showAlert(mActivity, R.string.alert,
                			R.string.dagwa_success, R.string.ok, new Runnable() {
                		@Override
                        public void run() {
                			mActivity.finish();
                		}
                	});
                }
                else
                {
                	// Cleared so the user can correct the input and submit again; the alert shows
                	// the server's own msg text.
                	isClicked = false;

                    DefaultDialog.showAlert(mActivity, mActivity.getString(R.string.alert), (String)jsonObject.get("msg"),
                    		mActivity.getString(R.string.ok), null);
                }
            }

            @Override
            public void onFailure(Exception e) {

                DefaultDialog.showAlert(mActivity, R.string.alert, R.string.error_connection_message, R.string.ok, null);

                // Reset after the alert is raised, so a retry is possible once the connection
                // returns.
                isClicked = false;
            }
        });
    }
    
    /**
     * The closed spinner and each drop-down row both inflate detail_spinner_item afresh;
     * getLayoutInflater belongs to the enclosing Dialog, which is reachable because this is an
     * inner class.
     */
    public class CompanyAdapter extends ArrayAdapter<String> {
    	private Context mContext;
    	public CompanyAdapter(Context context, int textViewResourceId, String[] objects){
    		super(context, textViewResourceId, objects );
    	}
    	
    	@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent){
			TextView pref = (TextView)getLayoutInflater().inflate(R.layout.detail_spinner_item, parent, false).findViewById(R.id.spinnerText);
			// The fresh TextView is passed to ArrayAdapter as convertView, so the superclass
			// reuses it and only fills in the item text.
			return super.getDropDownView(position, pref, parent);
		}
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent){
			String companyName = getItem(position);
			// The incoming convertView is ignored, so every call inflates a new row and sets the
			// company name directly.
			convertView = getLayoutInflater().inflate(R.layout.detail_spinner_item, parent, false);				
			((TextView)convertView.findViewById(R.id.spinnerText)).setText(companyName);
			return convertView;
		}
    }
}
