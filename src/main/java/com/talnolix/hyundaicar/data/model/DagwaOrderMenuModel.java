/*
 * Holds one orderable menu item read from a JSON record: event, pickup and cancel date strings,
 * image locations, vendor contact, category, group and product codes, and a list of option models
 * that each keep a reference back to this item. setProperties copies the fields, rebuilds the
 * option array, and then numbers the options within each option type. The image-path getters join
 * a stored directory with a stored file name, and getMenuKey joins four codes into one lookup
 * string. Only setSls_qty reports a change through the observed-model base class, under the sls
 * key.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DagwaOrderMenuModel extends ObservedModel {
    /**
     * Key passed to postValueChange when the quantity changes through setSls_qty, so observers of
     * that key can react to quantity edits.
     */
    public static final String slsKey = "sls";

    /**
     * Dates, codes, amounts and counts are kept as the strings the JSON supplied; nothing in this
     * class parses or validates them.
     */
    String bizplc_cd;
    String evt_st_dt;
    String evt_end_dt;
    String suryung_st_dt;
    String suryung_end_dt;
    String can_st_dt;
    String can_end_dt;

    //이미지경로
    String file_path;
    /**
     * Joined after file_path to form the path returned by getOriginalImagePath.
     */
    String save_file_nm;
    /**
     * dfile_path followed by save_dfile_nm forms the path returned by getDetailImagePath.
     */
    String dfile_path;
    String save_dfile_nm;

    // 업체
    String corp_nm;
    String corp_phone;
    String corp_tel;

    // 구분
    String item_fg_lv1;
    String category_nm;
    String max_category_cnt;

    // 이벤트
    String evt_cd;

    // 그룹
    String org_cd;
    String org_nm;

    // 상품
    String evt_reg_cd;
    /**
     * ut_item_cd is the last of the four codes that getMenuKey joins, after evt_cd, evt_reg_cd and
     * bizplc_cd.
     */
    String ut_item_cd;
    String ut_item_nm;
    String sls_amt;
    String sls_qty;
    String shipping_fg_cd;

    // 옵션
    DagwaOptionMenuModel[] optList = new DagwaOptionMenuModel[0];

    /**
     * The middle thumbnail name is what getMediumImagePath appends to file_path.
     */
    String thumbnailFileBig;
    String thumbnailFileMiddle;
    String thumbnailFileSmall;

    /**
     * setProperties does not set this value; it changes only through setIndex.
     */
    int index;

    /**
     * True only when the JSON sales_yn is Y in any letter case.
     */
    boolean salesYn;

    boolean placeHolder;

    public DagwaOrderMenuModel() {
    }

    public DagwaOrderMenuModel(JSONObject item) {
        setProperties(item);
    }

    /**
     * The field starts as a zero-length array, and setProperties replaces it with another array
     * that may be empty, so callers get an array rather than null.
     */
    public DagwaOptionMenuModel[] getOptList() {
        return optList;
    }

    public boolean isSalesYn() {
        return salesYn;
    }

    public void setSalesYn(boolean salesYn) {
        this.salesYn = salesYn;
    }

    /**
     * Plain concatenation with no separators. For example, evt_cd "E1", evt_reg_cd "R2", bizplc_cd
     * "B3" and ut_item_cd "U4" give "E1R2B3U4". A null code appears as the text "null".
     */
    public String getMenuKey(){
        return getEvt_cd() + getEvt_reg_cd() + getBizplc_cd() + getUt_item_cd();
    }
    /**
     * Overwrites every listed field from the JSON object and then rebuilds the option array, so
     * calling it again replaces the earlier options rather than adding to them. Unlike some
     * sibling models, it does not call the base class's setProperties.
     */
    @Override
    public void setProperties(JSONObject item) {
        DefaultJson json = new DefaultJson(item);
        bizplc_cd           = json.getString("bizplc_cd");
        evt_st_dt           = json.getString("evt_st_dt");
        evt_end_dt          = json.getString("evt_end_dt");
        suryung_st_dt       = json.getString("suryung_st_dt");
        suryung_end_dt      = json.getString("suryung_end_dt");
        can_st_dt           = json.getString("can_st_dt");
        can_end_dt          = json.getString("can_end_dt");


        // equalsIgnoreCase on the constant literal returns false for null, so a missing sales_yn
        // yields false rather than throwing.
        salesYn = "Y".equalsIgnoreCase(json.getString("sales_yn"));
        //이미지 경로
        file_path           = json.getString("file_path");
        save_file_nm        = json.getString("save_file_nm");
        dfile_path          = json.getString("dfile_path");
        save_dfile_nm       = json.getString("save_dfile_nm");
        //업체
        corp_nm             = json.getString("corp_nm");
        corp_phone          = json.getString("corp_phone");
        corp_tel            = json.getString("corp_tel");
        //구분
        item_fg_lv1         = json.getString("item_fg_lv1");
        category_nm         = json.getString("category_nm");
        max_category_cnt    = json.getString("max_category_cnt");
        //이벤트
        evt_cd              = json.getString("evt_cd");
        //그룹
        org_cd              = json.getString("org_cd");
        org_nm              = json.getString("org_nm");
        //상품
        evt_reg_cd          = json.getString("evt_reg_cd");
        ut_item_cd          = json.getString("ut_item_cd");
        ut_item_nm          = json.getString("ut_item_nm");
        sls_amt             = json.getString("sls_amt");
        sls_qty             = json.getString("sls_qty");
        shipping_fg_cd      = json.getString("shipping_fg_cd");
        //이미지
        thumbnailFileBig    = json.getString("thumbnail_file_big");
        thumbnailFileMiddle = json.getString("thumbnail_file_middle");
        thumbnailFileSmall  = json.getString("thumbnail_file_small");
        //옵션리스트
        JSONArray optList = (JSONArray)json.get("optList");
        // When the record has no optList, an empty array takes its place, so the loop runs zero
        // times and the field ends up as an empty array.
        if (optList == null)
            optList = new JSONArray();
        // Each option gets this menu as its parent and is added in JSON order, and that order
        // drives the per-type numbering below. The local optList has the same name as the field,
        // which is why the assignment below writes this.optList.
        List<DagwaOptionMenuModel> optionMenuList = new ArrayList<>();
        for (int i = 0; i < optList.size(); i++){
            optionMenuList.add(new DagwaOptionMenuModel(this, (JSONObject)optList.get(i)));
        }
        this.optList = optionMenuList.toArray( new DagwaOptionMenuModel[optionMenuList.size()]);

        // index 설정
        // 타입별로 설정
        Set<String> optItemTypes = new HashSet<String>();
        // First pass: collect the distinct option types by their string form.
        for (int i=0; i<this.optList.length; i++){
            optItemTypes.add(this.optList[i].getOpt_item_ty().toString());
        }

        // Second pass: number the options of each type from zero, in array order. For example,
        // types A, B, A, A, B give indexes 0, 0, 1, 2, 1. Each type is counted on its own, so the
        // set's iteration order does not change the result.
        Iterator<String> it = optItemTypes.iterator();
        while(it.hasNext()){
            String key = it.next();
            // The counter restarts at zero for every type.
            int index = 0;
            for (int i=0; i<this.optList.length; i++){
                if (key.equals(this.optList[i].getOpt_item_ty().toString())){
                    this.optList[i].setIndex(index++);
                }
            }
        }



    }

    public String getCorp_tel() {
        return corp_tel;
    }

    public void setCorp_tel(String corp_tel) {
        this.corp_tel = corp_tel;
    }

    public String getCorp_nm() {
        return corp_nm;
    }

    public void setCorp_nm(String corp_nm) {
        this.corp_nm = corp_nm;
    }

    public String getCorp_phone() {
        return corp_phone;
    }

    public void setCorp_phone(String corp_phone) {
        this.corp_phone = corp_phone;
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
     * Reads item_fg_lv1 under a different name than the field; the setter below writes the same
     * field.
     */
    public String getEvt_category() {
        return item_fg_lv1;
    }

    public void setEvt_category(String evt_category) {
        this.item_fg_lv1 = evt_category;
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

    public void setSls_qty(String sls_qty) {
        this.sls_qty = sls_qty;
        // The only setter that notifies observers; it sends the new quantity string as the value
        // under slsKey.
        postValueChange(DagwaOrderMenuModel.slsKey, sls_qty);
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

    /**
     * Compares the two objects field by field through StringUtils.isEqual and returns false at the
     * first difference. The option array, thumbnails, max_category_cnt, index and placeHolder are
     * not compared, so menus that differ only in those count as equal.
     */
    @Override
    public boolean equals(Object o) {

        if(this == o) {
            return true;
        }

        // instanceof also accepts subclasses and returns false for null.
        if(!(o instanceof DagwaOrderMenuModel)) {
            return false;
        }

        DagwaOrderMenuModel menu = (DagwaOrderMenuModel)o;

        if(!StringUtils.isEqual(bizplc_cd                , menu.bizplc_cd                )) return false;
        if(!StringUtils.isEqual(evt_st_dt                , menu.evt_st_dt                )) return false;
        if(!StringUtils.isEqual(evt_end_dt               , menu.evt_end_dt               )) return false;
        if(!StringUtils.isEqual(suryung_st_dt            , menu.suryung_st_dt            )) return false;
        if(!StringUtils.isEqual(suryung_end_dt           , menu.suryung_end_dt           )) return false;
        if(!StringUtils.isEqual(can_st_dt                , menu.can_st_dt                )) return false;
        if(!StringUtils.isEqual(can_end_dt               , menu.can_end_dt               )) return false;
        if(!StringUtils.isEqual(salesYn                  , menu.salesYn                  )) return false;

        if(!StringUtils.isEqual(corp_nm                  , menu.corp_nm                  )) return false;
        if(!StringUtils.isEqual(corp_phone               , menu.corp_phone               )) return false;
        if(!StringUtils.isEqual(corp_tel                 , menu.corp_tel                 )) return false;
        if(!StringUtils.isEqual(item_fg_lv1              , menu.item_fg_lv1              )) return false;
        if(!StringUtils.isEqual(category_nm              , menu.category_nm              )) return false;
        if(!StringUtils.isEqual(org_cd                   , menu.org_cd                   )) return false;
        if(!StringUtils.isEqual(org_nm                   , menu.org_nm                   )) return false;
        if(!StringUtils.isEqual(evt_cd                   , menu.evt_cd                   )) return false;
        if(!StringUtils.isEqual(evt_reg_cd               , menu.evt_reg_cd               )) return false;
        if(!StringUtils.isEqual(ut_item_cd               , menu.ut_item_cd               )) return false;
        if(!StringUtils.isEqual(ut_item_nm               , menu.ut_item_nm               )) return false;
        if(!StringUtils.isEqual(sls_amt                  , menu.sls_amt                  )) return false;
        if(!StringUtils.isEqual(sls_qty                  , menu.sls_qty                  )) return false;
        if(!StringUtils.isEqual(shipping_fg_cd           , menu.shipping_fg_cd           )) return false;
        if(!StringUtils.isEqual(file_path                , menu.file_path                )) return false;
        if(!StringUtils.isEqual(save_file_nm             , menu.save_file_nm             )) return false;
        if(!StringUtils.isEqual(save_dfile_nm            , menu.save_dfile_nm            )) return false;
        if(!StringUtils.isEqual(dfile_path               , menu.dfile_path               )) return false;

        return true;
    }

    /**
     * Appends save_dfile_nm directly after dfile_path with no separator added. For example,
     * "/detail/" and "a.jpg" give "/detail/a.jpg".
     */
    public String getDetailImagePath(){
        StringBuilder builder = new StringBuilder();
        builder.append(getDfile_path());
        builder.append(getSave_dfile_nm());
        return builder.toString();
    }
    public String getMediumImagePath(){
        // When the middle thumbnail name is non-empty, it is joined to file_path. Otherwise the
        // method falls back to the original image path built from save_file_nm.
        if (!StringUtils.isEmpty(thumbnailFileMiddle)){
            StringBuilder builder = new StringBuilder();
            builder.append(getFile_path());
            builder.append(thumbnailFileMiddle);
            return builder.toString();
        }
        else
            return getOriginalImagePath();
    }
    /**
     * Appends save_file_nm directly after file_path, the same directory the medium thumbnail path
     * uses.
     */
    public String getOriginalImagePath(){
        StringBuilder builder = new StringBuilder();
        builder.append(getFile_path());
        builder.append(getSave_file_nm());
        return builder.toString();
    }

    /**
     * A fixed string that identifies this model type, the same for every instance.
     */
    public static String getObservedKey(){
        return "DagwaOrderMenuModel";
    }
}
