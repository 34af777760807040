/*
 * Gives DefaultActivity its two pieces: a title from the mod_user_info string and a new
 * ModUserInfoFragment as its content.
 */
package com.talnolix.hyundaicar.mypage;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.DefaultActivity;
import com.talnolix.hyundaicar.R;

public class ModUserInfoActivity extends DefaultActivity {

    @Override
    public String getToolbarTitle() {
        return getString(R.string.mod_user_info);
    }

    @Override
    public Fragment createFragment() {
        return new ModUserInfoFragment();
    }
}
