/*
 * Runs the login screen. On create it wires the ID and password fields, the option checkboxes and
 * the buttons, then restores saved values from DataManager preferences; if auto login is on and
 * both values exist, it logs in at once. The instance requestLogin checks the fields and writes ID
 * and password into preferences, and the static requestLogin reads them back from there and posts
 * them to the login endpoint. A success is turned into the current UserModel by processLoginInfo,
 * then the menu list is requested, and inside that callback user info, push agreement, buildings
 * and notices follow. The static dialog field and its listener are shared by every caller of the
 * static login.
 */
package com.talnolix.hyundaicar.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.DeliveryBuilding;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.Utils;
import com.kakao.auth.Session;
import com.kakao.usermgmt.LoginButton;
import com.kakao.usermgmt.response.model.UserProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Implements the Kakao login callbacks; mKakaoController is built with this activity as both
 * context and listener, so its results arrive in onKakaoLoginSuccess and onKakaoLoginFailed.
 */
public class LoginActivity extends BaseActivity implements KakaoLoginController.KakaoLoginResponse {
    public static final String LOGTAG = "LoginActivity";
    /**
     * Request code for MemberJoinActivity. onActivityResult first offers every result to the Kakao
     * session, and only results it does not consume reach super.
     */
    public static final int JOIN_ACTIVITY = 100;

    EditText idField;
    EditText passwdField;
    Button loginButton;
    Button joinButton;
    CheckBox saveIdOption;
    CheckBox autoLoginOption;
    Button findIdPwButton;
    ScrollView scrollView;
    TextView mJumTel;

    LoginButton mKakaoLogin;
    KakaoLoginController mKakaoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Portrait is forced only for SDK levels above O, so O itself and lower stay unspecified.
        // Both branches set the orientation before super.onCreate runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }

        setContentView(R.layout.login_activity);

        Log.d(LOGTAG, "fcm Token:" + DataManager.getInstance().getFcmToken());

