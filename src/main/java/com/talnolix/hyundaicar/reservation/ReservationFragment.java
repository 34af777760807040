/*
 * Builds the reservation screen: four time ranges, a two-column grid of reservable menus, and a
 * lounge banner that opens an external app. onCreateView binds the views, fills them once through
 * refreshView and registers with DataManager under "menuList". From then on, each change to that
 * key re-runs refreshView. refreshView reads the cached menu list, appends a synthetic lounge
 * entry and rebuilds the grid from ReservationRowItem rows. Each row's view is built by calling
 * its onCreateView directly, not through a fragment transaction. requestData asks HDClientService
 * for the menu list, and both of its callbacks are empty.
 */
package com.talnolix.hyundaicar.reservation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.BaseViewController;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONObject;

public class ReservationFragment extends BaseFragment implements DataObserver, BaseViewController {

    /**
     * Returns a new instance with an empty arguments Bundle.
     */
    public static ReservationFragment create() {
        ReservationFragment f = new ReservationFragment();
        f.setArguments(new Bundle());
        return f;
    }

    ViewGroup mReservationTableView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View mRootView;


    ScrollView mScrollView;

    TextView mReservTimeView, mReservCancelTimeView, mDeliverTimeView, mDeliverCancelTimeView;
    /**
     * Starts as an empty array so the field is non-null before the first refresh.
     */
    TodayMenuModel mMenus[] = new TodayMenuModel[0];
    TextView  mReservReseDesc, mReservDeliDesc;

    private ImageView mHloungeImage;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returns no view when not attached to an activity, since the banner click and the row
        // items both need one.
        if(getActivity() == null) return null;

        mRootView = inflater.inflate(R.layout.reservation_fragment, null, false);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.scroll_view);
        // The footer goes into the scroll view's first child, which is its content container.
        addFooter((ViewGroup) mScrollView.getChildAt(0));
        mHloungeImage = (ImageView) mRootView.findViewById(R.id.hlounge_image);
        mHloungeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchRoungeApp(getActivity());

            }
        });

        mReservationTableView = (ViewGroup) mRootView.findViewById(R.id.reserv_table_container);

        mReservTimeView = (TextView) mRootView.findViewById(R.id.reserv_time);
        mReservCancelTimeView = (TextView) mRootView.findViewById(R.id.reserv_cancel_time);
        mDeliverTimeView = (TextView) mRootView.findViewById(R.id.delivery_time);
        mDeliverCancelTimeView = (TextView) mRootView.findViewById(R.id.delivery_cancel_time);
        mReservReseDesc = (TextView) mRootView.findViewById(R.id.reserv_rese_desc);
        mReservDeliDesc = (TextView) mRootView.findViewById(R.id.reserv_deli_desc);

        refreshView();
        DataManager.getInstance().addObserver("menuList", this);

        return mRootView;
    }

    @Override
    public void requestData() {
        HDClientService client = new HDClientService();
        client.requestMenuList(new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject result) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        }, getActivity(), true);

    }


    /**
     * Expects a start and end pair in date[0] and date[1]; a null array shows the not_exists
     * string instead. Example: 11:30 and 13:00 give "11:30 ~ 13:00". HH:mm always yields five
     * characters, so spans 0 to 5 make exactly the start time red and bold.
     */
    void setTimeView(TextView textView, Date[] date){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        if (date != null){

            // Cleared first so that the append below replaces any earlier text rather than adding
            // to it.
            textView.setText("");
            SpannableStringBuilder ssb = new SpannableStringBuilder(sdf.format(date[0])+ " ~ " + sdf.format(date[1]));
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(ssb);

        }else {
            textView.setText(getString(R.string.not_exists));
        }
    }


    @Override
    public void refreshView() {

        TodayMenuList menuList = DataManager.getInstance().getMenuList();

        // With no cached list, nothing is touched and the previous contents stay on screen.
        if (menuList != null){

            setTimeView(mReservTimeView, menuList.getReservationTime());
            setTimeView(mReservCancelTimeView, menuList.getReservationCancelTime());
            setTimeView(mDeliverTimeView, menuList.getDeliveryTime());
            setTimeView(mDeliverCancelTimeView, menuList.getDeliveryCancelTime());


            TodayMenuModel[] rawMenus = DataManager.getInstance().getMenuList().getReservableMenus();
            // One extra slot at the end holds the lounge entry, so mMenus always has at least one
            // element here.
            mMenus = new TodayMenuModel[rawMenus.length+1];
            for (int i = 0; i < rawMenus.length; i++){
                mMenus[i] = rawMenus[i];
            }
            // Placeholder model carrying only a corner display name, which ReservationRowItem
            // compares against to draw the lounge tile.
            TodayMenuModel menu = new TodayMenuModel();

            menu.setConerDsplyNm("H.LOUNGE");

            mMenus[mMenus.length-1] = menu;


            mReservationTableView.removeAllViews();

            // Only the lounge entry exists, so it gets a row to itself with a null second cell,
            // which ReservationRowItem stretches across the row.
            if (mMenus.length == 1){

                ReservationRowItem menuItem  = ReservationRowItem.create((BaseActivity) getActivity(), new TodayMenuModel[]{mMenus[0], null},false);

                mRowItems = new ReservationRowItem[1];
                mRowItems[0] = menuItem;

                View v = menuItem.onCreateView(getLayoutInflater(null), null, null);
                mReservationTableView.addView(v);

            } else {

                // Row count is n rounded up to an even number, then halved. Example: 4 reservable
                // menus plus the lounge make n = 5, so 5 % 2 + 5 / 2 = 3 rows, and the last row
                // holds the lounge and a null cell.
                int rowCount = mMenus.length % 2 + mMenus.length / 2;

                // Sized at twice the row count; this loop itself does not store the created rows
                // in mRowItems.
                mRowItems = new ReservationRowItem[rowCount*2];

                for(int i = 0; i < rowCount; i++) {
                    // Row i pairs mMenus[2i] with mMenus[2i+1], or with null once that index
                    // passes the end.
                    ReservationRowItem menuItem = ReservationRowItem.create((BaseActivity) getActivity(), new TodayMenuModel[]{mMenus[i*2], (i*2+1) < mMenus.length ? mMenus[i*2+1] : null}, false);

                    View v = menuItem.onCreateView(getLayoutInflater(null), null, null);
                    mReservationTableView.addView(v);
                }
            }


        }


    }

    /**
     * Any observed key triggers a full rebuild; the fragment registers only for "menuList".
     */
    @Override
    public void didChangeDataForKey(String name, Object data) {
        refreshView();
    }

    ReservationRowItem mRowItems[] = new ReservationRowItem[0];

    /**
     * Queries all launcher activities and returns true as soon as one package name starts with the
     * lounge app's package. An exception during the scan returns the value found so far.
     */
    public static boolean isHloungePackage(Activity activity){
        boolean returnValue = false;
        final PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(intent, 0);
        try {
            for(int i=0; i<pkgAppsList.size(); i++) {
                if(pkgAppsList.get(i).activityInfo.packageName.startsWith("com.zero.smartvillage.smartuser")) {
                    returnValue = true;
                    break;
                }
            }
        }catch(Exception e) {
            return returnValue;
        }
        return returnValue;
    }

    /**
     * If the lounge app is installed, starts its launch intent in a new task; otherwise passes the
     * same package name to Utils.openGooglePlay.
     */
    public static void launchRoungeApp(Activity activity){

        if (isHloungePackage(activity)) {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.zero.smartvillage.smartuser");
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);
        } else {
            Utils.openGooglePlay(activity, "com.zero.smartvillage.smartuser");
        }
    }

}
