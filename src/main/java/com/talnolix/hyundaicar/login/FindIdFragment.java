/*
 * A find-ID screen that takes a name, birth date, gender and phone number, and sends them to the
 * server only after the phone number has passed SMS-code verification. The request button calls
 * requestVeriCode to have a code sent. The verify button calls checkVeriCode, whose asynchronous
 * callback sets mIsPhoneVerified. Any later edit to the phone field clears that flag again. The
 * submit button runs validateInputs, which first normalises the birth fields through
 * adjustBirthFields, then posts a JSON lookup and shows the returned ID in the result box.
 * FindPwFragment reuses this whole flow by overriding getLayoutResourceId, getVeriCodeType,
 * validateInputs and submit.
 */
package com.talnolix.hyundaicar.login;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetwork;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.Utils;

import org.json.simple.JSONObject;

public class FindIdFragment extends Fragment {
    View mView;
    BaseActivity mActivity;
    EditText mNameField, mPhoneField, mVerifyNumField, mYearField, mMonthField, mDateField;
    RadioGroup mGenderSelection;
    Button mReqVeriCodeNumButton, mSubmitButton, mCheckVeriCodeButton;
    ScrollView mScrollView;
    ViewGroup mResultBox;
    TextView mFoundIdView;

    /**
     * Set true only by a successful checkVeriCode callback. It is cleared on failure, on any
     * change to the phone text and on an editor action, and validateInputs will not pass while it
     * is false.
     */
    boolean mIsPhoneVerified;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host activity must be a BaseActivity, because the verification requests and the
        // subclass's progress calls are made on it.
        mActivity = (BaseActivity) getActivity();
        // The layout comes from getLayoutResourceId, so a subclass inflates its own layout but
        // still shares all the lookups below. Every id that is dereferenced without a null check
        // must exist in that layout.
        mView = inflater.inflate(getLayoutResourceId(), null, false);

		mNameField      = (EditText) mView.findViewById(R.id.birth_field);
		mYearField      = (EditText) mView.findViewById(R.id.year_field);
		mMonthField     = (EditText) mView.findViewById(R.id.month_field);
		mDateField      = (EditText) mView.findViewById(R.id.date_field);
		mGenderSelection= (RadioGroup) mView.findViewById(R.id.gender_selection);
		mPhoneField     = (EditText) mView.findViewById(R.id.phone_field);
        mVerifyNumField = (EditText) mView.findViewById(R.id.verify_num_field);
        mReqVeriCodeNumButton = (Button) mView.findViewById(R.id.veri_code_req_btn);
        mCheckVeriCodeButton = (Button) mView.findViewById(R.id.verify_button);
        mSubmitButton  = (Button) mView.findViewById(R.id.submit_btn);
        mScrollView    = (ScrollView) mView.findViewById(R.id.scroll_view);
        mResultBox     = (ViewGroup)mView.findViewById(R.id.result_box);
        mFoundIdView   = (TextView)mView.findViewById(R.id.found_id);

