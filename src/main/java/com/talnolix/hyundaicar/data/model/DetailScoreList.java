/*
 * A group of evaluation choices read from JSON: a recipe number, a display name and a group code,
 * plus an item array built from detailScoreList in JSON order. getSelectedIndex scans for the
 * first item whose selected flag is set, and getSelectedItem maps that index back to the item. The
 * opinion text is not read from JSON and changes only through its setter.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DetailScoreList extends ObservedModel {
    String wklyMnuRcpUniqNo;
    String dispNm;
    String evalDtlGrpCd;
    String opinion;
    DetailScoreItem[] scoreItems;

    public DetailScoreList() {
        super();
    }

    public DetailScoreList(JSONObject item) {
        setProperties(item);
    }

    @Override
    public void setProperties(JSONObject item) {
        super.setProperties(item);
        DefaultJson json = new DefaultJson(item);
        wklyMnuRcpUniqNo            = json.getString("wkly_mnu_rcp_uniq_no");
        dispNm                      = json.getString("disp_nm");
        evalDtlGrpCd                = json.getString("eval_dtl_grp_cd");
        JSONArray list = (JSONArray)json.get("detailScoreList");
        List<DetailScoreItem> itemList = new ArrayList<>();
        // Creates one item per entry, keeping the JSON order that the selection index refers to.
        for (int i = 0; i < list.size(); i++)
            itemList.add(new DetailScoreItem((JSONObject) list.get(i)));

        scoreItems = itemList.toArray(new DetailScoreItem[itemList.size()]);
    }

    public DetailScoreItem getSelectedItem(){
        int index = getSelectedIndex();
        // A negative index means nothing is selected, so the method returns null instead of
        // indexing the array.
        if (index >= 0)
            return scoreItems[index];
        else
            return null;
    }
    /**
     * A linear scan that returns the first selected position. With items 0 and 2 both selected it
     * returns 0; with none selected it returns -1.
     */
    public int getSelectedIndex(){
        for (int i = 0; i <  scoreItems.length; i++){
            if (scoreItems[i].isSelected())
                return i;
        }

        return -1;
    }

    public String getWklyMnuRcpUniqNo() {
        return wklyMnuRcpUniqNo;
    }

    public void setWklyMnuRcpUniqNo(String wklyMnuRcpUniqNo) {
        this.wklyMnuRcpUniqNo = wklyMnuRcpUniqNo;
    }

    public String getDispNm() {
        return dispNm;
    }

    public void setDispNm(String dispNm) {
        this.dispNm = dispNm;
    }

    public String getEvalDtlGrpCd() {
        return evalDtlGrpCd;
    }

    public void setEvalDtlGrpCd(String evalDtlGrpCd) {
        this.evalDtlGrpCd = evalDtlGrpCd;
    }

    public DetailScoreItem[] getScoreItems() {
        return scoreItems;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
