/*
 * A full-screen translucent dialog that shows the last used id and requires phone verification
 * before it sends a clear request for that id. The request button sends the phone number with
 * dashes stripped, and the check button sends the phone and the entered code; the check's response
 * callback sets isPhoneVerified. Confirm proceeds only while that flag is true, and any edit to
 * the code field resets it, so a changed code needs a new check. On confirm the dialog dismisses
 * and posts the id to the hyumyunClear endpoint; a result of 0 leads to login, and other results
 * show the server's msg.
 */
package com.talnolix.hyundaicar.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetwork;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONObject;

public class HyuMyunAppCheckDialog extends Dialog {
    private BaseActivity mActivity;
    /**
     * Set only by the check callbacks and cleared whenever the code field text changes; it is the
     * sole gate for the confirm button.
     */
    private boolean isPhoneVerified;
    TextView mMessageView;
    Button mConfirm;
    EditText mPhone_field;
    Button checkVeriCodeButton;
    Button reqVeriCodeNumButton;
    EditText mVerifyNumField;
    EditText mVerify_num_field;
    View.OnClickListener mLeftListener;

    public HyuMyunAppCheckDialog(BaseActivity activity, View.OnClickListener listener){
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // Called in the constructor, so the window feature is requested before onCreate calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = activity;
        mLeftListener = listener;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.hyumyun_chg_dialog);
        mConfirm = (Button) findViewById(R.id.submit_btn);
        mMessageView = (TextView) findViewById(R.id.textView48);
        // The message is built by formatting the stored last id into the localized template, so
        // the user sees which id will be cleared.
        String id = DataManager.getInstance().getPrefLastId();
        String message = String.format(getContext().getString(R.string.member_hyumyun_id), id);
        mMessageView.setText(message);

        reqVeriCodeNumButton= (Button) findViewById(R.id.veri_code_req_btn);
        checkVeriCodeButton= (Button) findViewById(R.id.verify_phone_btn);
        mPhone_field = (EditText) findViewById(R.id.phone_field);
        mVerifyNumField= (EditText) findViewById(R.id.verify_num_field);

        // Hides the soft keyboard for the phone field's window when the dialog opens.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPhone_field.getWindowToken(), 0);

        mConfirm.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPhoneVerified)
                {
                    // The dialog is dismissed before the request starts, and the request's alerts
                    // are shown on mActivity, so they do not depend on this dialog staying open.
                    dismiss();
                    HyuMyunClear();
                }
                else {
                    // Unverified confirm shows an alert and, when it is closed, moves focus to the
                    // code field.
                    DefaultDialog.showAlert(mActivity, R.string.alert, R.string.needs_veri_code_msg, R.string.ok, new Runnable() {
                        @Override
                        public void run() {
                            mVerifyNumField.requestFocus();
                        }
                    });
                }
            }
        });

        reqVeriCodeNumButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVeriCode(mActivity);
            }
        });

        checkVeriCodeButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVeriCode(mActivity);
            }
        });

        mVerifyNumField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
            @Override
            public void afterTextChanged(Editable s){
                // Any change to the code, even retyping the same digits, clears verification, so
                // confirm then requires another check.
                isPhoneVerified = false;
            }
        });
    }


    void checkVeriCode(final BaseActivity activity){
        //인증번호 확인 API Call
        final String phone =  mPhone_field.getText().toString().replace("-","");
        String veriCode = mVerifyNumField.getText().toString();

        // An empty code shows an alert and sends no request, leaving isPhoneVerified unchanged.
        if (StringUtils.isEmpty(veriCode, true))
        {
            DefaultDialog.showAlert(activity, R.string.alert, R.string.needs_veri_code_msg, R.string.ok, new Runnable() {
                @Override
                public void run() {
                    mVerifyNumField.requestFocus();
                }
            });
        }
        else
        {
            HDClientService cs = new HDClientService();
            // The flag is set asynchronously from the response, so confirm only succeeds after the
            // server's answer has arrived.
            cs.requestPhoneVerification(activity, phone, 0, veriCode, new HDNetworkSession.SessionResponse() {
                @Override
                public void onSucess(JSONObject response) {
                    isPhoneVerified = true;
                }

                @Override
                public void onFailure(int status, String message) {
                    // A failed check clears the flag even if an earlier check had succeeded.
                    isPhoneVerified = false;
            }
            });
        }

    }
    void HyuMyunClear(){
        // The request body holds only the id, read from preferences at send time.
        JSONObject json = new JSONObject();
        json.put("id",DataManager.getInstance().getPrefLastId());

        HDNetwork network = new HDNetwork();
        network.requestJSON("/smartfood/authGf/hyumyunClear.do", json, new HDNetwork.JSONResponse() {
            @Override
            public void onSuccess(JSONObject response) {
                // The result field is read as a long; 0 means success and any other value means
                // the server supplied a msg to show.
                long result = (long)response.get("result");

                String msg ="";
                if(result ==0) {
                    DefaultDialog.showAlert(mActivity, R.string.alert, R.string.success_hyumyun_join, R.string.ok, new Runnable() {
                        @Override
                        public void run() {
                            // After the success alert is closed, control goes to the login screen.
                            WorkerVerificationActivity.goLogin(mActivity);

                        }
                    });

                }
                else {
                    msg = (String) response.get("msg");
                    DefaultDialog.showAlert(mActivity, mActivity.getString(R.string.alert), msg, mActivity.getString(R.string.ok), null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure shows a generic connection error, not a server message.
                DefaultDialog.showAlert(mActivity, R.string.alert, R.string.error_connection_message, R.string.ok, null);
            }
        });

    }


    /**
     * Strips dashes from the phone number and, when it is not empty, asks the server to send a
     * code.
     */
    void requestVeriCode(final BaseActivity activity){
        final String phone =  mPhone_field.getText().toString().replace("-","");
        // check phone
        if (StringUtils.isEmpty(phone, true))
        {
            DefaultDialog.showAlert(activity, R.string.alert, R.string.missing_phone, R.string.ok, new Runnable() {
                @Override
                public void run() {
                    mPhone_field.requestFocus();
                }
            });

            // Without a phone number no request is made.
            return;
        }

        HDClientService cs = new HDClientService();
        // No response handler is passed, so this request never changes isPhoneVerified; only
        // checkVeriCode does.
        cs.requestVerificationCode(activity, phone,0, null);
    }
}
