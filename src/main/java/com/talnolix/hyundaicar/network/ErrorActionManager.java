/*
 * Lazily creates one shared registry that maps server error codes to ErrorActionInfo. getAction
 * falls back to a single shared default that only shows a message.
 */
package com.talnolix.hyundaicar.network;

import java.util.HashMap;

public class ErrorActionManager{
	static ErrorActionManager instance; 
	
	public static ErrorActionManager getInstance(){
		if(instance == null){instance = new ErrorActionManager();}
		return instance;
	}
	
	public void addAction(ErrorActionInfo actionInfo){
		mActionsTable.put(actionInfo.getCode(), actionInfo);
	}
	static final ErrorActionInfo mDefaultAction = new ErrorActionInfo(0, null,  ErrorActionInfo.ACTION_MASK_SHOW_MESSAGE);
	/**
	 * This table is set up before the constructor body runs, so the addAction calls there find it
	 * ready. A later addAction with the same code replaces the entry.
	 */
	HashMap<Integer, ErrorActionInfo> mActionsTable = new HashMap<Integer, ErrorActionInfo>();
	
	public ErrorActionInfo getAction(int code){
		ErrorActionInfo actionInfo = mActionsTable.get(code);
		
		return actionInfo == null ? mDefaultAction : actionInfo;
	}
	
	ErrorActionManager(){
		addAction(new ErrorActionInfo(101, null, ErrorActionInfo.ACTION_MASK_FINISH_APP | ErrorActionInfo.ACTION_MASK_SHOW_MESSAGE));
		addAction(new ErrorActionInfo(102, null, ErrorActionInfo.ACTION_MASK_GO_LOGIN | ErrorActionInfo.ACTION_MASK_SHOW_MESSAGE));
		addAction(new ErrorActionInfo(201, "전송중 오류가 발생했습니다.", 0 ));		
	}
	
	
	
}
