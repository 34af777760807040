/*
 * Stand-in for the Kakao SDK v1 class com.kakao.usermgmt.callback.MeResponseCallback: not the
 * real library. UserManagement.requestMe calls exactly one of these, on the main thread.
 */
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.model.UserProfile;

public abstract class MeResponseCallback {

    public abstract void onSuccess(UserProfile result);

    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onNotSignedUp();

    public abstract void onFailure(ErrorResult errorResult);
}
