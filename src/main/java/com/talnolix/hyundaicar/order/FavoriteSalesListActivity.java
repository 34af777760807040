/*
 * Screen whose toolbar shows the dagwa title and whose content is a new FavoriteSalesListFragment
 * returned from createFragment.
 */
package com.talnolix.hyundaicar.order;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.DefaultActivity;
import com.talnolix.hyundaicar.R;

public class FavoriteSalesListActivity extends DefaultActivity {
    @Override
    public String getToolbarTitle() {
        return getString(R.string.dagwa_title);
    }

    @Override
    public Fragment createFragment() {
        return new FavoriteSalesListFragment();
    }
}
