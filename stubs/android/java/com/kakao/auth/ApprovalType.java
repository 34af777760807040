/*
 * Stand-in for the Kakao SDK v1 class com.kakao.auth.ApprovalType: not the real library. It
 * declares only the value the app uses.
 */
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL
}
