/*
 * Runs the member sign-up screen: it collects the form, gets two approvals from the server,
 * validates everything and posts the join request. The duplicate-id check sets isIdChecked and the
 * SMS code check sets isPhoneVerified. Editing the matching fields clears each flag again, and
 * validateJoin refuses to continue while either flag is false. requestJoin first checks the
 * minimum age, then runs validateJoin, then sends the form values together with data from the
 * shared DataManager user and the embedded floor fragment. Success is reported back to the caller
 * only when the user dismisses the final dialog.
 */
package com.talnolix.hyundaicar.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.mypage.FloorSelectionFragment;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetwork;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.Utils;
import com.talnolix.hyundaicar.util.ValidUtil;

import java.text.SimpleDateFormat;

import org.json.simple.JSONObject;

public class MemberJoinActivity extends BaseActivity {

    EditText idField;
    EditText nameField, birthField;
    RadioGroup genderSelection;
    Button idCheckButton;
    Button reqVeriCodeNumButton;
    Button checkVeriCodeButton;
    Button joinButton;

    EditText bizNoField;
    View bizNoLayout;

    EditText passwdField;
    EditText passwd2Field;

    EditText phoneField;
    EditText verifyNumField;

    Switch allowPushSwitch;

    /**
     * Set true only by a "not duplicate" server answer in requestCheckId. Any edit of idField
     * resets it to false.
     */
    boolean isIdChecked;
    /**
     * Set true only when requestPhoneVerification reports success in checkVeriCode. Any edit of
     * phoneField or verifyNumField clears it, so the code must be checked again after changing the
     * number.
     */
    boolean isPhoneVerified;

    /**
     * Holds the company email suffix looked up from the user's corp code. Its text is appended to
     * the typed id in both requestCheckId and requestJoin, so the duplicate check and the join
     * send the same full id.
     */
    TextView staticEmailField;

    /**
     * Added to floor_section in onCreate. validateJoin takes its final verdict from it, and
     * requestJoin reads the department from it.
     */
    FloorSelectionFragment mFloorSelectionFragment;

    Switch allowMarketingSwitch;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Portrait is locked only above API 26; at 26 and below the orientation is left
        // unspecified. In both branches the orientation is requested before super.onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }

