/*
 * Stand-in for the Kakao SDK v1 class com.kakao.util.exception.KakaoException: not the real
 * library.
 */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {

    public KakaoException(String message) {
        super(message);
    }
}
