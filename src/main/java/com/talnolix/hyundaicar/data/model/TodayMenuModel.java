/*
 * Maps one menu entry, as a JSON object, onto a mutable model with corner and meal identifiers,
 * stock and order counts, image file names, time windows and nested lists of menu items and
 * reservation slots. setProperties is the single parsing path; the JSON constructor calls it, and
 * it can be called again to overwrite the scalar fields with fresh data. The window checks read
 * these fields and ask DataManager's current time whether it falls between two "HHmm" strings.
 * Only setImage posts a change to observers of the ObservedModel base. equals compares the parsed
 * fields and the two nested arrays element by element.
 */
package com.talnolix.hyundaicar.data.model;

import android.graphics.Bitmap;

import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Extends ObservedModel, but among the setters here only setImage calls postValueChange; every
 * other setter changes its field without notifying anyone.
 */
public class TodayMenuModel extends ObservedModel
{
    /**
     * Both arrays start empty rather than null, so equals, getReservationTime and the window
     * checks can iterate them on an instance built with the no-argument constructor before any
     * JSON is applied.
     */
    MenuItemModel[] menuItems = new MenuItemModel[0];
    ReservationTime [] reservationTimes = new ReservationTime[0];
    String wklyMnuUniqNo;
    String mealdDsplyUniqNo;
    String mealdDsplyNm;
    String conerDispUniqNo;
    String conerDsplyNm;
    String fileUniqNo;
    String saveFileNm;
    String filePath;
    String wklyMnuMealdUniqNo;
    String wklyMnuConerUniqNo;
    long strgQty;
    boolean strgDispYn;
    String wklyMnuRcpUniqNo;
    String dispUniqNo;
    String dispNm;
    String smtDispNm;
    String smtContents;
    String rcpNm;
    String stdRcpCd;
    String branchJumCd;
    String rcpSeq;
    String slsjumCd;
    long reseQty;
    long deliQty;
    long reseStrgQty;
    long deliStrgQty;
    long caloryQnty;
    long naQnty;
    /**
     * Parsed from congestion_stat_cd, with CornerModel.STATUS_GOOD passed as the fallback value,
     * so it is narrowed from a long to an int.
     */
    int congestionStatCd;
    boolean deliYn;
    boolean reseYn;
    /**
     * Not read from JSON; it is filled later through setImage, and it is not part of equals, so
     * two models with different bitmaps can still compare equal.
     */
    Bitmap image;
    String score;

    String reseStrTm;
    String reseEndTm;

    String canStrTm;
    String canEndTm;

    String lunStrTm;
    String lunEndTm;

    String deliReseStrTm;
    String deliReseEndTm;

    String deliCanStrTm;
    String deliCanEndTm;

    String thumbnailFileBig;
    String thumbnailFileMiddle;
    String thumbnailFileSmall;

    /**
     * Read from service_seq, but neither equals nor any other shown method reads it.
     */
    long serviceSeq;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Set only through setIndex, never from JSON, and ignored by equals.
     */
    int index;


