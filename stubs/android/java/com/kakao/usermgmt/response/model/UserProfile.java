/*
 * Stand-in for the Kakao SDK v1 class com.kakao.usermgmt.response.model.UserProfile: not the real
 * library. A Kakao user's id and nickname; this build has no Kakao service, so nothing in it
 * creates one.
 */
package com.kakao.usermgmt.response.model;

public class UserProfile {

    private final long mId;
    private final String mNickname;

    public UserProfile(long id, String nickname) {
        mId = id;
        mNickname = nickname;
    }

    /**
     * The stand-in keeps no profile cache, so there is nothing to save.
     */
    public void saveUserToCache() {
    }

    @Override
    public String toString() {
        return "UserProfile{id=" + mId + ", nickname='" + mNickname + "'}";
    }
}
