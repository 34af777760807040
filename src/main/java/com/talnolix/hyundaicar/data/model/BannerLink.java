/*
 * Holds one banner or full-screen popup entry, filled either by Gson through the SerializedName
 * keys or by setProperties from a JSONObject read through DefaultJson. Two code fields decide
 * behaviour: type selects banner or full popup via isBanner and isFullPopup, and exeUseType
 * selects how clickAction opens the link. clickAction reads pkg and url together, so both need
 * values before an app link is clicked.
 */
package com.talnolix.hyundaicar.data.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.Utils;
import com.google.gson.annotations.SerializedName;

import org.json.simple.JSONObject;

/**
^배너(=ban_type:002) 와 풀 팝업(=ban_type:001) 관련된 속성
 */
public class BannerLink extends ObservedModel
{
    /**
    ^배너 고유번호
     */
    @SerializedName("ban_uniq_no")
    String uniqNo;

    /**
    ^배너 링크 URL
     */
    String url;

    /**
    ^저장 파일명
     */
    @SerializedName("save_file_nm")
    String saveFileNm;

    /**
    ^배너 이미지 파일경로
     */
    @SerializedName("file_path")
    String filePath;

    /**
    ^화면타입 002: 배너, 001: full 팝업
     */
    @SerializedName("ban_type")
    String type;

    /**
    ^android packagename
     */
    @SerializedName("a_package_nm")
    String pkg;

    /**
    ^실행 구분 002:APP, 001:WEB
     */
    @SerializedName("exe_use_type")
    String exeUseType;

    /**
    ^OS구분
     */
    String osGn;

    /**
    ^화면노출 타입(display_type)
     */
    int columnSize;

    /**
    ^클릭시 대응 동작 수행
     */
    public void clickAction(Activity context) {
        // Only exeUseType "002" takes the app branch; "001", null and any other value fall through
        // to opening url directly.
        if (isAppLink()) {
            // If Utils.checkAppInstalled reports pkg as present, url is opened with ACTION_VIEW;
            // if not, pkg is passed to Utils.openGooglePlay and url is not used.
            if (Utils.checkAppInstalled(context, getPkg())) {
                //앱 있는 경우
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
                context.startActivity(in);
            } else {
                Utils.openGooglePlay(context, getPkg());
            }
        } else
        {
            // Android's startActivity throws ActivityNotFoundException if no installed app handles
            // this ACTION_VIEW Uri.
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
            context.startActivity(in);
        }
    }

    public BannerLink(JSONObject res) {
        setProperties(res);
    }

    public BannerLink() {

    }

    @Override
    public void setProperties(JSONObject res) {
        // The superclass handler runs before this class's fields are read from the same
        // JSONObject.
        super.setProperties(res);

        DefaultJson json = new DefaultJson(res);
        this.uniqNo = json.getString("ban_uniq_no");
        this.url = json.getString("url");
        this.pkg = json.getString("a_package_nm");
        this.saveFileNm = json.getString("save_file_nm");
        this.filePath = json.getString("file_path");
        this.type = json.getString("ban_type");
        this.exeUseType = json.getString("exe_use_type");
        this.osGn = json.getString("os_gn");
        // display_type is read as a long and narrowed to int, so 2 becomes columnSize 2, while
        // values outside int range wrap.
        this.columnSize = (int)json.getLong("display_type");
    }

    /**
     * isAppLink and isWebLink are both false when exeUseType is null or any other code.
     */
    public boolean isAppLink() {
        return "002".equals(exeUseType);
    }

    public boolean isWebLink() {
        return "001".equals(exeUseType);
    }

    /**
     * Same pattern on type: a null or unknown type makes both isBanner and isFullPopup false.
     */
    public boolean isBanner() {
        return "002".equals(type);
    }

    public boolean isFullPopup() {
        return "001".equals(type);
    }

    public String getUniqNo() {
        return uniqNo;
    }

    public void setUniqNo(String uniqNo) {
        this.uniqNo = uniqNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getExeUseType() {
        return exeUseType;
    }

    public void setExeUseType(String exeUseType) {
        this.exeUseType = exeUseType;
    }

    public String getOsGn() {
        return osGn;
    }

    public void setOsGn(String osGn) {
        this.osGn = osGn;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }
}
