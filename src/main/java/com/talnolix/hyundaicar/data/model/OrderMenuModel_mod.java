/*
 * Holds one orderable menu entry read from a JSON object, with the same fields and behaviour as
 * OrderMenuModel but as a separate type. The JSON constructor calls setProperties, which copies
 * each key into a String field through DefaultJson and derives salesYn from sales_yn. Detail,
 * medium and original image paths are built on request by joining a directory field with a file
 * name. setSls_qty is the one setter that posts a change, under slsKey. equals compares only
 * against OrderMenuModel_mod instances and skips index, score, image, placeHolder,
 * max_category_cnt and the thumbnail names.
 */
package com.talnolix.hyundaicar.data.model;

import android.graphics.Bitmap;

import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONObject;

public class OrderMenuModel_mod extends ObservedModel {
    /**
     * Key that setSls_qty passes to postValueChange along with the new quantity.
     */
    public static final String slsKey = "sls";
    public static final String orderInfoKey = "orderInfo";


    /**
     * 사업장 코드
    * */
    String bizplc_cd;
    /** 이벤트 시작일자**/
    String evt_st_dt;
    /** 이벤트 종료일자**/
    String evt_end_dt;
    /** 수령 시작일자**/
    String suryung_st_dt;
    /** 수령 종료일자**/
    String suryung_end_dt;
    /** 이벤트 취소 시작일자**/
    String can_st_dt;
    /** 이벤트 취소 종료일자**/
    String can_end_dt;
    /** 이벤트 대상 구분1**/
    String item_fg_lv1;
    /** 카테고리 명**/
    String category_nm;

    /**
     * Stored as the raw string from max_category_cnt; equals does not compare it.
     */
    String max_category_cnt;
    /** 이미지 파일 경로 (원본)**/
    String file_path;


    /**
     * File name that getOriginalImagePath joins after file_path.
     */
    String  save_file_nm;
    /** 디테일 이미지 파일 경로**/
    String  dfile_path;
    /** 디테일 이미지 파일 명**/
    String  save_dfile_nm;

    /**
     * Read from evt_cd and compared in equals.
     */
    String evt_cd;
    /**  이벤트 사업부 코드 **/
    String org_cd;
    /**
     * Read from org_nm and compared in equals.
     */
    String org_nm;
    /** 이벤트 등록 번호(키)**/
    String evt_reg_cd;
    /** 판매품목코드 **/
    String ut_item_cd;
    /**
     * Read from ut_item_nm and compared in equals.
     */
    String ut_item_nm;
    /**판매금액**/
    String sls_amt;
    /**점당 수부한도수량**/
    String sls_qty;
    /**
     * Read from shipping_fg_cd and compared in equals.
     */
    String shipping_fg_cd;
    /**별점 점수*/
    String score;
    /**
     * setProperties does not fill this field, equals does not compare it, and this class gives it
     * no accessor.
     */
    Bitmap image;

    /**
     * Filled from the thumbnail_file_* keys. Only thumbnailFileMiddle is read here, by
     * getMediumImagePath.
     */
    String thumbnailFileBig;
    String thumbnailFileMiddle;
    String thumbnailFileSmall;

    /**
     * This class never sets this field, and equals ignores it.
     */
    boolean placeHolder;
    /**
     * Set only through setIndex and left out of equals, so entries differing only in index compare
     * equal.
     */
    int index;

    /**
     * Derived from the sales_yn string in setProperties.
     */
    boolean salesYn;

    public boolean isSalesYn() {
        return salesYn;
    }

    public void setSalesYn(boolean salesYn) {
        this.salesYn = salesYn;
    }

    /**
     * Leaves all fields at their defaults until setters or setProperties run.
     */
    public OrderMenuModel_mod(){}

    /**
     * Uses evt_reg_cd as the key, independent of the wider field set that equals checks.
     */
    public String getMenuKey(){
        return getEvt_reg_cd();
    }

    /**
     * The base constructor runs before setProperties fills the fields from jobj.
     */
    public OrderMenuModel_mod(JSONObject jobj)
    {
        super();
        setProperties(jobj);
    }

