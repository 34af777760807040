/*
 * A password reset screen built on FindIdFragment. It inherits the name, birth, gender and phone
 * fields, the SMS verification flow and its flag, and adds an ID field and two password fields. It
 * overrides the layout, the verification type, validation and submission. Submit validates, then
 * posts the ID, new password, personal details, app information and the current user's corporate
 * fields from DataManager. On success it finishes the host activity with RESULT_OK.
 */
package com.talnolix.hyundaicar.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDNetwork;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.Utils;
import com.talnolix.hyundaicar.util.ValidUtil;

import org.json.simple.JSONObject;

public class FindPwFragment extends FindIdFragment {

    EditText mIdField;
    EditText mPasswdField;
    EditText mPasswd2Field;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call must come first because it inflates mView through the overridden
        // getLayoutResourceId and wires the shared listeners. find_pw_fragment therefore needs
        // every id the parent dereferences.
        super.onCreateView(inflater, container, savedInstanceState);

        mIdField = (EditText) mView.findViewById(R.id.id_field);
        mPasswdField = (EditText) mView.findViewById(R.id.pw_field1);
        mPasswd2Field = (EditText) mView.findViewById(R.id.pw_field2);

        return mView;
    }

    /**
     * Order: ID, name, phone verification, year, month, day, both passwords, match, then the
     * ValidUtil rule. It stops at the first failure with an alert and focus on that field.
     */
    boolean validateInputs(){

        adjustBirthFields();

        String id = mIdField.getText().toString();
        String name = mNameField.getText().toString();
        String year = mYearField.getText().toString();
        String month = mMonthField.getText().toString();
        String date = mDateField.getText().toString();
        String pw1 = mPasswdField.getText().toString();
        String pw2 = mPasswd2Field.getText().toString();

        if (StringUtils.isEmpty(id) == true){
            DefaultDialog.showAlert(getActivity(), "알림", "아이디를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mIdField.requestFocus();
                }
            });
            return false;
        }

        if (StringUtils.isEmpty(name) == true){
            DefaultDialog.showAlert(getActivity(), "알림", "이름을 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mNameField.requestFocus();
                }
            });
            return false;
        }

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

        if (StringUtils.isEmpty(pw1) == true)
        {
            DefaultDialog.showAlert(getActivity(), "알림", "비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mPasswdField.requestFocus();
                }
            });
            return false;
        }

        if (StringUtils.isEmpty(pw2) == true)
        {
            DefaultDialog.showAlert(getActivity(), "알림", "비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mPasswd2Field.requestFocus();
                }
            });
            return false;
        }

        // Mismatch is checked before the format rule, so two differing entries are reported as a
        // mismatch even if both are malformed.
        if (pw1.equals(pw2) == false)
        {
            DefaultDialog.showAlert(getActivity(), "알림", "비밀번호가 일치하지 않습니다.", "확인", new Runnable() {
                @Override
                public void run() {
                    mPasswdField.requestFocus();
                }
            });
            return false;
        }

        // The rule is applied to pw1 only, which is enough because pw1 already equals pw2 here.
        if (ValidUtil.validUserPwd(pw1) == false)
        {
            DefaultDialog.showAlert(getActivity(), R.string.alert, R.string.password_guide, R.string.ok, new Runnable() {
                @Override
                public void run() {
                    mPasswdField.requestFocus();
                }
            });
            return false;
        }

        return true;
    }

    void submit(){

        if (validateInputs() == false)
            return;

        String id = mIdField.getText().toString();
        String pw1 = mPasswdField.getText().toString();
        String name = mNameField.getText().toString();
        String year = mYearField.getText().toString();
        String month = mMonthField.getText().toString();
        String date = mDateField.getText().toString();
        String phoneNum = mPhoneField.getText().toString();
        boolean isMale = mGenderSelection.getCheckedRadioButtonId() == R.id.male ? true : false;

        JSONObject json = new JSONObject();
        // App version, group code and "A" for os_gn are sent on top of the fields the find-ID
        // request uses.
        json.put("app_ver", Utils.getAppVersionName() );
        json.put("app_grp_cd", AppInfo.getAppGroupCode() );
        json.put("os_gn", "A" );

        json.put("id", id);
        json.put("pwd", pw1);
        json.put("mobile_no", phoneNum);
        json.put("user_nm", name);
        json.put("maw", isMale ? "M" : "F");
        String birth = year + month + date;
        json.put("brhy_m_day", birth.trim());
        // The user held by DataManager supplies corp_cd, buseo_nm and comem_no, so that user must
        // already be set when submit runs.
        UserModel user = DataManager.getInstance().getUser();
        json.put("corp_cd", user.getCorpCd());
        json.put("buseo_nm", user.getBuseoNm());
        json.put("comem_no", user.getComemNo());

        // Every callback branch hides the progress indicator. On success it is hidden only inside
        // the alert's Runnable, together with closing the screen.
        mActivity.showProgress();
        new HDNetwork().requestJSON("/smartfood/auth/findSmartMemberPwd.do", json, new HDNetwork.JSONResponse() {

            @Override
            public void onSuccess(JSONObject json) {
                // Uses the same result convention as the find-ID request: 0 is success, and
                // anything else shows "msg".
                long result = (long) json.get("result");
                if (result == 0){
                    DefaultDialog.showAlert(getActivity(), R.string.alert, R.string.success_change_pw, R.string.ok, new Runnable() {
                        @Override
                        public void run() {
                            mActivity.hideProgress();
                            // RESULT_OK and finish are set inside the alert's Runnable, so the
                            // activity closes only through that alert.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });

                } else {
                    mActivity.hideProgress();
                    String msg = (String) json.get("msg");
                    DefaultDialog.showAlert(getActivity(), "알림", msg, "확인", null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mActivity.hideProgress();
                DefaultDialog.showAlert(getActivity(), "알림", "서버 연결에 실패하였습니다.", "확인", null);
            }
        });
    }

    /**
     * Read by the inherited onCreateView, so this layout must hold the shared ids plus id_field,
     * pw_field1 and pw_field2.
     */
    int getLayoutResourceId(){
        return R.layout.find_pw_fragment;
    }

    /**
     * The inherited requestVeriCode and checkVeriCode send this type instead of the parent's 2.
     */
    int getVeriCodeType(){
        return 1;
    }
}
