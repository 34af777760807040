/*
 * Pager adapter with exactly one page, a DetailImageFragment_mod built from the current
 * DagwaOrderMenuModel. setMenu affects only fragments the pager creates after the call. An
 * existing page updates its own image through its menu list observer.
 */
package com.talnolix.hyundaicar.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;

public class DetailPagerAdapter_mod extends FragmentPagerAdapter {

    private DagwaOrderMenuModel mMenu;

    public DetailPagerAdapter_mod(FragmentManager fm, DagwaOrderMenuModel menu) {
        super(fm);
        mMenu = menu;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int i) {
        return DetailImageFragment_mod.create(mMenu);
    }

    public DagwaOrderMenuModel getMenu() {
        return mMenu;
    }

    public void setMenu(DagwaOrderMenuModel menu) {
        mMenu = menu;
    }
}
