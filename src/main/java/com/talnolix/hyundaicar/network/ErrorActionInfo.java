/*
 * Holds one error code, an optional message and a bit mask of client actions. Each of the three
 * query methods tests one bit, so a mask of 3 (1|2) asks to show a message and to go to login.
 */
package com.talnolix.hyundaicar.network;

public class ErrorActionInfo{
	public static final int ACTION_MASK_SHOW_MESSAGE = 1;
	public static final int ACTION_MASK_GO_LOGIN = 2;
	public static final int ACTION_MASK_FINISH_APP = 4;

	
	int mCode;
	String mMessage;
	/**
	 * Bits combine freely, and a mask of 0 asks for no action.
	 */
	int mActionMask;
	
	public ErrorActionInfo(int code, String msg, int actionMask){
		mCode = code;
		mMessage = msg;
		mActionMask = actionMask;
	}
	public int getCode() {
		return mCode;
	}
	public void setCode(int code) {
		this.mCode = code;
	}
	public String getMessage() {
		return mMessage;
	}
	public void setMessage(String message) {
		this.mMessage = message;
	}
	public void setActionMask(int mask) {
		this.mActionMask = mask;
	}
	
	public boolean goLogin(){
		return (mActionMask & ACTION_MASK_GO_LOGIN) != 0;
	}

	public boolean showMessage(){
		return (mActionMask & ACTION_MASK_SHOW_MESSAGE) != 0;
	}

	public boolean finishApp(){
		return (mActionMask & ACTION_MASK_FINISH_APP) != 0;
	}
	
	
	
}
