/*
 * Feeds the home carousel with one HomeCategoryFragment page per current menu. When there are two
 * or more menus it adds a wrap-around page at each end: the first page copies the last menu and
 * the last page copies the first. It observes DataManager's "menuList" and rebuilds its array on
 * every change.
 */
package com.talnolix.hyundaicar.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;

public class HomeCategoryPagerAdapter extends FragmentPagerAdapter implements DataObserver {

    private TodayMenuModel[] todayMenuList;

    public HomeCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
        loadData();
        DataManager.getInstance().addObserver("menuList", this);
    }

    /**
     * A missing menu list becomes an empty array, so getCount and getItem never see null.
     */
    public void loadData() {
        TodayMenuList data = DataManager.getInstance().getMenuList();
        if (data != null) {
            todayMenuList = data.getCurrentMenus();
        }
        else {
            todayMenuList = new TodayMenuModel[0];
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A single menu gets no wrap-around pages, so every position maps to that menu.
        if (todayMenuList.length == 1) {
            return HomeCategoryFragment.create(todayMenuList[0], position);
        }
        if (todayMenuList.length > 0) {
            // With three menus there are five pages: page 0 shows menu 2, pages 1 to 3 show menus
            // 0 to 2, and page 4 shows menu 0 again.
            if (position == (todayMenuList.length + 1)) { // trailing wrap-around page shows the first menu
                return HomeCategoryFragment.create(todayMenuList[0], 0);
            } else if (position == 0) { // leading wrap-around page shows the last menu
                return HomeCategoryFragment.create(
                        todayMenuList[todayMenuList.length - 1],
                        todayMenuList.length-1
                        );
            } else {
                return HomeCategoryFragment.create(todayMenuList[position-1], position-1);
            }
        }
        else {
            return HomeCategoryFragment.create(true);
        }
    }

    @Override
    public int getCount() {
        // No menus give one placeholder page and one menu gives one page; n menus from two upward
        // give n + 2 pages for the wrap-around copies.
        if (todayMenuList.length < 2) {
            if (todayMenuList.length == 0) {
                return 1;
            }
            return todayMenuList.length;
        } else {
            return todayMenuList.length + 2;
        }
    }

    @Override
    public void didChangeDataForKey(String key, Object obj) {
        loadData();
    }
}
