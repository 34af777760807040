/*
 * Overrides the toolbar-title and fragment hooks so this screen shows the guest-talk title and a
 * new UserFeedbackFragment listing feedback posts.
 */
package com.talnolix.hyundaicar.board;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.DefaultActivity;
import com.talnolix.hyundaicar.R;

public class UserFeedbackActivity extends DefaultActivity {
    @Override
    public String getToolbarTitle() {
        return getString(R.string.guest_talk);
    }

    @Override
    public Fragment createFragment() {
        return new UserFeedbackFragment();
    }
}
