/*
 * Feeds a ViewPager with one page per notice from DataManager, adding a padding page at each end
 * so that a looping pager can jump from either edge back to a real page. loadData turns the
 * manager's notice list into an array and notifies the pager. getItem maps a pager position to a
 * notice, and getCount sizes the pager from that array.
 */
package com.talnolix.hyundaicar.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;

import java.util.ArrayList;

public class HomeCategoryPagerAdapter01 extends FragmentPagerAdapter implements DataObserver {

    ArrayList<NoticeListItem> mItemsNotice = new ArrayList<NoticeListItem>();
    private TodayMenuModel[] todayMenuList;
    private NoticeListItem[] mNoticeArray;

    public HomeCategoryPagerAdapter01(FragmentManager fm) {
        super(fm);
        loadData();
        DataManager.getInstance().addObserver("menuList", this);
    }

    public void loadData() {
        mItemsNotice = new ArrayList<NoticeListItem>();
        mItemsNotice = DataManager.getInstance().getNoticeListItems();

        // A missing list becomes empty so the size and toArray calls below cannot fail, and an
        // empty list from the manager is swapped for a new one held only here.
        if(mItemsNotice == null)
            mItemsNotice = new ArrayList<NoticeListItem>();
        else if(mItemsNotice.size() == 0)
            mItemsNotice = new ArrayList<NoticeListItem>();
        // an empty list leaves an empty array, so the count gives the 'no banner' page
        mNoticeArray = mItemsNotice.toArray(new NoticeListItem[mItemsNotice.size()]);

        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        if (mItemsNotice.size() == 0) {
            mNoticeArray = new NoticeListItem[0];
        } else {
            mNoticeArray = mItemsNotice.toArray(new NoticeListItem[mItemsNotice.size()]);
        }
        // A single notice gets no padding, because getCount reports one page.
        if(mNoticeArray.length == 1){
            return HomeCategoryFragment01.create(mNoticeArray[0], position);
        }
        if (mNoticeArray.length > 0) {
            // For n notices, positions 1..n show notices 0..n-1, position n+1 repeats the first
            // and position 0 repeats the last: with 3 notices, position 4 shows notice 0 and
            // position 0 shows notice 2.
            if (position == mNoticeArray.length + 1) {
                return HomeCategoryFragment01.create(mNoticeArray[0], 0);
            }
            if (position == 0) {
                return HomeCategoryFragment01.create(mNoticeArray[mNoticeArray.length - 1], mNoticeArray.length - 1);
            }
            return HomeCategoryFragment01.create(mNoticeArray[position - 1], position - 1);
        }
        return HomeCategoryFragment01.create(true);
    }

    @Override
    public int getCount() {
        if (mNoticeArray == null) {
            return 0;
        }
        // No notices give 1 page, one notice gives 1 page, and n ≥ 2 notices give n + 2 pages, so
        // 3 notices give 5.
        if (mNoticeArray.length < 2) {
            return mNoticeArray.length == 0 ? 1 : mNoticeArray.length;
        }
        return mNoticeArray.length + 2;
    }

    /**
     * The key is not checked, so any notification this adapter receives reloads the notices.
     */
    @Override
    public void didChangeDataForKey(String key, Object data) {
        loadData();
    }
}
