/*
 * Shows the week's menu as day columns of corner cards inside a horizontal and a vertical scroll
 * view, and scrolls to the current day and meal. onCreateView registers the fragment with
 * DataManager as observer of "weeklyMenuList", and onDestroyView removes it. Every notification
 * runs refreshView, which rebuilds all columns from DataManager's weekly list. A layout listener
 * calls scrollToNow after each layout pass, so rebuilt content is scrolled again. The executive
 * button shows only when the list's isSectaryYn is true and opens ExcecutiveSupportDialog.
 */
package com.talnolix.hyundaicar.weekly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.WeeklyMenuList;
import com.talnolix.hyundaicar.network.HDClientService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeeklyFragment extends BaseFragment implements DataObserver{

    private HorizontalScrollView mHScrollView;
    ScrollView mWeeklyScrollView;
    private ViewGroup mRootView;
    /**
     * Header labels indexed by day offset from Monday; refreshView writes one per date, so the
     * list is assumed to hold at most seven.
     */
    private TextView mDayLabel[] = new TextView[7];
    LinearLayout mTitleRow;
    LinearLayout mWeeklyMenuContents;
    WeeklyMenuList mWeeklyMenuList;
    View mExecutiveBtn;

    public static WeeklyFragment create() {
        WeeklyFragment f = new WeeklyFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null)
            return null;

        mRootView = (ViewGroup)inflater.inflate(R.layout.weekly_fragment, null, false);
        mWeeklyMenuContents = mRootView.findViewById(R.id.weekly_menu_contents);
        mHScrollView = (HorizontalScrollView)mRootView.findViewById(R.id.hscroll_view);
        mWeeklyScrollView = (ScrollView)mRootView.findViewById(R.id.weekly_scrollView);
        mExecutiveBtn = (ImageButton)mRootView.findViewById(R.id.executive_btn);
        mTitleRow = (LinearLayout)mRootView.findViewById(R.id.title_row);
        mDayLabel[0] = (TextView)mRootView.findViewById(R.id.day_label1);
        mDayLabel[1] = (TextView)mRootView.findViewById(R.id.day_label2);
        mDayLabel[2] = (TextView)mRootView.findViewById(R.id.day_label3);
        mDayLabel[3] = (TextView)mRootView.findViewById(R.id.day_label4);
        mDayLabel[4] = (TextView)mRootView.findViewById(R.id.day_label5);
        mDayLabel[5] = (TextView)mRootView.findViewById(R.id.day_label6);
        mDayLabel[6] = (TextView)mRootView.findViewById(R.id.day_label7);

        addFooter((ViewGroup)mWeeklyScrollView.getChildAt(0));
        DataManager.getInstance().addObserver("weeklyMenuList", this);
        // Fires on every layout pass; scrollToNow returns early until a list has been loaded.
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scrollToNow();
            }
        });

        mExecutiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExecutiveScheduleDialog();
            }
        });
        // Hidden until refreshView knows whether isSectaryYn is set; the refreshView call below
        // renders any list DataManager already holds.
        mExecutiveBtn.setVisibility(View.INVISIBLE);
        refreshView();
        return mRootView;
    }

    void showExecutiveScheduleDialog() {
        new ExcecutiveSupportDialog(getContext()).show();
    }

    @Override
    public void requestData() {
        new HDClientService().requestWeeklyMenuList(null, getActivity(), true);
    }

    @Override
    public void refreshView() {
        mWeeklyMenuList = DataManager.getInstance().getWeeklyMenuList();
        // With no list yet, the previous views stay as they are.
        if (mWeeklyMenuList == null) {
            return;
        }
        if (mWeeklyMenuList.isSectaryYn()) {
            mExecutiveBtn.setVisibility(View.VISIBLE);
        } else {
            mExecutiveBtn.setVisibility(View.INVISIBLE);
        }
        mWeeklyMenuContents.removeAllViews();
        Date[] dates = mWeeklyMenuList.getDates();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM월 dd일 (E)");
        // Header labels come from the Monday of the current week, not from the values in dates,
        // which only sets the count; each step adds 86,400,000 ms, which still fits in an int.
        Date currentDate = DataManager.getInstance().getCurrentTime().getMondayOfWeek();
        for(int i = 0; i < dates.length; i++) {
            mDayLabel[i].setText(dateFormat.format(currentDate));
            currentDate = new Date(currentDate.getTime() +  (24 * 60 * 60 * 1000));

            LinearLayout verticalLayout = new LinearLayout(getActivity());
            verticalLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels; only the first column gets a left margin, so adjacent columns
            // are separated by a single 1-pixel gap rather than two.
            if (i == 0) {
                llp.setMargins(1, 0, 1, 1);
            } else {
                llp.setMargins(0, 0, 1, 1);
            }
            verticalLayout.setLayoutParams(llp);
            verticalLayout.setBackgroundResource(R.color.color_app_blue);
            // title cells hidden for an earlier weekend holiday show again
            mTitleRow.getChildAt(i*2).setVisibility(View.VISIBLE);
            // The title row holds day i's cell at index i*2 and the view before it at i*2-1; day 0
            // has none before it.
            if (i > 0) {
                mTitleRow.getChildAt(i*2-1).setVisibility(View.VISIBLE);
            }
            if (mWeeklyMenuList.isHoliday(i)) {
                ((LinearLayout.LayoutParams)verticalLayout.getLayoutParams()).height = LinearLayout.LayoutParams.MATCH_PARENT;
                LinearLayout holidayLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.weekly_list_item_holiday, null);
                llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llp.setMargins(1, 0, 1, 1);
                holidayLayout.setLayoutParams(llp);
                verticalLayout.addView(holidayLayout);

                // weekend holidays hide their column and its title cells
                if (i > 4) {
                    // Only offsets 5 and 6 get here; the column itself is still added, but its
                    // holiday card and title cells are removed from layout.
                    holidayLayout.setVisibility(View.GONE);
                    mTitleRow.getChildAt(i*2).setVisibility(View.GONE);
                    if (i > 0) {
                        mTitleRow.getChildAt(i*2-1).setVisibility(View.GONE);
                    }
                }
            } else {
                // A corner gets a card only where its menus entry for the day is non-null; a
                // non-null empty list still gets a gray, blank card.
                ArrayList<WeeklyMenuList.Corner> corners = mWeeklyMenuList.getCorners();
                for (int j=0; j < corners.size(); j++) {
                    WeeklyMenuList.Corner corner = corners.get(j);
                    if (corner.menus[i] != null) {
                        addCornerItem(verticalLayout, corner, i);
                    }
                }
            }
            mWeeklyMenuContents.addView(verticalLayout);
        }
    }

    @Override
    public void didChangeDataForKey(String key, Object data) {
        // The key is not checked; any notification rebuilds everything.
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DataManager.getInstance().removeObserver("weeklyMenuList", this);
    }

    /**
     * Builds one corner card: the corner name, then exactly corner.maxCount single-line rows, with
     * blanks filling rows past the day's item count so every day's card for a corner has the same
     * height. For example, maxCount 4 with two items for the day gives two menu names and two rows
     * holding a space.
     */
    void addCornerItem(LinearLayout parent, WeeklyMenuList.Corner corner, int dayOffset) {
        LinearLayout cornerView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.weekly_list_item, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(1, 0, 1, 1);
        cornerView.setLayoutParams(llp);
        TextView mealTextView = (TextView)cornerView.findViewById(R.id.day_menu_meal);
        mealTextView.setText(corner.name);

        LinearLayout scrollCornerItem = (LinearLayout)cornerView.findViewById(R.id.corner_items);
        StringBuffer menuRcpIdsBuffer = new StringBuffer();
        for (int i = 0; i < corner.maxCount; i++) {
            TextView textView = new TextView(getActivity());
            // Text size 14 is in scaled pixels; the 8 bottom margin is in pixels.
            textView.setTextSize(14);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams textViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewLayoutParam.bottomMargin = 8;
            textView.setLayoutParams(textViewLayoutParam);

            // pad with blank rows so every day shows the corner's full height
            if (corner.menus[dayOffset].size() > i) {
                textView.setText(corner.menus[dayOffset].get(i).getRcpNm());
            } else {
                textView.setText(" ");
            }
            scrollCornerItem.addView(textView);
        }
        // A day with no items for the corner keeps an all-blank card marked with a light gray
        // background.
        if (corner.menus[dayOffset].size() == 0) {
            cornerView.setBackgroundResource(R.color.colorVeryLightGray);
        }
        parent.addView(cornerView);
    }

    /**
     * Scrolls horizontally to the current day's title cell and vertically to the first card of the
     * current meal time in that day's column.
     */
    public void scrollToNow() {
        if (mWeeklyMenuList == null)
            return;
        TimeModel timeModel = DataManager.getInstance().getCurrentTime();
        int mealTime = timeModel.getMealTime();
        int dayOfWeek = timeModel.getDayOfWeek();
        // Targets the view before the day's cell, e.g. dayOfWeek 3 gives index 5; dayOfWeek 0
        // gives -1, clamped to the first cell. dayOfWeek also serves directly as the column index
        // below.
        int titleItemIndex = dayOfWeek * 2 - 1;
        if (titleItemIndex < 0)
            titleItemIndex = 0;

        // getX gives the position from the last layout, which the layout-listener caller has just
        // completed.
        float x = mTitleRow.getChildAt(titleItemIndex).getX();

        mHScrollView.scrollTo((int)x, 0);

        ArrayList<WeeklyMenuList.Corner> corners = mWeeklyMenuList.getCorners();
        // only corners with a menu on the day have a child in the day's column
        int childIndex = 0;
        // Counts the cards before the target: corners with a non-null entry for the day each own
        // one child, in order, until the first corner of the current meal time. E.g. A (has the
        // day), B (null for the day), C (matching meal) gives childIndex 1, which is C's card.
        for(int i = 0; i < corners.size(); i++) {
            WeeklyMenuList.Corner corner = corners.get(i);
            if (corner.getMealtime() == mealTime) {
                LinearLayout mealDayTimeLayout = (LinearLayout) mWeeklyMenuContents.getChildAt(dayOfWeek);
                // getChildAt returns null past the last child, so a missing card leaves the
                // vertical scroll unchanged; with no matching corner, nothing scrolls vertically.
                if (mealDayTimeLayout.getChildAt(childIndex) != null) {
                    float y = mealDayTimeLayout.getChildAt(childIndex).getY();
                    mWeeklyScrollView.scrollTo(0, (int) y);
                }
                break;
            }
            if (corner.menus[dayOfWeek] != null)
                childIndex++;
        }
    }
}