        setSupportActionBar((Toolbar) findViewById(R.id.login_toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        mJumTel = findViewById(R.id.login_tel);
        // The cast requires the layout to give this TextView spannable text. Both spans cover the
        // whole text, from 0 to its length. LinkMovementMethod is what makes the URLSpan respond
        // to taps.
        Spannable phone = (Spannable) mJumTel.getText();
        phone.setSpan(new URLSpan("https://foodservice.example/store/tel.html"), 0, mJumTel.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone.setSpan(new ForegroundColorSpan(Color.parseColor("#0054FF")), 0, mJumTel.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mJumTel.setMovementMethod(LinkMovementMethod.getInstance());

        idField = (EditText) findViewById(R.id.id_field);
        passwdField = (EditText) findViewById(R.id.pw_field);
        loginButton = (Button) findViewById(R.id.login_btn);
        joinButton = (Button) findViewById(R.id.go_mem_join_btn);
        saveIdOption = (CheckBox) findViewById(R.id.save_id);
        autoLoginOption = (CheckBox) findViewById(R.id.auto_login);
        findIdPwButton = (Button) findViewById(R.id.find_idpw_btn);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mKakaoLogin = (LoginButton) findViewById(R.id.kakao_login_btn);
        mKakaoController = new KakaoLoginController(this, this);

        // Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
        // keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.dismissKeyboard(LoginActivity.this, scrollView);
                return false;
            }
        });

        findIdPwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FindIdPwActivity.class);
                startActivity(intent);
            }
        });
        // Only the ACTION_DOWN of Enter starts a login, so the key-up of the same press cannot
        // send a second request. Returning true consumes the key.
        passwdField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    requestLogin();
                    return true;
                }
                return false;
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();

            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MemberJoinActivity.class);
                // Started for a result with JOIN_ACTIVITY, so the result comes back through
                // onActivityResult.
                startActivityForResult(intent, JOIN_ACTIVITY);
            }
        });

        boolean isAutoLogin = DataManager.getInstance().getPrefAutoLogin();
        boolean isSaveId = DataManager.getInstance().getPrefSaveId();

        // The saved states are applied before the change listeners are attached below. That way
        // restoring them fires no listener and does not rewrite the preferences.
        autoLoginOption.setChecked(isAutoLogin);
        saveIdOption.setChecked(isSaveId);

        String lastId = null;
        String lastPw;

        // The ID is restored when either option is on, and the password only when auto login is
        // on.
        if (isAutoLogin || isSaveId) {
            lastId = DataManager.getInstance().getPrefLastId();
            idField.setText(lastId);
        }

        if (isAutoLogin) {
            lastPw = DataManager.getInstance().getPrefLastPw();
            passwdField.setText(lastPw);
            // Auto login still goes through requestLogin and validateInputs, so a stored but empty
            // ID or password shows the input alert instead of sending a request.
            if (lastId != null && lastPw != null) {
                requestLogin();
            }
        }

        autoLoginOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataManager.getInstance().setPrefAutoLogin(isChecked);
                // Turning auto login on also checks save ID, and save ID's own listener then
                // stores true. Turning auto login off leaves save ID as it is.
                if (isChecked) {
                    saveIdOption.setChecked(true);
                }
            }
        });
        saveIdOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataManager.getInstance().setPrefSaveId(isChecked);
            }
        });
    }


    /**
     * Expects the login response to hold a "value" object, copies its fields into a fresh
     * UserModel from DataManager.createUser, and makes it the current user. It then fires a notice
     * request with no activity; that request's failure is ignored, and on success the list is
     * replaced later, asynchronously.
     */
    public static void processLoginInfo(JSONObject result) {
        DefaultJson data = new DefaultJson((JSONObject) result.get("value"));

        String loginId = data.getString("id");
        String memberUniqNo = data.getString("member_uniq_no");
        String bizplcNm = data.getString("bizplc_nm");

        String loginToken = data.getString("login_certk");
        String memberStat = data.getString("member_stat");
        String bizNo = data.getString("bizplc_uniq_no");


        String authType = data.getString("auth_type");
        String salesUseYn = data.getString("sales_use_yn");
        String CorpCd = data.getString("corp_cd");

        UserModel user = DataManager.createUser();
        user.setBizName(bizplcNm);
        user.setMemberNo(memberUniqNo);
        user.setLoginId(loginId);
        user.setLoginToken(loginToken);
        user.setMemberStat(memberStat);
        user.setBizNo(bizNo);
        user.setAuthType(authType);
        user.setSalesUseYn(salesUseYn);
        user.setCorpCd(CorpCd);

        DataManager.getInstance().setUser(user);

        //notice
        final ArrayList<NoticeListItem> mItemsNotice = new ArrayList<>();
        JSONObject params = new JSONObject();
        // Asks for the first page: three records, starting from sequence 0.
        params.put("rec_cnt", "3");
        params.put("last_list_seq", "0");
        HDNetworkSession session = new HDNetworkSession();
        session.request("/smartfood/notice/notice_list.do",
                params, new HDNetworkSession.SessionResponse() {
                    @Override
                    public void onSucess(JSONObject result) {
                        JSONArray notices = (JSONArray) result.get("list");

                        // Items are appended in response order, so get(i) is the item just added
                        // and its index equals its position; the third notice gets index 2.
                        for (int i = 0; i < notices.size(); i++) {
                            DefaultJson jobj = new DefaultJson((JSONObject) notices.get(i));
                            NoticeListItem item = new NoticeListItem();
                            item.setUnqueNo(jobj.getString("annce_uniq_no"));
                            // crt_tm is read as a long and handed to Date(long), which takes
                            // milliseconds since the epoch.
                            item.setDate(new Date(jobj.getLong("crt_tm")));
                            item.setDesc(jobj.getString("rmk_desc"));
                            item.setFilePath(jobj.getString("file_path"));
                            item.setSaveFileNm(jobj.getString("save_file_nm"));
                            item.setFileUniqNo(jobj.getString("file_uniq_no"));
                            item.setSubject(jobj.getString("subject"));
                            item.setThumbnailFileSmall(jobj.getString("thumbnail_file_small"));
                            mItemsNotice.add(item);
                            mItemsNotice.get(i).setIndex(i);
                        }

                        DataManager.getInstance().setNoticeListItems(mItemsNotice);

                        Log.d("com.talnolix.hyundaicar", "mitems :: " + mItemsNotice);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                }, null, true);

    }

    /**
     * Login from the screen's fields: validates them, stores them, then delegates to the static
     * requestLogin with showProgress true.
     */
    void requestLogin() {
        boolean isValid = validateInputs();
        if (!isValid) {
            return;
        }
        String lastId = idField.getText().toString().trim();
        String lastPw = passwdField.getText().toString().trim();
        if (saveIdOption.isChecked()) {
            DataManager.getInstance().setPrefLastID(lastId);
        }
        if (autoLoginOption.isChecked()) {
            DataManager.getInstance().setPrefLastPw(lastPw);
        }

        // The static overload reads ID and password from preferences, not from the fields, so both
        // must be written here before the call.
        DataManager.getInstance().setPrefLastID(lastId);
        DataManager.getInstance().setPrefLastPw(lastPw);

        // On success this runs the push-agreement check and then opens MainActivity. Failure does
        // nothing here, and a 995 code is handled by the static method.
        requestLogin(LoginActivity.this, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject result) {

                // Runs only when the stored flag is "Y" and FCM is allowed. It shows a toast with
                // the formatted current time, sends the agreement, and sets the flag to "C" so the
                // check does not repeat. The static path runs the same check earlier, from the
                // menu-list callback, before this response is called from the floors result. So
                // once that check has run, the flag already reads "C" and this block is skipped.
                if (DataManager.getInstance().getPrefLastPushAppAuth().equals("Y")) {
                    boolean isAllowFcm = DataManager.getInstance().prefIsAllowFcm();
                    if (isAllowFcm) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초");
                        TimeModel timemodel = new TimeModel();
                        try {
                            String stringDate = sdf.format(timemodel.getTime());
                            Toast.makeText(LoginActivity.this, stringDate + " PUSH발송을 위한 수신에 동의하셨습니다.", Toast.LENGTH_LONG).show();

                            new HDClientService().requestPushAgree(isAllowFcm, null, null);
                            DataManager.getInstance().setPrefLastPushAppAuth("C");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                LoginActivity.gotoMain(LoginActivity.this);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        }, true);
        // the request above has taken the password; it stays stored only for auto login
        if (!autoLoginOption.isChecked()) {
            DataManager.getInstance().setPrefLastPw(null);
        }
    }

    /**
     * Finishing the given activity removes it from the back stack, so Back from MainActivity does
     * not return to it.
     */
    public static void gotoMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * Shared login used by this screen and by any BaseActivity. Credentials and device ID come
     * from DataManager. The caller's response is answered from the floors request on success, and
     * from the login, menu or floors failure otherwise.
     */
    public static void requestLogin(BaseActivity activity, HDNetworkSession.SessionResponse response, boolean showProgress) {
        JSONObject params = new JSONObject();
        params.put("id", DataManager.getInstance().getPrefLastId());
        params.put("pwd", DataManager.getInstance().getPrefLastPw());
        params.put("terminal_id", DataManager.getInstance().getDeviceId());

        String token = DataManager.getInstance().getFcmToken();
        // An empty FCM token is replaced with a fixed string, so terminal_token is never sent
        // empty.
        token = StringUtils.isEmpty(token) ? "aaaa" : token;
        params.put("terminal_token", token);
        String path = "/smartfood/auth/member_smart_login.do";

        HDNetworkSession session = new HDNetworkSession();
        session.request(path, params,
                new HDNetworkSession.SessionResponse() {
                    @Override
                    public void onSucess(JSONObject result) {


                        // The user and login token are stored before any follow-up request is
                        // made, so those requests run after the user is set.
                        processLoginInfo(result);

                        // Everything below runs only after the menu list succeeds. A menu failure
                        // goes straight to the caller's onFailure.
                        new HDClientService().requestMenuList(new HDNetworkSession.SessionResponse() {
                            @Override
                            public void onSucess(JSONObject result) {
                                HDClientService hdClientService = new HDClientService();
                                // User info is requested with a null callback, and nothing here
                                // waits for its result.
                                hdClientService.requestUserInfo(activity, null);

                                if (DataManager.getInstance().getPrefLastPushAppAuth().equals("Y")) {
                                    boolean isAllowFcm = DataManager.getInstance().prefIsAllowFcm();
                                    if (isAllowFcm) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초");
                                        TimeModel timemodel = new TimeModel();
                                        try {
                                            String stringDate = sdf.format(timemodel.getTime());
                                            Toast.makeText(activity, stringDate + " PUSH발송을 위한 수신에 동의하셨습니다.", Toast.LENGTH_LONG).show();

                                            new HDClientService().requestPushAgree(isAllowFcm, null, null);
                                            DataManager.getInstance().setPrefLastPushAppAuth("C");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                HDClientService clientService = new HDClientService();
                                // The caller's response fires only from this request. Its success
                                // therefore waits for the building list, but not for user info or
                                // notices.
                                clientService.requestFloors(new HDNetworkSession.SessionResponse() {
                                    @Override
                                    public void onSucess(JSONObject result) {
                                        // The cast requires "value" to already be a List of
                                        // DeliveryBuilding. The array is sized to the list, so an
                                        // empty list stores an empty array.
                                        List<DeliveryBuilding> list = (List<DeliveryBuilding>) result.get("value");
                                        DeliveryBuilding[] buildings = list.toArray(new DeliveryBuilding[list.size()]);

                                        DataManager.getInstance().setBuildings(buildings);
                                        if (response != null) {
                                            response.onSucess(result);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        if (response != null) {
                                            response.onFailure(code, message);
                                        }
                                    }
                                }, activity);

                                //notice
                                final ArrayList<NoticeListItem> mItemsNotice = new ArrayList<>();
                                // The same notice fetch as in processLoginInfo, this time tied to
                                // the activity. A successful login therefore requests notices
                                // twice, and whichever answer arrives last sets the stored list.
                                JSONObject params = new JSONObject();
                                params.put("rec_cnt", "3");
                                params.put("last_list_seq", "0");
                                String path = "/smartfood/notice/notice_list.do";
                                HDNetworkSession session = new HDNetworkSession();
                                session.request(path, params,
                                        new HDNetworkSession.SessionResponse() {
                                            @Override
                                            public void onSucess(JSONObject result) {
                                                JSONArray notices = (JSONArray) result.get("list");

                                                for (int i = 0; i < notices.size(); i++) {
                                                    DefaultJson jobj = new DefaultJson((JSONObject) notices.get(i));
                                                    NoticeListItem item = new NoticeListItem();
                                                    item.setUnqueNo(jobj.getString("annce_uniq_no"));
                                                    item.setDate(new Date(jobj.getLong("crt_tm")));
                                                    item.setDesc(jobj.getString("rmk_desc"));
                                                    item.setFilePath(jobj.getString("file_path"));
                                                    item.setSaveFileNm(jobj.getString("save_file_nm"));
                                                    item.setFileUniqNo(jobj.getString("file_uniq_no"));
                                                    item.setSubject(jobj.getString("subject"));
                                                    item.setThumbnailFileSmall(jobj.getString("thumbnail_file_small"));
                                                    mItemsNotice.add(item);
                                                    mItemsNotice.get(i).setIndex(i);
                                                }

                                                DataManager.getInstance().setNoticeListItems(mItemsNotice);

                                                Log.d("com.talnolix.hyundaicar", "mitems :: " + mItemsNotice);
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                            }
                                        }, activity, true);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                if (response != null) {
                                    response.onFailure(code, message);
                                }
                            }
                        }, activity, showProgress);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // 995 is answered with the app check dialog instead of the caller's failure handler
                        if (code == 995) {
                            // The dialog is kept in the static field so the static leftListener
                            // can reach and dismiss it.
                            mHyuMyunAppCheckDialog = new HyuMyunAppCheckDialog(activity, leftListener);
                            mHyuMyunAppCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The field is cleared only if the dismissed dialog is still
                                    // the one it holds, so a dialog shown afterwards is not lost.
                                    if (mHyuMyunAppCheckDialog == dialog) {
                                        mHyuMyunAppCheckDialog = null;
                                    }
                                }
                            });
                            mHyuMyunAppCheckDialog.show();
                        } else {
                            if (response != null) {
                                response.onFailure(code, message);
                            }
                        }
                    }
                }, activity, showProgress);
    }

    /**
     * Static, so it is shared by every activity that calls the static login. Only one app-check
     * dialog is tracked at a time.
     */
    private static HyuMyunAppCheckDialog mHyuMyunAppCheckDialog;
    /**
     * Passed to each app-check dialog. It dismisses whichever dialog the static field holds when
     * the click happens.
     */
    static View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mHyuMyunAppCheckDialog.dismiss();
        }
    };

    /**
     * Both values are trimmed before checking, so input made only of spaces counts as empty. The
     * ID is checked first: with both empty, only the ID alert appears. Each alert moves focus to
     * its field through the Runnable passed to showAlert.
     */
    boolean validateInputs() {
        String lastId = idField.getText().toString().trim();
        String lastPw = passwdField.getText().toString().trim();

        if (StringUtils.isEmpty(lastId)) {
            DefaultDialog.showAlert(this, "알림", "아이디를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    idField.requestFocus();
                }
            });
            return false;
        } else if (StringUtils.isEmpty(lastPw)) {
            DefaultDialog.showAlert(this, "알림", "비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    passwdField.requestFocus();
                }
            });
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the Kakao session consumes the result, super is skipped for it.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onKakaoLoginFailed() {

    }

    @Override
    public void onKakaoLoginSuccess(UserProfile userProfile) {
        // Shows the profile's toString text in an alert.
        DefaultDialog.showAlert(this, "로그인성공", userProfile.toString(), "확인", null);
    }
}
