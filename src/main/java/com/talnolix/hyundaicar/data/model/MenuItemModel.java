/*
 * Builds a menu item from a JSON object by reading four string values under fixed snake_case keys,
 * and exposes them through plain getters and setters. Equality is value-based over those same four
 * fields, so two items parsed from identical JSON compare equal even though they are separate
 * objects. The observer table inherited from ObservedModel is not used here.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONObject;

public class MenuItemModel extends ObservedModel
{
    String wklyMnuRcpUniqNo;    // 매핑키
    String dispNm;              // 메뉴명
    String caloryQnty;          // 열량
    String naQnty;              // 나트륨



    /**
     * Each field takes the string DefaultJson returns for its key; the JSON object itself is not
     * kept.
     */
    public MenuItemModel(JSONObject jobj)
    {
        DefaultJson json = new DefaultJson(jobj);

        wklyMnuRcpUniqNo = json.getString("wkly_mnu_rcp_uniq_no");
        dispNm = json.getString("disp_nm");
        caloryQnty = json.getString("calory_qnty");
        naQnty = json.getString("na_qnty");
    }


    /**
     * Checks the four fields one after another with StringUtils.isEqual and stops at the first
     * mismatch; an argument that is not a MenuItemModel, including null, gives false.
     */
    public boolean equals(Object o)
    {
        if(o instanceof MenuItemModel == false)
            return false;

        MenuItemModel model = (MenuItemModel) o;

        if(StringUtils.isEqual(wklyMnuRcpUniqNo, model.wklyMnuRcpUniqNo) == false)
            return false;

        if(StringUtils.isEqual(dispNm, model.dispNm) == false)
            return false;

        if(StringUtils.isEqual(caloryQnty, model.caloryQnty) == false)
            return false;

        if(StringUtils.isEqual(naQnty, model.naQnty) == false)
            return false;

        return true;
    }



    public String getWklyMnuRcpUniqNo()
    {
        return wklyMnuRcpUniqNo;
    }

    public void setWklyMnuRcpUniqNo(String wklyMnuRcpUniqNo)
    {
        this.wklyMnuRcpUniqNo = wklyMnuRcpUniqNo;
    }

    public String getDispNm()
    {
        return dispNm;
    }

    public void setDispNm(String dispNm)
    {
        this.dispNm = dispNm;
    }

    public String getCaloryQnty()
    {
        return caloryQnty;
    }

    public void setCaloryQnty(String caloryQnty)
    {
        this.caloryQnty = caloryQnty;
    }

    public String getNaQnty()
    {
        return naQnty;
    }

    public void setNaQnty(String naQnty)
    {
        this.naQnty = naQnty;
    }
}
