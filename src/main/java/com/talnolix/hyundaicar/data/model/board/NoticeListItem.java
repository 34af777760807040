/*
 * Describes one notice board entry whose fields Gson fills from snake_case keys through the
 * SerializedName mappings. isNewItem compares the creation time with a window set by
 * AppInfo.NEW_MESSAGE_HOURS to decide whether the entry still counts as new.
 */
package com.talnolix.hyundaicar.data.model.board;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.data.model.ObservedModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NoticeListItem extends ObservedModel {
	@SerializedName("annce_uniq_no")
	String unqueNo; //공지번호
	@SerializedName("subject")
	String subject; //제목
	@SerializedName("crt_tm")
	Date date; //작성일시
	@SerializedName("rmk_desc")
	String desc; //설명
	@SerializedName("file_uniq_no")
	String fileUniqNo; //파일번호
	@SerializedName("save_file_nm")
	String saveFileNm; //파일 이름
	@SerializedName("file_path")
	String filePath; //파일주소
	@SerializedName("thumbnail_file_small")
	String thumbnailFileSmall; // 이미지 주소


	/**
	 * Has no SerializedName, so Gson only fills it from a key named exactly "index"; otherwise
	 * callers set it through setIndex.
	 */
	int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getThumbnailFileSmall() {
		return thumbnailFileSmall;
	}

	public void setThumbnailFileSmall(String thumnailFileSmall) {
		this.thumbnailFileSmall = thumnailFileSmall;
	}

	public String getUnqueNo() {
		return unqueNo;
	}

	public void setUnqueNo(String unqueNo) {
		this.unqueNo = unqueNo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isNewItem(){
		if(date!=null){
			// The 1000L makes the last step long arithmetic; with a window of 24 hours, a notice
			// created 23 hours ago is new and one created 25 hours ago is not.
			return new Date().getTime() < date.getTime() + AppInfo.NEW_MESSAGE_HOURS * 60 * 60 * 1000L;
		}
		// Without a creation date an entry is never shown as new.
		return false;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFileUniqNo() {
		return fileUniqNo;
	}

	public void setFileUniqNo(String fileUniqNo) {
		this.fileUniqNo = fileUniqNo;
	}

	public String getSaveFileNm() {
		return saveFileNm;
	}

	public void setSaveFileNm(String saveFileNm) {
		this.saveFileNm = saveFileNm;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