    /**
     * Reads fields directly without calling super.setProperties and posts no change. A repeat call
     * overwrites every parsed field and leaves index, image, score and placeHolder untouched.
     */
    @Override
    public void setProperties(JSONObject jobj)
    {
        DefaultJson json = new DefaultJson(jobj);
        bizplc_cd=json.getString("bizplc_cd");//사업장코드
        evt_st_dt = json.getString("evt_st_dt");// 이벤트 시작일시
        evt_end_dt = json.getString("evt_end_dt");
        suryung_st_dt = json.getString("suryung_st_dt");
        suryung_end_dt = json.getString("suryung_end_dt");
        can_st_dt = json.getString("can_st_dt");
        can_end_dt = json.getString("can_end_dt");
        String sales_yn = json.getString("sales_yn");
        // With the literal as receiver, a null value yields false. Y or y yields true, and
        // anything else yields false.
        salesYn = "Y".equalsIgnoreCase(sales_yn);
        file_path = json.getString("file_path");
        save_file_nm = json.getString("save_file_nm");
        dfile_path = json.getString("dfile_path");
        save_dfile_nm = json.getString("save_dfile_nm");

        item_fg_lv1 = json.getString("item_fg_lv1");
        category_nm = json.getString("category_nm");
        max_category_cnt = json.getString("max_category_cnt");
        evt_cd = json.getString("evt_cd");
        org_cd = json.getString("org_cd");
        org_nm = json.getString("org_nm");
        evt_reg_cd = json.getString("evt_reg_cd");
        ut_item_cd = json.getString("ut_item_cd");
        ut_item_nm = json.getString("ut_item_nm");
        sls_amt= json.getString("sls_amt");// 판매금액
        sls_qty = json.getString("sls_qty");// 점당수부한도수량
        shipping_fg_cd = json.getString("shipping_fg_cd");
        // These three keys go to camelCase fields; all other keys map to fields of the same name.
        thumbnailFileBig = json.getString("thumbnail_file_big");
        thumbnailFileMiddle = json.getString("thumbnail_file_middle");
        thumbnailFileSmall = json.getString("thumbnail_file_small");


    }

    public String getUt_item_nm() {
        return ut_item_nm;
    }

    public void setUt_item_nm(String ut_item_nm) {
        this.ut_item_nm = ut_item_nm;
    }

    public String getCategory_nm() {
        return category_nm;
    }

    public void setCategory_nm(String category_nm) {
        this.category_nm = category_nm;
    }

    public String getMax_category_cnt() {
        return max_category_cnt;
    }

