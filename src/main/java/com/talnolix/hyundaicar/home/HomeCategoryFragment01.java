/*
 * Builds one page of the home notice banner, showing a notice's small thumbnail or a centred "no
 * banner" message. Its factories put the mode, the notice's unique number and the position into
 * the arguments. onCreate reads them back and, if no notice was passed in, finds the notice with
 * that number in DataManager's notice list. Tapping the thumbnail opens NoticeActivity for that
 * notice.
 */
package com.talnolix.hyundaicar.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.board.NoticeActivity;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;
import com.talnolix.hyundaicar.util.UiUtils;
import com.talnolix.hyundaicar.util.Utils;

public class HomeCategoryFragment01 extends Fragment implements DataObserver {
    public static final String SET_POSITION = "set_position";
    public static final String NO_MENU_MODE = "no_menu_mode";
    public static final String NOTICE_SEQ = "notice_seq";
    public static final String LOGTAG = "HomeCategoryFragment01";

    public static HomeCategoryFragment01 create(boolean noMenuMode) {
        HomeCategoryFragment01 frag = new HomeCategoryFragment01();
        frag.setNoMenuMode(noMenuMode);
        Bundle bundle = new Bundle();
        bundle.putBoolean(NO_MENU_MODE, noMenuMode);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Only the notice number is stored, so the notice must be non-null here; after recreation the
     * object is found again by that number.
     */
    public static HomeCategoryFragment01 create(NoticeListItem notice, int position) {
        HomeCategoryFragment01 frag = new HomeCategoryFragment01();
        frag.setNotice(notice);
        frag.setPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString(NOTICE_SEQ, notice.getUnqueNo());
        bundle.putInt(SET_POSITION, position);
        frag.setArguments(bundle);
        return frag;
    }

    ImageView mImageView;

    int position;

    NoticeListItem mNotice;

    boolean mNoMenuMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a fragment recreated by the system gets its notice, position and mode back from the arguments
        mNoMenuMode = getArguments().getBoolean(NO_MENU_MODE);
        // The position always comes from the arguments, replacing any value set through
        // setPosition.
        position = getArguments().getInt(SET_POSITION);
        // Takes the first notice whose number matches, and only when none was passed in; with no
        // match mNotice stays null and the page shows the placeholder.
        for (NoticeListItem item : DataManager.getInstance().getNoticeListItems()) {
            if (mNotice == null && item.getUnqueNo().equals(getArguments().getString(NOTICE_SEQ)))
                mNotice = item;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Pages in no-menu mode show a text message instead of inflating the banner layout, so
        // mImageView stays unset.
        if (mNoMenuMode) {
            TextView tv = new TextView(getContext());
            view = tv;
            tv.setText(getString(R.string.no_banner_menu_message));
            tv.setTextColor(UiUtils.getColor(getContext(), R.color.color_default_label));
            tv.setTextSize(18);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            }
        } else {
            view = inflater.inflate(R.layout.notice_small_board_img_item, container, false);

            mImageView = view.findViewById(R.id.category_image_01);

            if (mNotice != null) {
                // The click handler is attached only when a notice exists, so a placeholder page
                // does not respond to taps.
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getContext(), NoticeActivity.class);
                        // Only the notice number is passed; NoticeActivity works from that value.
                        intent.putExtra(NoticeActivity.EXTRA_ITEM_SEQ, mNotice.getUnqueNo());
                        startActivity(intent);
                    }
                });
            }

            if (mNotice != null) {
                // The URL is the server address, the notice's file path and its small thumbnail
                // name joined with no separator added.
                Glide.with(getContext())
                        .load(AppInfo.SERVER_ADDRESS + mNotice.getFilePath() + mNotice.getThumbnailFileSmall())
                        .into(mImageView);
            } else {
                // Without a notice the page shows the index-0 image.
                mImageView.setImageResource(Utils.getImageResource(0));
            }
        }
        return view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public NoticeListItem getNotice() {
        return mNotice;
    }

    public void setNotice(NoticeListItem mNotice) {
        this.mNotice = mNotice;
    }

    @Override
    public void didChangeDataForKey(String key, Object obj) {
    }

    public boolean isNoMenuMode() {
        return mNoMenuMode;
    }

    /**
     * onCreate overwrites this from the arguments, so only the value passed to create survives.
     */
    public void setNoMenuMode(boolean mNoMenuMode) {
        this.mNoMenuMode = mNoMenuMode;
    }
}
