/*
 * Hosts the full notice list fragment under the notice title. EXTRA_ITEM_SEQ carries the id of a
 * notice that the list should show expanded on arrival.
 */
package com.talnolix.hyundaicar.board;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.DefaultActivity;
import com.talnolix.hyundaicar.R;

public class NoticeActivity extends DefaultActivity {
    public static String EXTRA_ITEM_SEQ = "ITEM_SEQ";


    @Override
    public String getToolbarTitle() {
        return getString(R.string.notice_title);
    }

    @Override
    public Fragment createFragment() {
        return new NoticeFragment();
    }
}