    public void setMax_category_cnt(String max_category_cnt) {
        this.max_category_cnt = max_category_cnt;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getSave_file_nm() {
        return save_file_nm;
    }

    public void setSave_file_nm(String save_file_nm) {
        this.save_file_nm = save_file_nm;
    }

    public String getSave_dfile_nm() {
        return save_dfile_nm;
    }

    public void setSave_dfile_nm(String save_dfile_nm) {
        this.save_dfile_nm = save_dfile_nm;
    }

    public String getDfile_path() {
        return dfile_path;
    }

    public void setDfile_path(String dfile_path) {
        this.dfile_path = dfile_path;
    }

    public String getBizplc_cd() {
        return bizplc_cd;
    }

    public void setBizplc_cd(String bizplc_cd) {
        this.bizplc_cd = bizplc_cd;
    }

    public String getEvt_st_dt() {
        return evt_st_dt;
    }

    public void setEvt_st_dt(String evt_st_dt) {
        this.evt_st_dt = evt_st_dt;
    }

    public String getEvt_end_dt() {
        return evt_end_dt;
    }

    public void setEvt_end_dt(String evt_end_dt) {
        this.evt_end_dt = evt_end_dt;
    }

    public String getSuryung_st_dt() {
        return suryung_st_dt;
    }

    public void setSuryung_st_dt(String suryung_st_dt) {
        this.suryung_st_dt = suryung_st_dt;
    }

    public String getSuryung_end_dt() {
        return suryung_end_dt;
    }

    public void setSuryung_end_dt(String suryung_end_dt) {
        this.suryung_end_dt = suryung_end_dt;
    }

    public String getCan_st_dt() {
        return can_st_dt;
    }

    public void setCan_st_dt(String can_st_dt) {
        this.can_st_dt = can_st_dt;
    }

    public String getCan_end_dt() {
        return can_end_dt;
    }

    public void setCan_end_dt(String can_end_dt) {
        this.can_end_dt = can_end_dt;
    }

    /**
     * Reads item_fg_lv1; setEvt_category writes that same field.
     */
    public String getEvt_category() {
        return item_fg_lv1;
    }

    public void setEvt_category(String item_fg_lv1) {
        this.item_fg_lv1 = item_fg_lv1;
    }

    public String getEvt_reg_cd() {
        return evt_reg_cd;
    }

    public void setEvt_reg_cd(String evt_reg_cd) {
        this.evt_reg_cd = evt_reg_cd;
    }

    public String getUt_item_cd() {
        return ut_item_cd;
    }

    public void setUt_item_cd(String ut_item_cd) {
        this.ut_item_cd = ut_item_cd;
    }

    public String getSls_amt() {
        return sls_amt;
    }

    public void setSls_amt(String sls_amt) {
        this.sls_amt = sls_amt;
    }

    public String getSls_qty() {
        return sls_qty;
    }

    /**
     * Assigns before posting, so a reaction to the posted value reads the updated quantity from
     * getSls_qty.
     */
    public void setSls_qty(String sls_qty) {
        this.sls_qty = sls_qty;
        postValueChange(slsKey,sls_qty);
    }

    public String getShipping_fg_cd() {
        return shipping_fg_cd;
    }

    public void setShipping_fg_cd(String shipping_fg_cd) {
        this.shipping_fg_cd = shipping_fg_cd;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getEvt_cd() {
        return evt_cd;
    }

    public void setEvt_cd(String evt_cd) {
        this.evt_cd = evt_cd;
    }

    public String getOrg_cd() {
        return org_cd;
    }

    public void setOrg_cd(String org_cd) {
        this.org_cd = org_cd;
    }

    public String getOrg_nm() {
        return org_nm;
    }

    public void setOrg_nm(String org_nm) {
        this.org_nm = org_nm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and any type other than OrderMenuModel_mod, including
        // OrderMenuModel.
        if (!(o instanceof OrderMenuModel_mod)) return false;
        OrderMenuModel_mod that = (OrderMenuModel_mod) o;

        if(!StringUtils.isEqual(bizplc_cd,that.bizplc_cd)) return false;
        if(!StringUtils.isEqual(evt_st_dt,that.evt_st_dt))
        return false;
        if(!StringUtils.isEqual(evt_end_dt,that.evt_end_dt))
            return false;
        if(!StringUtils.isEqual(suryung_st_dt,that.suryung_st_dt))
            return false;
        if(!StringUtils.isEqual(suryung_end_dt,that.suryung_end_dt))
            return false;
        if(!StringUtils.isEqual(can_st_dt,that.can_st_dt)) return false;
        if(!StringUtils.isEqual(can_end_dt,that.can_end_dt)) return false;
        if(!StringUtils.isEqual(salesYn,that.salesYn)) return false;
        if(!StringUtils.isEqual(item_fg_lv1,that.item_fg_lv1))
            return false;
        if(!StringUtils.isEqual(category_nm,that.category_nm))
            return false;
        if(!StringUtils.isEqual(org_cd,that.org_cd))
            return false;
        if(!StringUtils.isEqual(org_nm,that.org_nm))
            return false;
        if(!StringUtils.isEqual(evt_cd,that.evt_cd)) return false;
        if(!StringUtils.isEqual(evt_reg_cd,that.evt_reg_cd)) return false;
        if(!StringUtils.isEqual(ut_item_cd,that.ut_item_cd)) return false;
        if(!StringUtils.isEqual(ut_item_nm,that.ut_item_nm)) return false;

        if(!StringUtils.isEqual(sls_amt,that.sls_amt))return false;
        if(!StringUtils.isEqual(sls_qty,that.sls_qty))return false;
        if(!StringUtils.isEqual(shipping_fg_cd,that.shipping_fg_cd))
            return false;
        if(!StringUtils.isEqual(file_path,that.file_path))
            return false;
        if(!StringUtils.isEqual(save_file_nm,that.save_file_nm))return false;
        if(!StringUtils.isEqual(save_dfile_nm,that.save_dfile_nm))return false;

        if(!StringUtils.isEqual(dfile_path,that.dfile_path))return false;

       return true;
    }

    /**
     * Plain concatenation with no separator; for example, docs/ plus d.png gives docs/d.png. A
     * null part appears as the text null.
     */
    public String getDetailImagePath()
    {
        return getDfile_path() + getSave_dfile_nm();
    }

    /**
     * Uses file_path plus thumbnailFileMiddle when that name is not empty by StringUtils.isEmpty;
     * otherwise it returns the original image path.
     */
    public String getMediumImagePath()
    {
        if(!StringUtils.isEmpty(thumbnailFileMiddle))
        return getFile_path() + thumbnailFileMiddle;
        return getOriginalImagePath();
    }

    /**
     * Joins file_path and save_file_nm under the same rule as getDetailImagePath.
     */
    public String getOriginalImagePath()
    {
        return getFile_path() + getSave_file_nm();
    }

    /**
     * Returns the same fixed key string as OrderMenuModel.getObservedKey.
     */
    public static String getObservedKey()
    {
        return "OrderMenuModel";
    }
}