        setContentView(R.layout.member_join_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        idField = findViewById(R.id.id_field);
        nameField = findViewById(R.id.name_field);
        birthField = findViewById(R.id.birth_field);
        genderSelection = findViewById(R.id.gender_selection);
        idCheckButton = findViewById(R.id.id_check_btn);
        passwdField = findViewById(R.id.pw_field);
        passwd2Field = findViewById(R.id.pw_field2);
        phoneField = findViewById(R.id.phone_field);
        verifyNumField = findViewById(R.id.verify_num_field);
        reqVeriCodeNumButton = findViewById(R.id.veri_code_req_btn);
        checkVeriCodeButton = findViewById(R.id.verify_button);
        joinButton = findViewById(R.id.join_btn);

        bizNoField = findViewById(R.id.biz_no);
        bizNoLayout = findViewById(R.id.biz_no_layout);


        allowPushSwitch = findViewById(R.id.allow_push);
        allowPushSwitch.setChecked(false);

        staticEmailField = findViewById(R.id.mem_no_field);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // Returning false leaves the touch to the scroll view, so scrolling still works while the
        // keyboard is dismissed.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.dismissKeyboard(MemberJoinActivity.this, scrollView);
                return false;
            }
        });

        // The user model comes from the shared DataManager. Its corp code selects the email
        // suffix, and its department name seeds the floor fragment.
        final UserModel user = DataManager.getInstance().getUser();

        // Created with two zero ids and the current department name. The fragment's edited
        // department later becomes buseo_nm in the join request.
        mFloorSelectionFragment = FloorSelectionFragment.create(0L, 0L, user.getBuseoNm());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.floor_section, mFloorSelectionFragment);
        transaction.commit();



        String email = DataManager.getInstance().getCorpCodeList().getEmail(user.getCorpCd());
        staticEmailField.setText(email);



        // The business number row is hidden and filled with a fixed value. validateJoin's
        // non-empty check and the bizplc_uniq_no parameter therefore receive that value while the
        // row stays hidden.
        bizNoLayout.setVisibility(View.GONE);
        bizNoField.setText("10099");


        // Any change to the id invalidates an earlier duplicate check, so the user must press the
        // check button again before joining.
        idField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isIdChecked = false;
            }
        });

        // One watcher is shared by both fields, so changing either the phone number or the entered
        // code clears the verification flag.
        TextWatcher phoneVerifyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isPhoneVerified = false;
            }
        };
        verifyNumField.addTextChangedListener(phoneVerifyWatcher);
        phoneField.addTextChangedListener(phoneVerifyWatcher);


        idCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckId();
            }
        });

        reqVeriCodeNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVeriCode();
            }
        });

        checkVeriCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVeriCode();
            }
        });

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestJoin();
            }
        });


        /* PUSH 수신 허용 저장 시 SWITCH ON */
        if(DataManager.getInstance().prefIsAllowFcm()){
            allowPushSwitch.setChecked(true);
        }else {
            allowPushSwitch.setChecked(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the system back key.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates the id locally, then asks the server whether the id plus the email suffix is
     * already taken, and stores the answer in isIdChecked.
     */
    void requestCheckId(){
        String id = idField.getText().toString();
        if(StringUtils.isEmpty(id)){
            DefaultDialog.showAlert(this, "알림", "아이디를 입력하세요", "확인", new Runnable() {
                @Override
                public void run() {
                    idField.requestFocus();
                }
            });
            return;
        }


        // The suffix is appended before validation, so the format checks below and the server both
        // see the full address rather than only the typed part.
        id += (String) staticEmailField.getText();

        // The id is rejected only when it fails both the user-id rule and the email rule; passing
        // either one is enough.
        if(!ValidUtil.validUserId(id) && !ValidUtil.validEmail(id)) {
            DefaultDialog.showAlert(this, "알림", "입력하신 아이디가 유효하지 않습니다.", "확인", new Runnable() {
                @Override
                public void run() {
                    idField.getText().clear();
                    idField.requestFocus();

                }
            });
            return;
        }

        JSONObject parameters = new JSONObject();
        parameters.put("id", id);

        new HDNetworkSession().request("/smartfood/auth/verificationOfDuplicateId.do", parameters,
                new HDNetworkSession.SessionResponse() {
                    @Override
                    public void onSucess(JSONObject response) {
                        // The answer sits under the value key. id_dup_yn equal to Y means the id
                        // is taken; any other value, including a missing key, is treated as
                        // available.
                        JSONObject value = (JSONObject) response.get("value");
                        Object dup = value.get("id_dup_yn");
                        if("Y".equals(dup)) {
                            DefaultDialog.showAlert(MemberJoinActivity.this, "알림", "이미 사용중인 아이디입니다.", "확인", null);
                            isIdChecked = false;
                        } else {
                            isIdChecked = true;

                            DefaultDialog.showAlert(MemberJoinActivity.this, "알림", "사용할 수 있는 아이디입니다.", "확인", null);

                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        idField.requestFocus();
                    }

                }, this);
    }

    /**
     * Asks HDClientService to send a verification code to the typed number. No callback is passed,
     * so any result handling happens inside that service.
     */
    void requestVeriCode(){
        String phone = phoneField.getText().toString();
        // Hyphens are stripped, so 12-34-56 is sent as 123456. checkVeriCode and requestJoin strip
        // the number the same way, which keeps the three requests consistent.
        phone = phone.replace("-", "");
        if(StringUtils.isEmpty(phone, true)){
            DefaultDialog.showAlert(this, "알림", "휴대전화번호를 입력하세요", "확인", new Runnable() {
                @Override
                public void run() {
                    phoneField.requestFocus();
                }
            });
            return;
        }

        HDClientService clientService = new HDClientService();
        clientService.requestVerificationCode(this, phone, 0, null);

    }

    /**
     * Sends the number and the entered code for verification. Its callback is the only place where
     * isPhoneVerified becomes true.
     */
    void checkVeriCode(){
        String phone = phoneField.getText().toString();
        phone = phone.replace("-", "");
        String code = verifyNumField.getText().toString();

        // Only the code is checked for emptiness here; the phone value is sent as typed, minus
        // hyphens.
        if(StringUtils.isEmpty(code, true)){

            DefaultDialog.showAlert(this, R.string.alert, R.string.needs_veri_code_msg, R.string.ok, new Runnable() {
                @Override
                public void run() {
                    verifyNumField.requestFocus();
                }
            });

            return;
        }

        HDClientService clientService = new HDClientService();
        clientService.requestPhoneVerification(this, phone, 0, code, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject response) {
                isPhoneVerified = true;
            }

            @Override
            public void onFailure(int code, String message) {
                isPhoneVerified = false;
            }
        });


    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. Each failure shows an alert
     * whose OK action focuses, and sometimes clears, the offending field. The order decides which
     * message appears when several inputs are wrong. If every check passes, the result comes from
     * the floor fragment, or is true when the fragment is null.
     */
    boolean validateJoin(){
        String id = idField.getText().toString();
        String pw = passwdField.getText().toString();
        String pw2 = passwd2Field.getText().toString();
        String birth = birthField.getText().toString().trim();
        String name = nameField.getText().toString();
        int checkedGenderId = genderSelection.getCheckedRadioButtonId();
        View genderButton = genderSelection.findViewById(checkedGenderId);
        genderSelection.indexOfChild(genderButton);
        String bizNoStr = bizNoField.getText().toString();

        if(StringUtils.isEmpty(name, true)){

            DefaultDialog.showAlert(this, "알림", "이름을 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    nameField.requestFocus();
                }
            });
            return false;
        }

        if(StringUtils.isEmpty(id)){
            DefaultDialog.showAlert(this, "알림", "아이디를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    idField.requestFocus();
                }
            });
            return false;
        }


        // This check and the next rely on the server round trips in requestCheckId and
        // checkVeriCode having succeeded since the last edit of the related fields.
        if(!isIdChecked){
            DefaultDialog.showAlert(this, "알림", "아이디 중복확인이 필요합니다.", "확인", new Runnable() {
                @Override
                public void run() {
                    idField.requestFocus();
                }
            });
            return false;
        }

        if(!isPhoneVerified){
            DefaultDialog.showAlert(this, "알림", "휴대전화 인증이 필요합니다.", "확인", new Runnable() {
                @Override
                public void run() {
                    phoneField.requestFocus();
                }
            });
            return false;
        }

        if(StringUtils.isEmpty(pw)){
            DefaultDialog.showAlert(this, "알림", "비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    passwdField.requestFocus();
                }
            });
            return false;
        }

        // ValidUtil.validUserPwd decides the password policy, and the guide text shown on failure
        // comes from string resources.
        if(!ValidUtil.validUserPwd(pw)) {
            DefaultDialog.showAlert(this, R.string.alert, R.string.password_guide, R.string.ok, new Runnable() {
                @Override
                public void run() {
                    passwdField.requestFocus();
                }
            });

            return false;
        }

        if(StringUtils.isEmpty(pw2)){
            DefaultDialog.showAlert(this, "알림", "비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    passwd2Field.requestFocus();
                }
            });
            return false;
        }

        // The passwords are compared exactly, with no trimming. A mismatch sends focus back to the
        // first password field.
        if(!pw.equals(pw2)) {
            DefaultDialog.showAlert(this, "알림", "비밀번호가 일치하지 않습니다.", "확인", new Runnable() {
                @Override
                public void run() {
                    passwdField.requestFocus();
                }
            });
            return false;
        }

        if(StringUtils.isEmpty(birth)){
            DefaultDialog.showAlert(this, "알림", "생년월일을 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    birthField.requestFocus();
                }
            });
            return false;
        }

        // The length is counted after trimming, so leading or trailing spaces do not count toward
        // the eight characters.
        if(birth.length() != 8){
            DefaultDialog.showAlert(this, "알림", "생년월일을 8자리로 입력하세요. 예) 19840512", "확인", new Runnable() {
                @Override
                public void run() {
                    birthField.getText().clear();
                    birthField.requestFocus();
                }
            });
            return false;
        }


        if(StringUtils.isEmpty(bizNoStr)){
            DefaultDialog.showAlert(this, "알림", "사업자등록번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    bizNoField.requestFocus();
                }
            });
        }


        // The fragment validates its own inputs, and its answer becomes the result of the whole
        // validation.
        if(mFloorSelectionFragment != null) {
            return mFloorSelectionFragment.validateInputs();
        }else{
            return true;
        }

    }


    /**
     * Builds the full id, enforces the minimum age, runs validateJoin, then posts the form values
     * to appendUserInfo.do. The age check runs before validateJoin, so an underage or unparseable
     * birth value is reported first, as a toast.
     */
    void requestJoin(){
        String id = idField.getText().toString();
        String email = (String) staticEmailField.getText();
        id += email;

        // 사용자 만 14세 이상 확인

        SimpleDateFormat dayTime = new SimpleDateFormat("yyyyMMdd");
        // The formatted time and the first eight birth characters are both read as yyyyMMdd
        // integers. The year digits add 10000 per year, while the MMdd part shifts the difference
        // by less than 10000. Dividing by 10000 therefore gives whole years elapsed: exactly 14
        // years gives 140000 → 14, and one day short gives 139999 → 13, which is rejected.
        TimeModel mTimeConverter = new TimeModel();
        String birthDigits = "";

        try {
            String newTime = dayTime.format(mTimeConverter.getTime());
            birthDigits = birthField.getText().toString();
            // With fewer than eight characters, substring throws an exception that the general
            // catch only logs. The age check is then skipped and validateJoin reports the length
            // instead. Eight non-digit characters raise NumberFormatException and stop with a
            // toast.
            birthDigits = birthDigits.substring(0, 8);


            int nowTime = Integer.parseInt(newTime);
            int birthNumber = Integer.parseInt(birthDigits);
            int intAge = nowTime - birthNumber;

            // A negative difference means the birth value is later than the formatted current
            // value.
            if(intAge < 0){
                Toast.makeText(MemberJoinActivity.this, "생년월일을 다시 입력해주시기 바랍니다.", Toast.LENGTH_LONG).show();
                return ;
            }else {
                if(intAge / 10000 < 14) {
                    Toast.makeText(MemberJoinActivity.this, "14세 미만은 회원가입하실 수 없습니다.", Toast.LENGTH_LONG).show();
                    return ;
                }
            }


        }catch (NumberFormatException e){
            Toast.makeText(MemberJoinActivity.this, "생년월일을 다시 입력해주시기 바랍니다.", Toast.LENGTH_LONG).show();
            return ;
        }catch (Exception e){
            e.printStackTrace();
        }

        String pw = passwdField.getText().toString();
        String phone = phoneField.getText().toString();
        phone = phone.replace("-", "");
        String birth = birthField.getText().toString();
        String name = nameField.getText().toString();
        int checkedGenderId = genderSelection.getCheckedRadioButtonId();
        View genderButton = genderSelection.findViewById(checkedGenderId);
        // The checked button's position in the group picks the gender code: index 0 is sent as M
        // and any other index as F.
        int gender = genderSelection.indexOfChild(genderButton);
        boolean allowPush = allowPushSwitch.isChecked();
        String bizNoStr = bizNoField.getText().toString();

        // Consent flags stored earlier in preferences are sent as perinfo_use_yn and provi_use_yn.
        boolean userAgree = DataManager.getInstance().getPrefUserAgree();
        boolean personInfoAgree = DataManager.getInstance().getPrefPersonInfoAgree();


        // All values above are read first, but nothing is saved or sent unless every validation
        // passes.
        if(validateJoin() == false)
            return;


        // The push choice is written to preferences before any parameter is added, so it is kept
        // even if the server later rejects the join.
        JSONObject parameters = new JSONObject();

        // PUSH 수신 여부 저장
        DataManager.getInstance().setPrefIsAllowFcm(allowPush);

        parameters.put("id", id);
        parameters.put("pwd", pw);
        parameters.put("hyundai_car_yn", "Y");

        parameters.put("user_nm",  name);

        parameters.put("maw", gender==0?"M":"F");

        parameters.put("brhy_m_day", birth.trim());

        parameters.put("push_use_yn", allowPush?"Y":"N");
        parameters.put("perinfo_use_yn", personInfoAgree?"Y":"N"); // 개인정보
        parameters.put("provi_use_yn", userAgree?"Y":"N"); // 고유식별정보
        // Device id and token are added only when push is allowed. An empty token is replaced by
        // the fixed value a, so terminal_token is always non-empty when sent.
        if(allowPush) {
            String fcmToken = DataManager.getInstance().getFcmToken();
            if (StringUtils.isEmpty(fcmToken)) {
                fcmToken = "a";
            }
            parameters.put("terminal_id", DataManager.getInstance().getDeviceId());
            parameters.put("terminal_token", fcmToken);
        }

        // 사업자 등록번호
        parameters.put("bizplc_uniq_no", bizNoStr);

        // 핸드폰 번호
        parameters.put("mobile_no", phone);

        UserModel user = DataManager.getInstance().getUser();

        // The full id is written to the shared user model before the request goes out, so it is
        // set whether or not the join succeeds.
        user.setLoginId(id);

        parameters.put("corp_cd", user.getCorpCd());
        // The department comes from the floor fragment, while corp_cd and comem_no come from the
        // stored user.
        parameters.put("buseo_nm", mFloorSelectionFragment.getEditedDepartment());
        parameters.put("comem_no", user.getComemNo());


        HDNetwork network = new HDNetwork();
        network.requestJSON("/smartfood/auth/appendUserInfo.do", parameters, new HDNetwork.JSONResponse() {
            @Override
            public void onSuccess(JSONObject response) {
                // A result of 0 means the join was accepted; any other value shows the server's
                // msg text in a dialog.
                Long errorCode = (Long) response.get("result");
                if(errorCode == 0) {

                    // A toast stamped with the formatted time tells the user whether push consent
                    // was given or refused.
                    if(allowPush) {
                        SimpleDateFormat dateFormaty = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초");
                        TimeModel mTimeModelY = new TimeModel();
                        try {
                            String nowData = dateFormaty.format(mTimeModelY.getTime());
                            Toast.makeText(MemberJoinActivity.this, nowData + " PUSH발송을 위한 수신에 동의하셨습니다.", Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        SimpleDateFormat dateFormaty = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초");
                        TimeModel mTimeModelY = new TimeModel();
                        try {
                            String nowData = dateFormaty.format(mTimeModelY.getTime());
                            Toast.makeText(MemberJoinActivity.this,nowData + " PUSH발송을 위한 수신에 거부하셨습니다.", Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                    // Only the dialog's OK action sets RESULT_OK and finishes the screen, so the
                    // caller sees success after the user dismisses it.
                    DefaultDialog.showAlert(MemberJoinActivity.this, "알림", "회원가입에 성공하였습니다.", "확인", new Runnable() {
                        @Override
                        public void run() {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });

                }else{
                    String msg = (String) response.get("msg");
                    DefaultDialog.showAlert(MemberJoinActivity.this, "알림", msg, "확인", null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A connection failure leaves the form untouched, so the user can submit again.
                DefaultDialog.showAlert(MemberJoinActivity.this, "알림", "서버 연결에 실패하였습니다.", "확인", null);
            }
        });

    }

    /**
     * Spinner adapter whose closed view and drop-down rows both use the detail_spinner_item
     * layout.
     */
    public class CompanyAdapter extends ArrayAdapter<String> {

        public CompanyAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.detail_spinner_item, parent, false);

            TextView tv_code = (TextView)view.findViewById(R.id.spinnerText);

            return super.getDropDownView(position, tv_code, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String data = getItem(position);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.detail_spinner_item, parent, false);

            TextView tv_code = (TextView)view.findViewById(R.id.spinnerText);
            tv_code.setText(data);
            tv_code.setTextSize(10f);
            return view;
        }

    }


    /**
     * Passes the floor fragment to HDClientService.requestModifyUserInfo with a null second
     * argument.
     */
    void requestModifyInfo(){
        HDClientService clientService = new HDClientService();
        clientService.requestModifyUserInfo(mFloorSelectionFragment, null);
    }

}
