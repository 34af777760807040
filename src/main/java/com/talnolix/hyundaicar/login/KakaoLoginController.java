/*
 * Connects the Kakao SDK session to app code through the KakaoLoginResponse interface.
 * Constructing the controller registers it as a callback on the current Kakao session; when the
 * session opens it requests the user's profile, caches it and passes it to onKakaoLoginSuccess.
 * Session open failure, a closed session during the profile request, a user who is not signed up,
 * and a failed request all end in onKakaoLoginFailed. The static initSDK sets up the SDK with the
 * application as context and HApplication's top activity, and the constructor's session lookup
 * relies on that setup.
 */
package com.talnolix.hyundaicar.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talnolix.hyundaicar.HApplication;
import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;

public class KakaoLoginController implements ISessionCallback {

    final static String LOGTAG = "KakaoLoginController";

    /**
     * Stored but not read by the callbacks, which report only through mLoginAction.
     */
    Activity mActivity;
    KakaoLoginResponse mLoginAction;


    /**
     * Registering the callback does not open a session; the open is started elsewhere, and this
     * object only reacts to the result.
     */
    public KakaoLoginController(Activity activity, KakaoLoginResponse action) {
        mActivity = activity;
        mLoginAction = action;
        //session callback 등록
        Session.getCurrentSession().addCallback(this);
    }


    @Override
    public void onSessionOpened() {
        // Opening a session is not enough for success; success is reported only after the profile
        // request returns.
        UserManagement.requestMe(new MeResponseCallback() {
            @Override
            public void onSuccess(UserProfile profile) {
                Log.d(LOGTAG, profile.toString());
                // The profile is cached before the caller is notified, so the caller's handler
                // runs after the cache has been written.
                profile.saveUserToCache();

                mLoginAction.onKakaoLoginSuccess(profile);
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                Log.d(LOGTAG, "연결종료");
                // Each failure branch sends the same call with no detail, so the caller cannot
                // tell these cases apart; only the log differs.
                mLoginAction.onKakaoLoginFailed();
            }


            @Override
            public void onNotSignedUp() {
                Log.d(LOGTAG, "회원가입필요");
                mLoginAction.onKakaoLoginFailed();
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                Log.d("UserProfile", "failed to get user info. msg=" + errorResult);
                mLoginAction.onKakaoLoginFailed();
            }
        });
    }

    @Override
    public void onSessionOpenFailed(KakaoException exception) {
        // An open failure is logged at error level, while the profile request failures are logged
        // at debug level.
        Log.e(LOGTAG, exception.toString());
        mLoginAction.onKakaoLoginFailed();
    }

    /**
     * Static and stateless; it installs the adapter through which the SDK reads app and session
     * settings.
     */
    public static void initSDK() {

        KakaoSDK.init(new KakaoAdapter() {
            @Override
            public IApplicationConfig getApplicationConfig() {
                return new IApplicationConfig() {
                    @Override
                    public Activity getTopActivity() {
                        // Resolved on each call, so the SDK gets whichever activity HApplication
                        // currently reports as top.
                        return HApplication.getInstance().getTopActivity();
                    }

                    @Override
                    public Context getApplicationContext() {
                        return HApplication.getInstance();
                    }
                };
            }

            @Override
            public ISessionConfig getSessionConfig() {

                // Session settings: all Kakao login types are allowed, the webview timer is off,
                // approval is individual and form data is saved.
                return new ISessionConfig() {
                    @Override
                    public AuthType[] getAuthTypes() {
                        return new AuthType[]{AuthType.KAKAO_LOGIN_ALL};
                    }

                    @Override
                    public boolean isUsingWebviewTimer() {
                        return false;
                    }

                    @Override
                    public ApprovalType getApprovalType() {
                        return ApprovalType.INDIVIDUAL;
                    }

                    @Override
                    public boolean isSaveFormData() {
                        return true;
                    }
                };
            }
        });
    }

    // Interface
    interface KakaoLoginResponse {
        /**
         * Receives the profile that was already cached in onSessionOpened.
         */
        public void onKakaoLoginSuccess(UserProfile profile);
        public void onKakaoLoginFailed();
    }
}
