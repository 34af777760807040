/*
 * Opens one feedback post: the post's unique number arrives as the DATA string extra and goes to
 * UserFeedbackDetailFragment.create, and the toolbar uses the notice title.
 */
package com.talnolix.hyundaicar.board;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.DefaultActivity;
import com.talnolix.hyundaicar.R;

public class UserFeedbackDetailActivity extends DefaultActivity {
    public static String EXTRA_DATA_KEY = "DATA";
    @Override
    public String getToolbarTitle() {
        return getString(R.string.notice_title);
    }

    @Override
    public Fragment createFragment() {
        return UserFeedbackDetailFragment.create(getIntent().getStringExtra(EXTRA_DATA_KEY));
    }
}