    public boolean isPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }

    /**
     * Like index, this flag is set only by its setter and is ignored by equals, so a placeholder
     * and a real entry with the same parsed fields compare equal.
     */
    boolean placeHolder;

    public static final String orderInfoKey = "orderInfo";

    public TodayMenuModel()
    {
    }

    /**
     * Delegates the whole parse to setProperties, so all fields hold the JSON values as soon as
     * construction finishes.
     */
    public TodayMenuModel(JSONObject object)
    {
        setProperties(object);
    }

    /**
     * Joins the corner and meal identifiers with a dash; for example, corner "C01" and meal "M02"
     * give "C01-M02". Changing the order or the separator changes every key built from it.
     */
    public String getMenuKey()
    {
        return getWklyMnuConerUniqNo() + "-" + getWklyMnuMealdUniqNo();
    }

    /**
     * Plain concatenation with no separator inserted, so filePath "/img/" and saveFileNm "a.jpg"
     * give "/img/a.jpg"; any path separator has to be part of filePath itself.
     */
    public String getOriginalImagePath()
    {
        return getFilePath() + getSaveFileNm();
    }

    /**
     * Uses the big thumbnail when its name is non-empty and otherwise falls back to the original
     * image, so a caller always gets some path; for example, an empty thumbnail_file_big yields
     * filePath + saveFileNm.
     */
    public String getBigImagePath() {
        if(!StringUtils.isEmpty(thumbnailFileBig)) {
            return getFilePath() + thumbnailFileBig;
        }
        return getOriginalImagePath();
    }

    /**
     * Same fallback rule as the big variant, applied to the middle thumbnail name.
     */
    public String getMediumImagePath() {
        if(!StringUtils.isEmpty(thumbnailFileMiddle)) {
            return getFilePath() + thumbnailFileMiddle;
        }
        return getOriginalImagePath();
    }

    /**
     * Same fallback rule, applied to the small thumbnail name.
     */
    public String getSmallImagePath() {
        if(!StringUtils.isEmpty(thumbnailFileSmall)) {
            return getFilePath() + thumbnailFileSmall;
        }
        return getOriginalImagePath();
    }

    /**
     *
     * @return 0(BF), 1(Lun), 2(Dinner)
     */
    public int getMealTime() {
        String mealName = getMealdDsplyNm();
        // Scans the first three entries of TimeModel.timeNames and returns the position whose name
        // equals mealdDsplyNm exactly; for example, a name matching timeNames[1] returns 1. The
        // table entry is the receiver of equals, and any name that matches none of the three falls
        // through to the default below.
        for(int i=0; i < 3; i++) {
            String curMealName = TimeModel.timeNames[i];
            if(curMealName.equals(mealName))
                return i;
        }
        return TimeModel.TIME_BREAKFAST; // 아침으로 넘겨준다.
    }

    /**
     * Linear search that returns the first slot whose reseSeq equals the given string, or null
     * when none match, including when the array is empty.
     */
    public ReservationTime getReservationTime(String time) {
        ReservationTime[] list = getReservationTimes();
        for(ReservationTime curItem : list) {
            if(curItem.getReseSeq().equals(time)) return curItem;
        }
        return null;
    }

    /**
     * No clamping: with reseStrgQty 50 and reseQty 12 this returns 38, and it goes negative when
     * reseQty is larger than reseStrgQty.
     */
    public long getRemainedReservationsCount() {
        return getReseStrgQty() - getReseQty();
    }

    /**
     * Same subtraction for deliveries, so deliStrgQty 20 minus deliQty 5 gives 15, with no lower
     * bound.
     */
    public long getRemainedDeliverysCount() {
        return getDeliStrgQty() - getDeliQty();
    }

    /**
     * Finds the slot by its sequence string and checks the current time against that slot's own
     * start and end strings; an unknown sequence gives false without any time check.
     */
    public boolean canReceiveMeal(String time) {
        ReservationTime reserve = getReservationTime(time);
        if(reserve != null) {
            return DataManager.getInstance().getCurrentTime().isBetween(reserve.getStrTm(), reserve.getEndTm(), "HHmm");
        } else {
            return false;
        }
    }

    /**
     * Only reservable entries (rese_yn "Y") can be cancelled, and the cancel window comes from
     * can_str_tm and can_end_tm through their reservation-cancel aliases.
     */
    public boolean canCancelReserve() {
        if(reseYn) {
            return DataManager.getInstance().getCurrentTime().isBetween(getReseCancelStrTm(), getReseCancelEndTm(), "HHmm");
        } else {
            return false;
        }
    }

    /**
     * Returns false for any entry whose rese_yn was not "Y", whatever the clock says; otherwise it
     * checks the rese_str_tm to rese_end_tm window.
     */
    public boolean canReserve() {
        if(reseYn) {
            return DataManager.getInstance().getCurrentTime().isBetween(getReseStrTm(), getReseEndTm(), "HHmm");
        } else {
            return false;
        }
    }

    /**
     * Gated on deli_yn, then checks the delivery window deli_rese_str_tm to deli_rese_end_tm.
     */
    public boolean canDeliver() {
        if(deliYn) {
            return DataManager.getInstance().getCurrentTime().isBetween(getDeliReseStrTm(), getDeliReseEndTm(), "HHmm");
        } else {
            return false;
        }
    }

    /**
     * Gated on deli_yn, then checks the delivery cancel window stored in deliCanStrTm and
     * deliCanEndTm.
     */
    public boolean canCancelDeliver() {
        if(deliYn) {
            return DataManager.getInstance().getCurrentTime().isBetween(getDeliReseCancelStrTm(), getDeliReseCancelEndTm(), "HHmm");
        } else {
            return false;
        }
    }

    /**
     * Compares the JSON-derived fields one by one, returning false at the first difference. It
     * does not compare wklyMnuUniqNo, serviceSeq, image, score, index or placeHolder, so models
     * that differ only in those are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(this == obj) return true;
        if(!(obj instanceof TodayMenuModel)) return false;

        TodayMenuModel another = (TodayMenuModel)obj;

        if(!StringUtils.isEqual(this.mealdDsplyUniqNo, another.mealdDsplyUniqNo)) return false;
        if(!StringUtils.isEqual(this.mealdDsplyNm, another.mealdDsplyNm)) return false;

        if(!StringUtils.isEqual(this.conerDispUniqNo, another.conerDispUniqNo)) return false;
        if(!StringUtils.isEqual(this.conerDsplyNm, another.conerDsplyNm)) return false;
        if(!StringUtils.isEqual(this.fileUniqNo, another.fileUniqNo)) return false;
        if(!StringUtils.isEqual(this.filePath, another.filePath)) return false;
        if(!StringUtils.isEqual(this.saveFileNm, another.saveFileNm)) return false;

        if(!StringUtils.isEqual(this.thumbnailFileBig, another.thumbnailFileBig)) return false;
        if(!StringUtils.isEqual(this.thumbnailFileMiddle, another.thumbnailFileMiddle)) return false;
        if(!StringUtils.isEqual(this.thumbnailFileSmall, another.thumbnailFileSmall)) return false;

        if(!StringUtils.isEqual(this.wklyMnuMealdUniqNo, another.wklyMnuMealdUniqNo)) return false;
        if(!StringUtils.isEqual(this.wklyMnuConerUniqNo, another.wklyMnuConerUniqNo)) return false;
        if(this.strgQty != another.strgQty) return false;
        if(!StringUtils.isEqual(this.strgDispYn, another.strgDispYn)) return false;
        if(!StringUtils.isEqual(this.wklyMnuRcpUniqNo, another.wklyMnuRcpUniqNo)) return false;
        if(!StringUtils.isEqual(this.dispUniqNo, another.dispUniqNo)) return false;
        if(!StringUtils.isEqual(this.dispNm, another.dispNm)) return false;
        if(!StringUtils.isEqual(this.smtDispNm, another.smtDispNm)) return false;
        if(!StringUtils.isEqual(this.smtContents, another.smtContents)) return false;
        if(!StringUtils.isEqual(this.rcpNm, another.rcpNm)) return false;
        if(!StringUtils.isEqual(this.stdRcpCd, another.stdRcpCd)) return false;
        if(!StringUtils.isEqual(this.branchJumCd, another.branchJumCd)) return false;
        if(!StringUtils.isEqual(this.rcpSeq, another.rcpSeq)) return false;
        if(!StringUtils.isEqual(this.slsjumCd, another.slsjumCd)) return false;
        if(!StringUtils.isEqual(this.reseQty, another.reseQty)) return false;
        if(!StringUtils.isEqual(this.deliQty, another.deliQty)) return false;
        if(!StringUtils.isEqual(this.reseStrgQty, another.reseStrgQty)) return false;
        if(!StringUtils.isEqual(this.deliStrgQty, another.deliStrgQty)) return false;
        if(!StringUtils.isEqual(this.caloryQnty, another.caloryQnty)) return false;
        if(!StringUtils.isEqual(this.naQnty, another.naQnty)) return false;

        if(!StringUtils.isEqual(this.congestionStatCd, another.congestionStatCd)) return false;

        if(!StringUtils.isEqual(this.deliYn, another.deliYn)) return false;
        if(!StringUtils.isEqual(this.reseYn, another.reseYn)) return false;
        if(!StringUtils.isEqual(this.reseStrTm, another.reseStrTm)) return false;
        if(!StringUtils.isEqual(this.reseEndTm, another.reseEndTm)) return false;

        if(!StringUtils.isEqual(this.lunStrTm, another.lunStrTm)) return false;
        if(!StringUtils.isEqual(this.lunEndTm, another.lunEndTm)) return false;

        if(!StringUtils.isEqual(this.deliReseStrTm, another.deliReseStrTm)) return false;
        if(!StringUtils.isEqual(this.deliReseEndTm, another.deliReseEndTm)) return false;

        if(!StringUtils.isEqual(this.canStrTm, another.canStrTm)) return false;
        if(!StringUtils.isEqual(this.canEndTm, another.canEndTm)) return false;

        if(!StringUtils.isEqual(this.deliCanStrTm, another.deliCanStrTm)) return false;
        if(!StringUtils.isEqual(this.deliCanEndTm, another.deliCanEndTm)) return false;

        if(!StringUtils.isEqual(this.thumbnailFileBig, another.thumbnailFileBig)) return false;
        if(!StringUtils.isEqual(this.thumbnailFileMiddle, another.thumbnailFileMiddle)) return false;
        if(!StringUtils.isEqual(this.thumbnailFileSmall, another.thumbnailFileSmall)) return false;


        // Nested arrays must match in length and then element by element in the same order, so the
        // same slots or items in a different order make the models unequal.
        if(this.reservationTimes.length != another.reservationTimes.length) return false;
        for(int i = 0; i < this.reservationTimes.length; ++i)
        {
            if(!this.reservationTimes[i].equals(another.reservationTimes[i]))
                return false;
        }

        if(this.menuItems.length != another.menuItems.length) return false;

        for(int i = 0; i < this.menuItems.length; ++i)
        {
            if(!this.menuItems[i].equals(another.menuItems[i]))
                return false;
        }

        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setProperties(JSONObject object)
    {
        // Wraps the raw object in DefaultJson and assigns every scalar field from its snake_case
        // key. Each call overwrites those fields and rebuilds menuItems, so re-applying newer JSON
        // to an existing model replaces its earlier values.
        DefaultJson defObj = new DefaultJson(object);

        wklyMnuUniqNo = defObj.getString("wkly_mnu_uniq_no");
        mealdDsplyUniqNo = defObj.getString("meald_dsply_uniq_no");
        mealdDsplyNm = defObj.getString("meald_dsply_nm");
        conerDispUniqNo = defObj.getString("coner_disp_uniq_no");
        conerDsplyNm = defObj.getString("coner_dsply_nm");
        fileUniqNo = defObj.getString("file_uniq_no");
        saveFileNm = defObj.getString("save_file_nm");
        filePath = defObj.getString("file_path");
        wklyMnuMealdUniqNo = defObj.getString("wkly_mnu_meald_uniq_no");
        wklyMnuConerUniqNo = defObj.getString("wkly_mnu_coner_uniq_no");
        strgQty = defObj.getLong("strg_qty");
        // The literal is the receiver of equalsIgnoreCase, so "Y" or "y" gives true while a
        // missing value, "N" or anything else gives false.
        strgDispYn = "Y".equalsIgnoreCase(defObj.getString("strg_disp_yn"));
        wklyMnuRcpUniqNo = defObj.getString("wkly_mnu_rcp_uniq_no");
        dispUniqNo = defObj.getString("disp_uniq_no");
        dispNm = defObj.getString("disp_nm");
        smtDispNm = defObj.getString("smt_disp_nm");
        smtContents = defObj.getString("smt_contents");
        rcpNm = defObj.getString("rcp_nm");
        stdRcpCd = defObj.getString("std_rcp_cd");
        branchJumCd = defObj.getString("branch_jum_cd");
        rcpSeq = defObj.getString("rcp_seq");
        slsjumCd = defObj.getString("slsjum_cd");
        reseQty = defObj.getLong("rese_qty");
        deliQty = defObj.getLong("deli_qty");
        reseStrgQty = defObj.getLong("rese_strg_qty");
        deliStrgQty = defObj.getLong("deli_strg_qty");
        caloryQnty = defObj.getLong("calory_qnty");
        naQnty = defObj.getLong("na_qnty");

        // The cast narrows the stored long to an int; when the key is absent the value comes from
        // CornerModel.STATUS_GOOD.
        congestionStatCd = (int) defObj.getLong("congestion_stat_cd", CornerModel.STATUS_GOOD);

        // Delivery and reservation flags use the same "Y" test; canDeliver, canReserve and both
        // cancel checks return false straight away when their flag is false.
        deliYn = "Y".equalsIgnoreCase(defObj.getString("deli_yn"));
        reseYn = "Y".equalsIgnoreCase(defObj.getString("rese_yn"));
        reseStrTm = defObj.getString("rese_str_tm");
        reseEndTm = defObj.getString("rese_end_tm");

        lunStrTm = defObj.getString("lun_str_tm");
        lunEndTm = defObj.getString("lun_end_tm");

        deliReseStrTm = defObj.getString("deli_rese_str_tm");
        deliReseEndTm = defObj.getString("deli_rese_end_tm");

        canStrTm = defObj.getString("can_str_tm");
        canEndTm = defObj.getString("can_end_tm");

        deliCanStrTm = defObj.getString("deli_can_str_tm");
        deliCanEndTm = defObj.getString("deli_can_end_tm");

        thumbnailFileBig = defObj.getString("thumbnail_file_big");
        thumbnailFileMiddle = defObj.getString("thumbnail_file_middle");
        thumbnailFileSmall = defObj.getString("thumbnail_file_small");

        serviceSeq = defObj.getLong("service_seq");

        // todayMenuDtList is cast and iterated with no null check, and each element becomes one
        // MenuItemModel, kept in the JSON order that equals relies on.
        JSONArray items = (JSONArray)defObj.get("todayMenuDtList");
        List<MenuItemModel> itemList = new ArrayList<MenuItemModel>();

        for(int i = 0; i < items.size(); ++i) {
            JSONObject item = (JSONObject)items.get(i);
            itemList.add(new MenuItemModel(item));
        }

        // Converts the list to an array sized to the list, so an empty JSON array gives an empty,
        // non-null array.
        menuItems = itemList.toArray(new MenuItemModel[itemList.size()]);

        // reseTimeList is optional: when it is absent, reservationTimes keeps its previous value,
        // which is the empty array on a fresh instance or the slots from an earlier parse.
        JSONArray times = (JSONArray)defObj.get("reseTimeList");
        if(times != null) {
            List<ReservationTime> reservationList = new ArrayList<>();

            for(int i = 0; i < times.size(); ++i) {
                JSONObject time = (JSONObject)times.get(i);
                reservationList.add(new ReservationTime(time));
            }
            reservationTimes = reservationList.toArray(new ReservationTime[reservationList.size()]);
        }

    }

    /**
     * Appends the corner name after a single space only when it is non-empty; for example, meal
     * "Lunch" and corner "A" give "Lunch A", while an empty corner name gives just "Lunch".
     */
    public String getMealCornerDisplayName()
    {
        if(!StringUtils.isEmpty(getConerDsplyNm()))
        {
            return getMealdDsplyNm() + " " + getConerDsplyNm();
        }
        else
        {
            return getMealdDsplyNm();
        }
    }

    public MenuItemModel[] getMenuItems()
    {
        return menuItems;
    }

    /**
     * Stores the given array reference as is, so later changes the caller makes to that array show
     * up in this model and in equals.
     */
    public void setMenuItems(MenuItemModel[] menuItems)
    {
        this.menuItems = menuItems;
    }

    public String getWklyMnuUniqNo()
    {
        return wklyMnuUniqNo;
    }

    public void setWklyMnuUniqNo(String wklyMnuUniqNo)
    {
        this.wklyMnuUniqNo = wklyMnuUniqNo;
    }

    public String getMealdDsplyUniqNo()
    {
        return mealdDsplyUniqNo;
    }

    public void setMealdDsplyUniqNo(String mealdDsplyUniqNo)
    {
        this.mealdDsplyUniqNo = mealdDsplyUniqNo;
    }

    public String getMealdDsplyNm()
    {
        return mealdDsplyNm;
    }

    public void setMealdDsplyNm(String mealdDsplyNm)
    {
        this.mealdDsplyNm = mealdDsplyNm;
    }

    public String getConerDispUniqNo()
    {
        return conerDispUniqNo;
    }

    public void setConerDispUniqNo(String conerDispUniqNo)
    {
        this.conerDispUniqNo = conerDispUniqNo;
    }

    public String getConerDsplyNm()
    {
        return conerDsplyNm;
    }

    public void setConerDsplyNm(String conerDsplyNm)
    {
        this.conerDsplyNm = conerDsplyNm;
    }

    public String getFileUniqNo()
    {
        return fileUniqNo;
    }

    public void setFileUniqNo(String fileUniqNo)
    {
        this.fileUniqNo = fileUniqNo;
    }

    public String getSaveFileNm()
    {
        return saveFileNm;
    }

    public void setSaveFileNm(String saveFileNm)
    {
        this.saveFileNm = saveFileNm;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getWklyMnuMealdUniqNo()
    {
        return wklyMnuMealdUniqNo;
    }

    public void setWklyMnuMealdUniqNo(String wklyMnuMealdUniqNo)
    {
        this.wklyMnuMealdUniqNo = wklyMnuMealdUniqNo;
    }

    public String getWklyMnuConerUniqNo()
    {
        return wklyMnuConerUniqNo;
    }

    public void setWklyMnuConerUniqNo(String wklyMnuConerUniqNo)
    {
        this.wklyMnuConerUniqNo = wklyMnuConerUniqNo;
    }

    public long getStrgQty()
    {
        return strgQty;
    }

    public void setStrgQty(long strgQty)
    {
        this.strgQty = strgQty;
    }

    public boolean isStrgDispYn()
    {
        return strgDispYn;
    }

    public void setStrgDispYn(boolean strgDispYn)
    {
        this.strgDispYn = strgDispYn;
    }

    public String getWklyMnuRcpUniqNo()
    {
        return wklyMnuRcpUniqNo;
    }

    public void setWklyMnuRcpUniqNo(String wklyMnuRcpUniqNo)
    {
        this.wklyMnuRcpUniqNo = wklyMnuRcpUniqNo;
    }

    public String getDispUniqNo()
    {
        return dispUniqNo;
    }

    public void setDispUniqNo(String dispUniqNo)
    {
        this.dispUniqNo = dispUniqNo;
    }

    public String getDispNm()
    {
        return dispNm;
    }

    public void setDispNm(String dispNm)
    {
        this.dispNm = dispNm;
    }

    public String getSmtDispNm()
    {
        return smtDispNm;
    }

    public void setSmtDispNm(String smtDispNm)
    {
        this.smtDispNm = smtDispNm;
    }

    public String getSmtContents()
    {
        return smtContents;
    }

    public void setSmtContents(String smtContents)
    {
        this.smtContents = smtContents;
    }

    public String getRcpNm()
    {
        return rcpNm;
    }

    public void setRcpNm(String rcpNm)
    {
        this.rcpNm = rcpNm;
    }

    public String getStdRcpCd()
    {
        return stdRcpCd;
    }

    public void setStdRcpCd(String stdRcpCd)
    {
        this.stdRcpCd = stdRcpCd;
    }

    public String getBranchJumCd()
    {
        return branchJumCd;
    }

    public void setBranchJumCd(String branchJumCd)
    {
        this.branchJumCd = branchJumCd;
    }

    public String getRcpSeq()
    {
        return rcpSeq;
    }

    public void setRcpSeq(String rcpSeq)
    {
        this.rcpSeq = rcpSeq;
    }

    public String getSlsjumCd()
    {
        return slsjumCd;
    }

    public void setSlsjumCd(String slsjumCd)
    {
        this.slsjumCd = slsjumCd;
    }

    public long getReseQty()
    {
        return reseQty;
    }

    public void setReseQty(long reseQty)
    {
        this.reseQty = reseQty;
    }

    public long getDeliQty()
    {
        return deliQty;
    }

    public void setDeliQty(long deliQty)
    {
        this.deliQty = deliQty;
    }

    public long getReseStrgQty()
    {
        return reseStrgQty;
    }

    public void setReseStrgQty(long reseStrgQty)
    {
        this.reseStrgQty = reseStrgQty;
    }

    public long getDeliStrgQty()
    {
        return deliStrgQty;
    }

    public void setDeliStrgQty(long deliStrgQty)
    {
        this.deliStrgQty = deliStrgQty;
    }

    public long getCaloryQnty()
    {
        return caloryQnty;
    }

    public void setCaloryQnty(long caloryQnty)
    {
        this.caloryQnty = caloryQnty;
    }

    public long getNaQnty()
    {
        return naQnty;
    }

    public void setNaQnty(long naQnty)
    {
        this.naQnty = naQnty;
    }

    public int getCongestionStatCd()
    {
        return congestionStatCd;
    }

    public void setCongestionStatCd(int congestionStatCd)
    {
        this.congestionStatCd = congestionStatCd;
    }

    public boolean isDeliYn()
    {
        return deliYn;
    }

    public void setDeliYn(boolean deliYn)
    {
        this.deliYn = deliYn;
    }

    public boolean isReseYn()
    {
        return reseYn;
    }

    public void setReseYn(boolean reseYn)
    {
        this.reseYn = reseYn;
    }

    public static final String imageKey = "image";
    /**
     * Returns the bitmap set through setImage, or null until one has been set, because
     * setProperties never assigns it.
     */
    public Bitmap getImage()
    {
        return image;
    }

    /**
     * Assigns the bitmap before posting the change, so an observer that reacts to imageKey and
     * calls getImage reads the new bitmap.
     */
    public void setImage(Bitmap image)
    {
        this.image = image;
        postValueChange(imageKey, image);
    }

    public String getScore()
    {
        return score;
    }

    /**
     * Unlike setImage, this posts no change, so observers are not told when the score changes.
     */
    public void setScore(String score)
    {
        this.score = score;
    }

    /**
     * Returns the simple class name, "TodayMenuModel", built from the class object rather than
     * from any instance.
     */
    public static String getObservedKey() {
        return TodayMenuModel.class.getSimpleName();
    }


    public String getReseStrTm() {
        return reseStrTm;
    }

    public void setReseStrTm(String reseStrTm) {
        this.reseStrTm = reseStrTm;
    }

    public String getReseEndTm() {
        return reseEndTm;
    }

    public void setReseEndTm(String reseEndTm) {
        this.reseEndTm = reseEndTm;
    }

    /**
     * Reads the same canStrTm field as getCanStrTm, so the two getters, and their setters, always
     * agree; canCancelReserve goes through these aliases.
     */
    public String getReseCancelStrTm() {
        return canStrTm;
    }

    public void setReseCancelStrTm(String canStrTm) {
        this.canStrTm = canStrTm;
    }

    public String getReseCancelEndTm() {
        return canEndTm;
    }

    public void setReseCancelEndTm(String canEndTm) {
        this.canEndTm = canEndTm;
    }



    public String getLunStrTm() {
        return lunStrTm;
    }

    public void setLunStrTm(String lunStrTm) {
        this.lunStrTm = lunStrTm;
    }

    public String getLunEndTm() {
        return lunEndTm;
    }

    public void setLunEndTm(String lunEndTm) {
        this.lunEndTm = lunEndTm;
    }



    public String getDeliReseStrTm() {
        return deliReseStrTm;
    }

    public void setDeliReseStrTm(String deliReseStrTm) {
        this.deliReseStrTm = deliReseStrTm;
    }

    public String getDeliReseEndTm() {
        return deliReseEndTm;
    }

    public void setDeliReseEndTm(String deliReseEndTm) {
        this.deliReseEndTm = deliReseEndTm;
    }

    /**
     * Alias for deliCanStrTm, the same field that getDeliCanStrTm returns; canCancelDeliver reads
     * the window through these names.
     */
    public String getDeliReseCancelStrTm() {
        return deliCanStrTm;
    }

    public void setDeliReseCancelStrTm(String deliCancelStrTm) {
        this.deliCanStrTm = deliCancelStrTm;
    }

    public String getDeliReseCancelEndTm() {
        return deliCanEndTm;
    }

    public void setDeliReseCancelEndTm(String deliCancelEndTm) {
        this.deliCanEndTm = deliCancelEndTm;
    }

    public String getThumbnailFileBig() {
        return thumbnailFileBig;
    }

    public String getThumbnailFileMiddle() {
        return thumbnailFileMiddle;
    }

    public String getThumbnailFileSmall() {
        return thumbnailFileSmall;
    }

    /**
     * Returns the internal array itself; the class has no setter for it, so within this class only
     * setProperties replaces it, and only when reseTimeList is present.
     */
    public ReservationTime[] getReservationTimes() {
        return reservationTimes;
    }

    /**
     * Same field as getReseCancelStrTm, exposed under the name that matches the can_str_tm JSON
     * key.
     */
    public String getCanStrTm() {
        return canStrTm;
    }

    public void setCanStrTm(String canStrTm) {
        this.canStrTm = canStrTm;
    }

    public String getCanEndTm() {
        return canEndTm;
    }

    public void setCanEndTm(String canEndTm) {
        this.canEndTm = canEndTm;
    }

    /**
     * Same field as getDeliReseCancelStrTm, exposed under the name that matches the
     * deli_can_str_tm JSON key.
     */
    public String getDeliCanStrTm() {
        return deliCanStrTm;
    }

    public void setDeliCanStrTm(String deliCanStrTm) {
        this.deliCanStrTm = deliCanStrTm;
    }

    public String getDeliCanEndTm() {
        return deliCanEndTm;
    }

    public void setDeliCanEndTm(String deliCanEndTm) {
        this.deliCanEndTm = deliCanEndTm;
    }

    public long getServiceSeq() {
        return serviceSeq;
    }

    public void setServiceSeq(long serviceSeq) {
        this.serviceSeq = serviceSeq;
    }
}