        // Only the result box is null-checked, so a layout without result_box can still use this
        // method. When present, the box stays hidden until a lookup succeeds.
        if (mResultBox != null) {
            mResultBox.setVisibility(View.INVISIBLE);
        }
        // Touching the scroll area dismisses the keyboard. Returning false leaves the touch for
        // the scroll view to handle normally.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.dismissKeyboard(getActivity(), mScrollView);
                return false;
            }
        });

        mReqVeriCodeNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVeriCode();
            }
        });

        mCheckVeriCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVeriCode();
            }
        });

        // An editor action on the phone field counts as a possible change and drops verification.
        // Returning false keeps the default IME behaviour.
        mPhoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                mIsPhoneVerified = false;
                return false;
            }
        });
        mPhoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any edit after verification invalidates it, so the user must verify again before
            // submit will pass.
            @Override
            public void afterTextChanged(Editable s) {
                mIsPhoneVerified = false;
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        return mView;
    }

    void requestVeriCode(){
        // Dashes are removed before sending, so "12-34" is sent as "1234".
        String phoneNum = mPhoneField.getText().toString().replace("-", "");
        if (StringUtils.isEmpty(phoneNum, true) == true)
        {
            DefaultDialog.showAlert(getActivity(), "알림", "휴대전화번호를 입력하세요", "확인", new Runnable() {
                @Override
                public void run() {
                    mPhoneField.requestFocus();
                }
            });

        } else {

            // The code type comes from getVeriCodeType: 2 here, 1 in FindPwFragment. No callback
            // is passed, so this screen does not react to the send result itself.
            new HDClientService().requestVerificationCode(mActivity, phoneNum, getVeriCodeType(), null);
        }
    }

    void checkVeriCode(){

        // The number is stripped of dashes exactly as in requestVeriCode, so both requests carry
        // the same digits.
        String phoneNum = mPhoneField.getText().toString().replace("-", "");
        String veriCode = mVerifyNumField.getText().toString();
        if (StringUtils.isEmpty(veriCode, true) == true)
        {
            DefaultDialog.showAlert(getActivity(), R.string.alert, R.string.needs_veri_code_msg, R.string.ok, new Runnable() {
                @Override
                public void run() {
                    mVerifyNumField.requestFocus();
                }
            });
        } else {
            // The flag only changes when this callback fires, so a submit made before the reply
            // arrives still sees the previous value.
            new HDClientService().requestPhoneVerification(mActivity, phoneNum, getVeriCodeType(), veriCode, new HDNetworkSession.SessionResponse() {
                @Override
                public void onSucess(JSONObject object) {
                    mIsPhoneVerified = true;
                }

                @Override
                public void onFailure(int result, String msg) {
                    mIsPhoneVerified = false;
                }
            });
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing an alert and
     * refocusing the offending field. It returns true only when every check passes.
     */
    boolean validateInputs(){

        // Normalising first means the emptiness checks below, and the values submit reads
        // afterwards, are the padded ones.
        adjustBirthFields();

        String name = mNameField.getText().toString();
        String year = mYearField.getText().toString();
        String month = mMonthField.getText().toString();
        String date = mDateField.getText().toString();

        if (StringUtils.isEmpty(name, true) == true){
            DefaultDialog.showAlert(getActivity(), "알림", "이름을 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mNameField.requestFocus();
                }
            });
            return false;
        }
        // Verification is checked before the birth fields, so an unverified phone is reported even
        // when the birth date is also empty.
        if (mIsPhoneVerified == false)
        {
            DefaultDialog.showAlert(getActivity(), "알림", "휴대전화 인증이 필요합니다.", "확인", new Runnable() {
                @Override
                public void run() {
                    mPhoneField.requestFocus();
                }
            });
            return false;
        }
        if (StringUtils.isEmpty(year) == true) {
            DefaultDialog.showAlert(getActivity(), "알림", "생년을 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mYearField.requestFocus();
                }
            });
            return false;
        }
        if (StringUtils.isEmpty(month) == true){
            DefaultDialog.showAlert(getActivity(), "알림", "생년 월을 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mMonthField.requestFocus();
                }
            });
            return false;
        }
        if (StringUtils.isEmpty(date) == true)
        {
            DefaultDialog.showAlert(getActivity(), "알림", "생년 일을 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mDateField.requestFocus();
                }
            });
            return false;
        }


        return true;
    }

    // Expands short years to four digits and pads month and day to two digits.
    void adjustBirthFields(){

        // Writing back to the fields matters because submit reads them again. For example, "7"
        // becomes "2007" and "85" becomes "1985". Lengths 0, 3 and 4 and longer are left as typed.
        String year = mYearField.getText().toString();
        if (year.length() == 2){
            year = "19" + year;
            mYearField.setText(year);

        } else if (year.length() == 1){
            year = "200" + year;
            mYearField.setText(year);
        }

        String month = mMonthField.getText().toString();
        // "3" becomes "03". Longer values are not range-checked.
        if (month.length() == 1){
            month = "0" + month;
            mMonthField.setText(month);
        }

        String date = mDateField.getText().toString();
        if (date.length() == 1){
            date = "0" + date;
            mDateField.setText(date);
        }
    }

    void submit(){

        if (validateInputs() == false)
            return;

        String name = mNameField.getText().toString();
        String year = mYearField.getText().toString();
        String month = mMonthField.getText().toString();
        String date = mDateField.getText().toString();
        String phoneNum = mPhoneField.getText().toString();
        // Any selection other than the male button, including no selection (-1), is sent as "F".
        boolean isMale = mGenderSelection.getCheckedRadioButtonId() == R.id.male ? true : false;

        JSONObject json = new JSONObject();
        json.put("mobile_no", phoneNum);
        json.put("hyundai_car_yn", "Y");
        json.put("user_nm", name);
        json.put("maw", isMale ? "M" : "F");
        // With padded fields this is year, month and day, so 1985, 03 and 07 give "19850307". trim
        // removes only outer whitespace.
        String birth = year + month + date;
        json.put("brhy_m_day", birth.trim());

        // Hides the previous result while the new request runs. mFoundIdView keeps its old text
        // until a new success overwrites it.
        mResultBox.setVisibility(View.INVISIBLE);
        new HDNetwork().requestJSON("/smartfood/auth/findSmartMemberId.do", json, new HDNetwork.JSONResponse() {

            @Override
            public void onSuccess(JSONObject json) {
               // json-simple parses integral numbers as Long, hence the cast. A result of 0 is
               // success, and any other value shows the server's "msg".
               long result = (long) json.get("result");
               if (result == 0){
                   mResultBox.setVisibility(View.VISIBLE);
                   DefaultDialog.showAlert(getActivity(), "알림", "아이디 찾기에 성공하였습니다.", "확인", null);

                   // The found ID is read from the "id" key of the nested "value" object.
                   JSONObject idJson = (JSONObject) json.get("value");
                   String id = (String) idJson.get("id");
                   mFoundIdView.setText(id);

               } else {
                   String msg = (String) json.get("msg");
                   DefaultDialog.showAlert(getActivity(), "알림", msg, "확인", null);
               }
            }

            @Override
            public void onFailure(Exception e) {
                DefaultDialog.showAlert(getActivity(), "알림", "서버 연결에 실패하였습니다.", "확인", null);
            }
        });
    }

    /**
     * Overridden in FindPwFragment to inflate find_pw_fragment instead.
     */
    int getLayoutResourceId(){
        return R.layout.find_id_fragment;
    }

    /**
     * Passed to both requestVerificationCode and requestPhoneVerification, so the two calls always
     * use the same type.
     */
    int getVeriCodeType(){
        return 2;
    }
}
