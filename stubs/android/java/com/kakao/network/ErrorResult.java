/*
 * Stand-in for the Kakao SDK v1 class com.kakao.network.ErrorResult: not the real library. An
 * error message, readable through toString.
 */
package com.kakao.network;

public class ErrorResult {

    private final String mErrorMessage;

    public ErrorResult(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorMessage='" + mErrorMessage + "'}";
    }
}
