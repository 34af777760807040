/*
 * Builds one day's menu view from a JSON object whose "todayList" array becomes TodayMenuModel
 * items: all of them in list order, a lookup by menu key, three groups by meal time (0 to 2),
 * per-meal-time corners, and a reservable subset sorted by service sequence. The JSON constructor
 * does all grouping once; the getters then return these stored arrays and lists directly. The
 * "current" accessors pick their group through getAvailableMealTime, which reads the current meal
 * time from DataManager. The four time-window getters parse HHmm strings from the first reservable
 * menu carrying the matching flag.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.data.DataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TodayMenuList extends ObservedModel {
    /**
     * Keyed by menu key; if two menus share a key, the later one replaces the earlier here while
     * both stay in menus.
     */
    HashMap<String, TodayMenuModel> menusTbl = new HashMap<String, TodayMenuModel>();
    TodayMenuModel[] menus = new TodayMenuModel[0];
    /**
     * Indexed by meal time, so the constructor requires every getMealTime() to be 0, 1 or 2,
     * otherwise the grouping step throws ArrayIndexOutOfBoundsException.
     */
    TodayMenuModel[][] timeGroupItems =new TodayMenuModel[3][0];
    TodayMenuModel[] reservableMenus = new TodayMenuModel[0];
    HashMap<Integer, ArrayList<CornerModel>> cornersTbl = new HashMap<Integer, ArrayList<CornerModel>>();

    /**
     * Pre-creates empty corner lists for meal times 0 to 2 so addCorner and getCorners get a list,
     * not null, for those keys.
     */
    public TodayMenuList() {
        cornersTbl.put(0, new ArrayList<CornerModel>());
        cornersTbl.put(1, new ArrayList<CornerModel>());
        cornersTbl.put(2, new ArrayList<CornerModel>());
    }

    public TodayMenuList(JSONObject menuData) {
        this();
        ArrayList<TodayMenuModel> menusList = new ArrayList<TodayMenuModel>();
        ArrayList<TodayMenuModel>[] menuGroups = new ArrayList[] {new ArrayList<TodayMenuModel>(), new ArrayList<TodayMenuModel>(), new ArrayList<TodayMenuModel>() };
        JSONArray menuDataList = (JSONArray)menuData.get("todayList");
        ArrayList<TodayMenuModel> reservables = new ArrayList<TodayMenuModel>();
        for (int i = 0; i < menuDataList.size(); i++) {
            JSONObject menuDataObj = (JSONObject)menuDataList.get(i);
            TodayMenuModel menuModel = new TodayMenuModel(menuDataObj);
            // The index is the item's position in todayList.
            menuModel.setIndex(i);
            menusList.add(menuModel);
            menusTbl.put(menuModel.getMenuKey(), menuModel);
            menuGroups[menuModel.getMealTime()].add(menuModel);
            addCorner(menuModel);
            if (menuModel.isReseYn() || menuModel.isDeliYn()) {
                reservables.add(menuModel);
            }
        }
        // Collections.sort is stable, so menus with equal service sequence keep their todayList
        // order.
        Collections.sort(reservables, new Comparator<TodayMenuModel>() {
            @Override
            public int compare(TodayMenuModel lhs, TodayMenuModel rhs) {
                return Long.compare(lhs.getServiceSeq(), rhs.getServiceSeq());
            }
        });
        menus = menusList.toArray(new TodayMenuModel[menusList.size()]);
        reservableMenus = reservables.toArray(new TodayMenuModel[reservables.size()]);
        for (int i = 0; i < menuGroups.length; i++) {
            ArrayList<TodayMenuModel> models = menuGroups[i];
            timeGroupItems[i] = models.toArray(new TodayMenuModel[models.size()]);
        }
    }

    /**
     * Returns the window of the first reservable menu with reseYn whose start and end both parse;
     * a parse failure moves on to the next such menu, and null means none qualified. With only
     * "HHmm", e.g. "1130" parses to 11:30 on 1 Jan 1970 in the default time zone.
     */
    public Date[] getReservationTime() {
        for (TodayMenuModel menuModel : reservableMenus) {
            if (menuModel.isReseYn()) {
                SimpleDateFormat format = new SimpleDateFormat("HHmm");
                Date[] times = new Date[2];
                try {
                    times[0] = format.parse(menuModel.getReseStrTm());
                    times[1] = format.parse(menuModel.getReseEndTm());
                    return times;
                } catch (ParseException e) {
                }
            }
        }
        return null;
    }

    public Date[] getDeliveryTime() {
        for (TodayMenuModel menuModel : reservableMenus) {
            if (menuModel.isDeliYn()) {
                SimpleDateFormat format = new SimpleDateFormat("HHmm");
                Date[] times = new Date[2];
                try {
                    times[0] = format.parse(menuModel.getDeliReseStrTm());
                    times[1] = format.parse(menuModel.getDeliReseEndTm());
                    return times;
                } catch (ParseException e) {
                }
            }
        }
        return null;
    }

    public Date[] getReservationCancelTime() {
        for (TodayMenuModel menuModel : reservableMenus) {
            if (menuModel.isReseYn()) {
                SimpleDateFormat format = new SimpleDateFormat("HHmm");
                Date[] times = new Date[2];
                try {
                    times[0] = format.parse(menuModel.getReseCancelStrTm());
                    times[1] = format.parse(menuModel.getReseCancelEndTm());
                    return times;
                } catch (ParseException e) {
                }
            }
        }
        return null;
    }

    /**
     * Unlike the other three window getters, this one catches any Exception rather than only
     * ParseException, so any failure while parsing moves on to the next menu.
     */
    public Date[] getDeliveryCancelTime() {
        for (TodayMenuModel menuModel : reservableMenus) {
            if (menuModel.isDeliYn()) {
                SimpleDateFormat format = new SimpleDateFormat("HHmm");
                Date[] times = new Date[2];
                try {
                    times[0] = format.parse(menuModel.getDeliReseCancelStrTm());
                    times[1] = format.parse(menuModel.getDeliReseCancelEndTm());
                    return times;
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    public TodayMenuModel getMenu(String menuKey) {
        return menusTbl.get(menuKey);
    }

    /**
     * Merges the menu into the existing corner of its meal time with the same display number
     * through corner.set, or starts a new corner from it; since a corner is only added when none
     * matched, each number appears once per meal time.
     */
    void addCorner(TodayMenuModel menu) {
        CornerModel corner;
        int mealTime = menu.getMealTime();
        ArrayList<CornerModel> corners = cornersTbl.get(mealTime);
        boolean found = false;
        for (int i = 0; i < corners.size(); i++) {
            corner = corners.get(i);
            if (corner.getConerDispUniqNo().equals(menu.getConerDispUniqNo())){
                corner.set(menu);
                found = true;
            }
        }
        if (!found) {
            corner = new CornerModel(menu);
            corners.add(corner);
        }
    }

    public TodayMenuModel[] getColumnMenus(int count) {
        ArrayList<TodayMenuModel> allMenus = new ArrayList<TodayMenuModel>();
        for (int mealTime = 0; mealTime < 3; mealTime++) {
            int i = 0;
            for (; i < timeGroupItems[mealTime].length; i++) {
                allMenus.add(timeGroupItems[mealTime][i]);
            }
            // Pads each meal-time group to a multiple of count with placeholders, e.g. count 3 and
            // 4 menus gives (3 - 1) % 3 = 2 fillers, 6 menus gives 0 and an empty group gives 0;
            // count must be positive or the modulo throws ArithmeticException.
            int fillCount = (count - (i % count)) % count;
            for (i = 0; i < fillCount; i++) {
                TodayMenuModel placeholder = new TodayMenuModel();
                placeholder.setPlaceHolder(true);
                allMenus.add(placeholder);
            }
        }
        return allMenus.toArray(new TodayMenuModel[allMenus.size()]);
    }

    public TodayMenuModel[] getMenus(int mealTime) {
        return timeGroupItems[mealTime];
    }

    public TodayMenuModel[] getMenus() {
        return menus;
    }

    /**
     * Uses the fallback meal time, so this is empty only when all three groups are empty.
     */
    public TodayMenuModel[] getCurrentMenus() {
        return timeGroupItems[getAvailableMealTime()];
    }

    public List<CornerModel> getCorners(int mealTime) {
        return cornersTbl.get(mealTime);
    }

    public List<CornerModel> getCurrentCorners() {
        return cornersTbl.get(getAvailableMealTime());
    }

    public TodayMenuModel[] getReservableMenus() {
        return reservableMenus;
    }

    // Falls back to the next later meal time with menus, else the nearest earlier one (0 if none).
    public int getAvailableMealTime() {
        // Trace: current 0 with group sizes [0,0,2] skips the empty slot 1 and returns 2; current
        // 2 with sizes [3,0,0] finds nothing later, walks back past slot 1 and returns 0.
        int currentMealTime = DataManager.getInstance().getCurrentTime().getMealTime();
        if (timeGroupItems[currentMealTime].length == 0) {
            boolean found = false;
            int i = currentMealTime;
            for (; i < 2; i++) {
                if (timeGroupItems[i+1].length > 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                currentMealTime = i + 1;
            } else {
                for (i = currentMealTime; i > 0; i--) {
                    if (timeGroupItems[i-1].length > 0) {
                        break;
                    }
                }
                // When the backward loop runs down to i = 0 without a match, every group is empty
                // and 0 is returned.
                currentMealTime = i > 0 ? i - 1 : 0;
            }
        }
        return currentMealTime;
    }

    /**
     * Two lists are equal when their menus arrays have the same length and pairwise equal elements
     * in the same order; the groups, corners and lookup table are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TodayMenuList)) return false;

        TodayMenuList list = (TodayMenuList)o;
        TodayMenuModel[] menus = list.getMenus();
        if (this.menus.length != menus.length)
            return false;

        for (int i = 0; i < this.menus.length; i++) {
            if (!this.menus[i].equals(menus[i]))
                return false;
        }
        return true;
    }
}
