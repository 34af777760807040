/*
 * Builds the home screen: a clock line, a looping pager of current menus and one of notices (each
 * with a dot indicator), a row of corner status icons and a strip of banner images fetched from
 * the server. onCreateView wires the views, starts a once-a-minute clock receiver, requests
 * banners and calls refreshView. refreshView pulls the menu list and notices from DataManager and
 * rebuilds the pagers, dots and corner icons. The fragment observes "menuList" from onCreate to
 * onDestroy, and each change of that key reruns refreshView. Both pagers keep a padding page at
 * each end, and their listeners jump from a padding page to the matching real page without
 * animation.
 */
package com.talnolix.hyundaicar.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.EventPopupActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.BannerLink;
import com.talnolix.hyundaicar.data.model.CornerModel;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.CircleAnimIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnDismissListener, DataObserver {
    public static final String LOGTAG = "HomeFragment";
    private static final int HANDLER_MSG_CATEGORY = 100;
    ArrayList<NoticeListItem> mItems = new ArrayList<NoticeListItem>();
    private CornerStatusEditDialog mStatusDialog = null;
    /**
     * Starts empty so that the dot panel built in onCreateView and the wrap checks in the page
     * listener work before any menu list has been read.
     */
    private TodayMenuModel[] mHomeTodayMenuList = new TodayMenuModel[0];
    /**
     * Empty until refreshView reads notices, which it does only when a menu list exists.
     */
    private NoticeListItem[] mNoticeList = new NoticeListItem[0];
    private TextView mHomeDate;
    private TextView mHomeMenuType;
    private ViewPager mViewPager;
    private Calendar mCalendar;
    private HomeCategoryPagerAdapter mHomeCategoryPagerAdapter;
    private HomeCategoryPagerAdapter01 mHomeCategoryPagerAdapter01;
    private ViewPager mViewPager01;
    private com.talnolix.hyundaicar.util.CircleAnimIndicator mCircleAnimIndicator;
    private com.talnolix.hyundaicar.util.CircleAnimIndicator mCircleAnimIndicator01;
    private ArrayList<NoticeListItem> mItemsNotice = new ArrayList<>();
    private LinearLayout mCornerStatusContainer;
    private List<CornerModel> mCornerStatusList = new ArrayList<CornerModel>();
    /**
     * Holds the icon fragments added by the last refreshView so that the next call can remove them
     * in the same transaction that adds the new ones.
     */
    ArrayList<CornerStatusIconFragment> mCornerStatusFragments = new ArrayList<>();
    View mRefreshCornerBtn;
    LinearLayout mBannerView;
    ScrollView mScrollView;
    /**
     * Created and registered in onCreateView and unregistered in onDestroyView; null before the
     * first view is made.
     */
    private BroadcastReceiver mTimeReceiver;

    public static HomeFragment create() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataManager.getInstance().addObserver("menuList", this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView registers a new receiver on the activity, so each view must unregister
        // its own, or ticks would keep arriving for a view that is gone.
        if(mTimeReceiver != null)
            getActivity().unregisterReceiver(mTimeReceiver);
        // A new adapter pair is built with each view, and HomeCategoryPagerAdapter01 registers
        // itself for "menuList" in its constructor, so this view's adapters are removed from the
        // observers along with the view.
        DataManager.getInstance().removeObserver("menuList", mHomeCategoryPagerAdapter);
        DataManager.getInstance().removeObserver("menuList", mHomeCategoryPagerAdapter01);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, which spans every view this fragment creates.
        DataManager.getInstance().removeObserver("menuList", this);
        super.onDestroy();
    }

    private View mRootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an activity there is no host to register the clock receiver with, so no view is
        // returned.
        if(getActivity() == null)
            return null;
        mRootView = inflater.inflate(R.layout.home_fragment, null, false);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.home_scroll_view);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.home_category_pager);
        // Both adapters use the child fragment manager, so their page fragments belong to this
        // fragment.
        mHomeCategoryPagerAdapter = new HomeCategoryPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mHomeCategoryPagerAdapter);

        mViewPager01 = (ViewPager) mRootView.findViewById(R.id.home_category_pager_01);
        mHomeCategoryPagerAdapter01 = new HomeCategoryPagerAdapter01(getChildFragmentManager());
        mViewPager01.setAdapter(mHomeCategoryPagerAdapter01);
        mBannerView = (LinearLayout) mRootView.findViewById(R.id.banner_view);
        mRefreshCornerBtn = mRootView.findViewById(R.id.refresh_corner);
        mRefreshCornerBtn.setOnClickListener(this);
        addFooter((ViewGroup) mScrollView.getChildAt(0));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 menus, reaching page 0 jumps to page 3, the last menu, and reaching page
                // 4 jumps to page 1, the first menu; a real page p lights dot p-1.
                int current = mViewPager.getCurrentItem();

                // Wrap around at the padding pages on either end
                if (current == 0) {
                    mViewPager.setCurrentItem(mHomeTodayMenuList.length, false);
                } else if (current == mHomeTodayMenuList.length + 1) {
                    mViewPager.setCurrentItem(1, false);
                } else {
                    mCircleAnimIndicator.selectDot(current - 1);
                }
            }
        });

        //***** Circle indicator
        mCircleAnimIndicator = (com.talnolix.hyundaicar.util.CircleAnimIndicator) mRootView.findViewById(R.id.home_circle_indicator);
        mCircleAnimIndicator.setItemMargin(15);
        mCircleAnimIndicator.setAnimDuration(300);
        // The dot count follows the menu array, which is still empty here; refreshView rebuilds
        // the panel once the menus are read.
        mCircleAnimIndicator.createDotPanel(mHomeTodayMenuList.length, R.drawable.indicator_non, R.drawable.indicator_on, 30);


        mViewPager01.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int current = mViewPager01.getCurrentItem();

                // Same wrap as the menu pager, but measured by the notice array: with 3 notices
                // the adapter has 5 pages, page 0 jumps to 3 and page 4 jumps to 1.
                if (current == 0) {
                    mViewPager01.setCurrentItem(mNoticeList.length, false);
                } else if (current == mNoticeList.length + 1) {
                    mViewPager01.setCurrentItem(1, false);
                } else {
                    mCircleAnimIndicator01.selectDot(current - 1);
                }
            }
        });

        //***** Circle indicator
        mCircleAnimIndicator01 = (com.talnolix.hyundaicar.util.CircleAnimIndicator) mRootView.findViewById(R.id.home_circle_indicator_01);
        mCircleAnimIndicator01.setItemMargin(15);
        mCircleAnimIndicator01.setAnimDuration(300);
        mCircleAnimIndicator01.createDotPanel(mNoticeList.length, R.drawable.indicator_non, R.drawable.indicator_on, 30);


        mCalendar = new GregorianCalendar();
        mHomeDate = (TextView) mRootView.findViewById(R.id.home_date);
        mHomeMenuType = (TextView) mRootView.findViewById(R.id.home_menu_type);
        // Calendar months start at 0, hence the +1; updateClockView replaces this date-only text
        // further down.
        mHomeDate.setText(getString(R.string.home_date_format, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DATE)));

        //***** 타이머
        mTimeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    updateClockView();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        // Registered on the activity, so onDestroyView has to unregister it from the same
        // activity.
        getActivity().registerReceiver(mTimeReceiver, intentFilter);

        mCornerStatusContainer = (LinearLayout) mRootView.findViewById(R.id.corner_status_layout);
        mCornerStatusContainer.setOnClickListener(this);

        updateClockView();

        TodayMenuList menuList = DataManager.getInstance().getMenuList();
        // Alerts only when a menu list exists but holds no menus; a list that is not yet loaded
        // shows nothing.
        if(menuList != null) if(menuList.getMenus().length == 0) {
            DefaultDialog.showAlert(getContext(), R.string.alert, R.string.no_today_menu_message, R.string.ok, null);
        }

        // The banner answer arrives later, while refreshView runs now with whatever DataManager
        // already holds.
        requestBanners();
        refreshView();
        return mRootView;
    }

    void updateClockView() {
        // A fresh calendar on each tick picks up the current time; MONTH is zero-based, so 1 is
        // added.
        mCalendar = new GregorianCalendar();
        mHomeDate.setText(
                getString(R.string.home_date_format, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DATE)) +
                " "
                +
                getString(R.string.home_time_format, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE))
        );
    }

    @Override
    public void refreshView() {
        TodayMenuList menuList = DataManager.getInstance().getMenuList();
        if (menuList != null) {
            // The available meal time serves as an index into TimeModel.timeNames to title the
            // menu section.
            mHomeMenuType.setText(TimeModel.timeNames[menuList.getAvailableMealTime()]);
            mHomeTodayMenuList = menuList.getCurrentMenus();
            mCornerStatusList = menuList.getCurrentCorners();

            // Notices are read only inside this branch, so without a menu list the notice pager
            // keeps its previous array.
            mItemsNotice = DataManager.getInstance().getNoticeListItems();
            mNoticeList = mItemsNotice.toArray(new NoticeListItem[mItemsNotice.size()]);
        }
        mCircleAnimIndicator.createDotPanel(mHomeTodayMenuList.length, R.drawable.indicator_non, R.drawable.indicator_on, 30);
        mCircleAnimIndicator01.createDotPanel(mNoticeList.length, R.drawable.indicator_non, R.drawable.indicator_on, 30);
        // A limit of length+2 keeps every page, padding pages included, alive, so the silent jumps
        // in the page listeners land on pages that are already built.
        mViewPager.setOffscreenPageLimit(mHomeTodayMenuList.length + 2);
        mViewPager01.setOffscreenPageLimit(mNoticeList.length + 2);

        // Both adapters reload from DataManager before the pagers are moved.
        mHomeCategoryPagerAdapter.loadData();
        mHomeCategoryPagerAdapter.notifyDataSetChanged();
        mHomeCategoryPagerAdapter01.loadData();
        mHomeCategoryPagerAdapter01.notifyDataSetChanged();
        // Moves to page 1, the first real page after the leading padding, 100 ms after the
        // adapters were notified.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1, false);
            }
        }, 100);

        mViewPager01.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager01.setCurrentItem(1, false);
            }
        }, 100);

        // Old icons are cleared from the container and removed from the fragment manager, then one
        // CornerStatusIconFragment is added per current corner, all in one transaction committed
        // at the end; these icons use getFragmentManager, not the child manager.
        mCornerStatusContainer.removeAllViews();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for(int k = 0; k < mCornerStatusFragments.size(); k++)
            ft.remove(mCornerStatusFragments.get(k));
        mCornerStatusFragments.clear();

        for(int k = 0; k < mCornerStatusList.size(); k++) {
            CornerStatusIconFragment fragment = CornerStatusIconFragment.create(mCornerStatusList.get(k));
            ft.add(mCornerStatusContainer.getId(), fragment);
            mCornerStatusFragments.add(fragment);
        }
        ft.commit();
    }

    @Override
    public void requestData() {
        // Both callbacks are empty, so this method changes no view by itself.
        new HDClientService().requestMenuList(new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }, getActivity(), true);
    }

    void requestBanners() {
        JSONObject json = new JSONObject();
        HDNetworkSession session = new HDNetworkSession();
        // Posts an empty JSON body; a failure is ignored and the banner strip keeps its current
        // images.
        session.request("/smartfood/banner/banner_eventList.do", json, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
                JSONArray bannerArray = (JSONArray) json.get("bannerList");
                ArrayList<BannerLink> items = new ArrayList<>();
                for(int k = 0; k < bannerArray.size(); k++) {
                    BannerLink link = new BannerLink((JSONObject) bannerArray.get(k));
                    // Only links whose OsGn is null or "A" are kept; the rest are dropped before
                    // they reach DataManager.
                    if(link.getOsGn() == null || "A".equals(link.getOsGn()))
                        items.add(link);
                }
                BannerLink[] linkArray = items.toArray(new BannerLink[items.size()]);
                // Stored before the activity check, so the links are kept even if the screen has
                // gone.
                DataManager.getInstance().setLinks(linkArray);
                // an answer that arrives after the home screen was left has no view to fill
                if(getActivity() == null)
                    return;
                refreshBanners();
                showPopups();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }, null, false);
    }

    /**
     * Starts one EventPopupActivity per full popup link, passing the link as Gson JSON under
     * "LINK_DATA"; when there are no links, no popup opens.
     */
    void showPopups() {
        BannerLink[] links = DataManager.getInstance().getFullPopups();
        for(int k = 0; k < links.length; k++) {
            String linkData = HDClientService.getDefaultGson().toJson(links[k]);
            Intent intent = new Intent(getContext(), EventPopupActivity.class);
            intent.putExtra("LINK_DATA", linkData);
            startActivity(intent);
        }
    }

    void refreshBanners() {
        // Cleared first so that a repeated call does not stack duplicate images; app banners are
        // added before third-party ones.
        mBannerView.removeAllViews();
        BannerLink[] appBanners = DataManager.getInstance().getAppBanners();
        BannerLink[] thirdPartyBanners = DataManager.getInstance().getThirdPartyBanners();

        if (appBanners != null) {
            ImageView imgView;
            for(int k = 0; k < appBanners.length; k++) {
                imgView = new ImageView(getContext());
                imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The image URL joins the server address, the link's file path and its saved file
                // name, with nothing between them.
                String path = AppInfo.SERVER_ADDRESS + appBanners[k].getFilePath() + appBanners[k].getSaveFileNm();
                Glide.with(getContext()).load(path).fitCenter().into(imgView);
                // The link rides in the tag so that the default branch of onClick can run its
                // clickAction.
                imgView.setTag(appBanners[k]);
                imgView.setOnClickListener(this);
                mBannerView.addView(imgView);
            }
        }

        if (thirdPartyBanners != null) {
            ImageView imgView;
            for(int k = 0; k < thirdPartyBanners.length; k++) {
                imgView = new ImageView(getContext());
                imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                String path = AppInfo.SERVER_ADDRESS + thirdPartyBanners[k].getFilePath() + thirdPartyBanners[k].getSaveFileNm();
                Glide.with(getContext()).load(path).fitCenter().into(imgView);
                imgView.setTag(thirdPartyBanners[k]);
                imgView.setOnClickListener(this);
                mBannerView.addView(imgView);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.corner_status_layout:
                UserModel user = DataManager.getInstance().getUser();
                // Only managers and super users get the corner status edit dialog; a tap by anyone
                // else does nothing.
                if(user.isManager() || user.isSuper())
                    new CornerStatusEditDialog(getActivity(), mCornerStatusList).show();
                break;
            case R.id.refresh_corner:
                // The corner refresh button asks the server for the menu list again.
                requestData();
                break;
            default:
                // Banner images have no id case of their own and are recognized by their
                // BannerLink tag; any other view falls through silently.
                if (v.getTag() instanceof BannerLink)
                    ((BannerLink) v.getTag()).clickAction(getActivity());
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void didChangeDataForKey(String key, Object data) {
        // "menuList" rebuilds the whole view, "thirdPartyBanners" redraws only the banners, and
        // any other key is ignored.
        if(key.equals("menuList")) {
            refreshView();
        }
        else if(key.equals("thirdPartyBanners")) {
            refreshBanners();
        }
    }
}
