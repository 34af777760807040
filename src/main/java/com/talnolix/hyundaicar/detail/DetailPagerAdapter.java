/*
 * Pager adapter with exactly one page, a DetailImageFragment built from the current
 * TodayMenuModel. FragmentPagerAdapter calls getItem only when it has no fragment for the page, so
 * setMenu affects only fragments created after the call.
 */
package com.talnolix.hyundaicar.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talnolix.hyundaicar.data.model.TodayMenuModel;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    private TodayMenuModel mMenu;

    public DetailPagerAdapter(FragmentManager fm, TodayMenuModel menu) {
        super(fm);
        mMenu = menu;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int i) {
        return DetailImageFragment.create(mMenu);
    }

    public TodayMenuModel getMenu() {
        return mMenu;
    }

    public void setMenu(TodayMenuModel menu) {
        mMenu = menu;
    }
}
