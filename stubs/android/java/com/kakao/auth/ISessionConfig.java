/*
 * Stand-in for the Kakao SDK v1 interface com.kakao.auth.ISessionConfig: not the real library.
 * Only the methods the app implements.
 */
package com.kakao.auth;

public interface ISessionConfig {
    AuthType[] getAuthTypes();

    boolean isUsingWebviewTimer();

    ApprovalType getApprovalType();

    boolean isSaveFormData();
}
