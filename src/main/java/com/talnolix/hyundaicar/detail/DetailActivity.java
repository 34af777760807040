/*
 * Shows the detail screen for one menu, found by the key passed in the launching intent. It fills
 * the image pager, the calorie and sodium totals, one row per sub-menu and the four score icons.
 * It then sets the order button from the menu's delivery and reservation flags and from today's
 * orders. onCreate wires the views, registers this activity with DataManager under "menuList" and
 * "todayOrders", and fetches the score labels. didChangeDataForKey looks the menu up again by the
 * stored key and redraws, and onDestroy removes both registrations. Tapping a score icon stores a
 * two-digit code on the menu, redraws the icons and posts the score to the server.
 */
package com.talnolix.hyundaicar.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.BaseViewController;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.DeliveryBuilding;
import com.talnolix.hyundaicar.data.model.MenuItemModel;
import com.talnolix.hyundaicar.data.model.OrderInfo;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.mypage.ModUserInfoActivity;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.order.OrderListActivity;
import com.talnolix.hyundaicar.util.CircleAnimIndicator;
import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Acts as the click listener for the score icons and the order button, as a BaseViewController
 * through requestData and refreshView, and as a DataObserver notified through didChangeDataForKey.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener, BaseViewController, DataObserver {

    private ViewPager mDetailImagePager;
    private CircleAnimIndicator mCircleAnimIndicator;
    DetailPagerAdapter mImagePagerAdapter;
    private TextView mTitleText;
    private TextView mDescriptionText;
    private LinearLayout mSubMenuView;
    private TextView mTotalCaloryInfoText;
    private TextView mTotalNatriumInfoText;
    private TextView mTotalPersonText;
    private ImageView mVeryGoodImage;
    private ImageView mGoodImage;
    private ImageView mOkayImage;
    private ImageView mBadImage;

    private TextView mVeryGoodText;
    private TextView mGoodText;
    private TextView mOkayText;
    private TextView mBadText;

    private LinearLayout mReservationLayout;

    /**
     * Stays 1 in this class, so the pager keeps one offscreen page and the indicator dot panel is
     * never created.
     */
    private int mDetailImageCount = 1;
    ScrollView mScrollView;

    /**
     * Both totals are reset to zero at the start of every refreshView, so repeated refreshes do
     * not accumulate.
     */
    private double mTotalCalory = 0;
    private double mTotalNatrium = 0;

    private Button mOrderButton = null;
    private ImageView mFavoriteImage = null;
    private Boolean mIsFavorite = false;
    private ImageView mEvaluateImage = null;

    /**
     * Kept so that mMenu can be looked up again by the same key whenever the observed data
     * changes.
     */
    String mMenuKey;
    TodayMenuModel mMenu;

    DeliveryBuilding[] mBuildings = new DeliveryBuilding[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API levels above 26 the screen is locked to portrait, otherwise orientation is left
        // unspecified; in both branches the request is made before super.onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }

        setContentView(R.layout.detail_main);

        // The extra must name a menu present in DataManager's current menu list, because mMenu is
        // dereferenced without a check right below.
        mMenuKey = (String) getIntent().getSerializableExtra("detail_today_menu_load_data");
        mMenu = DataManager.getInstance().getMenuList().getMenu(mMenuKey);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle("");

        mScrollView = findViewById(R.id.scroll_view);
        mDetailImagePager = (ViewPager) findViewById(R.id.detail_image_pager);
        // The adapter starts with the menu found here; refreshView later hands it the current menu
        // and notifies it, so the images follow data updates.
        mImagePagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), mMenu);
        mDetailImagePager.setAdapter(mImagePagerAdapter);
        mDetailImagePager.setOffscreenPageLimit(mDetailImageCount);
        // The listener reads mCircleAnimIndicator when a page is selected, not when it is
        // registered, so the field can be assigned a few lines later.
        mDetailImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int newPosition) {
                mCircleAnimIndicator.selectDot(newPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        mCircleAnimIndicator = (CircleAnimIndicator) findViewById(R.id.detail_circle_indicator);
        mCircleAnimIndicator.setItemMargin(15);
        mCircleAnimIndicator.setAnimDuration(300);
        // Dots only make sense with more than one image; with the count fixed at 1 this branch is
        // skipped.
        if (mDetailImageCount > 1 ) {
            mCircleAnimIndicator.createDotPanel(
                    mDetailImageCount, R.drawable.indicator_non, R.drawable.indicator_on, 20);
        }

        mTitleText = (TextView) findViewById(R.id.datail_title);
        mTitleText.setText(mMenu.getSmtDispNm());
        mDescriptionText = (TextView) findViewById(R.id.datail_description);
        // Only null hides the description; an empty string still leaves the view visible with no
        // text.
        if(mMenu.getSmtContents() != null) {
            mDescriptionText.setText(mMenu.getSmtContents());
            mDescriptionText.setVisibility(View.VISIBLE);
        } else
            mDescriptionText.setVisibility(View.GONE);
        mSubMenuView = (LinearLayout) findViewById(R.id.detail_sub_menu_list);
        mTotalCaloryInfoText = (TextView) findViewById(R.id.total_kcal_info);
        mTotalNatriumInfoText = (TextView) findViewById(R.id.total_natrium_info);
        mTotalPersonText = (TextView) findViewById(R.id.total_person);

        mReservationLayout = (LinearLayout) findViewById(R.id.reservation_layout);
        mOrderButton = findViewById(R.id.order_button);

        UserModel user = DataManager.getInstance().getUser();
        // For users whose corp code is none of the three listed, the reservation area and order
        // button are shown and clicks go to onClick. For those three codes both are hidden and no
        // listener is set here. updateOrderButton may later change the layout's visibility and
        // replace this listener.
        if(!(user.getCorpCd().equals("C010") ||user.getCorpCd().equals("C019") || user.getCorpCd().equals("C022"))) {
            mReservationLayout.setVisibility(View.VISIBLE);
            mOrderButton.setVisibility(View.VISIBLE);
            mOrderButton.setOnClickListener(this);
        } else {
            mReservationLayout.setVisibility(View.GONE);
            mOrderButton.setVisibility(View.GONE);
        }

        mVeryGoodImage = (ImageView) findViewById(R.id.verygood_image);
        mVeryGoodImage.setOnClickListener(this);
        mGoodImage = (ImageView) findViewById(R.id.good_image);
        mGoodImage.setOnClickListener(this);
        mOkayImage = (ImageView) findViewById(R.id.okay_image);
        mOkayImage.setOnClickListener(this);
        mBadImage = (ImageView) findViewById(R.id.bad_image);
        mBadImage.setOnClickListener(this);

        mVeryGoodText   = (TextView) findViewById(R.id.verygood_text);
        mGoodText       = (TextView) findViewById(R.id.good_text);
        mOkayText       = (TextView) findViewById(R.id.okay_text);
        mBadText        = (TextView) findViewById(R.id.bad_text);

        mEvaluateImage = findViewById(R.id.evaluate_image);
        // Opens the review dialog for whatever menu mMenu refers to at the time of the tap.
        mEvaluateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailMenuReviewDialog dlg = new DetailMenuReviewDialog(DetailActivity.this, mMenu);
                dlg.show();
            }
        });

        // Both keys must be removed again with the same strings in onDestroy, or DataManager would
        // keep notifying a destroyed activity.
        DataManager.getInstance().addObserver("menuList", this);
        DataManager.getInstance().addObserver("todayOrders", this);

        // Runs asynchronously; the four score labels keep their layout text until the response
        // arrives.
        setScoreList();

        // refreshView already calls updateOrderButton(false). The extra call with true makes the
        // already-ordered and out-of-hours alerts appear once when the screen opens, not on every
        // data change.
        refreshView();
        updateOrderButton(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataManager.getInstance().removeObserver("menuList", this);
        DataManager.getInstance().removeObserver("todayOrders", this);
    }

    @Override
    public void requestData() {
        HDClientService service = new HDClientService();
        service.requestMenuList(new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject result) {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        }, this, true);

    }

    @Override
    public void refreshView() {
        mTotalNatrium = 0;
        mTotalCalory = 0;
        // Quantities arrive as strings and are parsed on each pass; a null throws
        // NullPointerException and non-numeric text throws NumberFormatException. For example,
        // items with calories "350" and "120.5" give a total of 470.5.
        for (int i = 0; i < mMenu.getMenuItems().length; i++) {
            mTotalCalory += Double.parseDouble(mMenu.getMenuItems()[i].getCaloryQnty());
            mTotalNatrium += Double.parseDouble(mMenu.getMenuItems()[i].getNaQnty());
        }


        mTotalCaloryInfoText.setText(getString(R.string.total_calory_format, mTotalCalory));
        mTotalNatriumInfoText.setText(getString(R.string.total_natrium_format, mTotalNatrium));

        // Draws the icons from the score already stored on the menu, so a score picked earlier
        // stays highlighted after a refresh.
        setScoreSelected(mMenu.getScore());
        
        updateOrderButton(false);
        // Clears the old rows first so that each refresh rebuilds the list instead of appending
        // duplicates.
        mSubMenuView.removeAllViews();
        MenuItemModel[] subMenus = mMenu.getMenuItems();
        for(int i=0; i<subMenus.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.detail_sub_menu_recycler_item, null, false);
            TextView subMenu = (TextView) view.findViewById(R.id.sub_menu);
            subMenu.setText(subMenus[i].getDispNm());
            TextView subMenuInfo = (TextView) view.findViewById(R.id.sub_menu_info);
            subMenuInfo.setText(getString(R.string.sub_menu_info_format, subMenus[i].getCaloryQnty(), subMenus[i].getNaQnty()));
            mSubMenuView.addView(view);
        }

        // Points the pager at the possibly re-fetched menu before asking it to redraw.
        mImagePagerAdapter.setMenu(mMenu);
        mImagePagerAdapter.notifyDataSetChanged();

    }

    /**
     * Sets the button text, the reservation area and the click action in three stages: delivery
     * and reservation flags, then today's orders, then the out-of-hours alert. A later stage
     * overrides an earlier one. For example, with the always-visible flag off, canDeliver true and
     * canReserve false, the text becomes request_delivery. If the user's floor sequence is 0, a
     * tap shows an alert that opens ModUserInfoActivity. If today's orders hold this menu, the
     * text and action are replaced again to open the order list.
     */
    void updateOrderButton(boolean showAlert) {

        UserModel user = DataManager.getInstance().getUser();

        mOrderButton.setAllCaps(false);
        // This branch checks the raw isDeliYn and isReseYn flags, while the else branch checks
        // canDeliver and canReserve. When neither flag is set here, the text and visibility stay
        // as they were.
        if (AppInfo.RESERVATION_BUTTON_ALLWAYS_VISIBLE) {
            if (mMenu.isDeliYn() && mMenu.isReseYn()) {
                mOrderButton.setText(R.string.request_delivery_and_reservation);
                mReservationLayout.setVisibility(View.VISIBLE);
            } else if (mMenu.isDeliYn()) {
                mOrderButton.setText(R.string.request_delivery);
                mReservationLayout.setVisibility(View.VISIBLE);
            } else if (mMenu.isReseYn()) {
                mOrderButton.setText(R.string.request_reservation);
                mReservationLayout.setVisibility(View.VISIBLE);
            }
        } else {
            boolean canDeliver = mMenu.canDeliver();
            boolean canReserve = mMenu.canReserve();

            if (canDeliver) {
                if (canReserve) {
                    mOrderButton.setText(R.string.request_delivery_and_reservation);
                } else {
                    mOrderButton.setText(R.string.request_delivery);
                }
                // Only a floor sequence of 0 replaces the listener. Otherwise the button keeps the
                // listener set earlier, which is this activity for users outside the three listed
                // corp codes.
                if (user.getFloorSeq() == 0) {
                    mOrderButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DefaultDialog.showAlert(DetailActivity.this, R.string.alert, R.string.alert_floor_info_update_message, R.string.ok, new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(DetailActivity.this, ModUserInfoActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            });
                        }
                    });
                }
            } else if (canReserve) {
                mOrderButton.setText(R.string.request_reservation);
                mReservationLayout.setVisibility(View.VISIBLE);
            } else {
                // With neither option available the reservation area is hidden, but the button
                // text is left untouched.
                mReservationLayout.setVisibility(View.GONE);
            }
        }

        OrderInfo order = null;

        // Matches by reference (==), not by equals, so an order counts only when it points to the
        // same instance as mMenu. The first match wins because of the break.
        for (OrderInfo o : DataManager.getInstance().getTodayOrders()) {
            if (o.getMenu() == mMenu) {
                order = o;

                // Alerts appear only on the call made from onCreate; refreshes from data changes
                // pass false and stay silent.
                if (showAlert) {
                    if (order.isDelivery()) {
                        DefaultDialog.showAlert(this, R.string.alert, R.string.alert_already_ordered_delivery_message, R.string.ok, null);
                    } else {
                        DefaultDialog.showAlert(this, R.string.alert, R.string.alert_already_ordered_reserv_message, R.string.ok, null);
                    }
                }
                // An existing order takes priority: the button now opens the order list and closes
                // this screen, whatever the earlier stages set.
                mOrderButton.setText(getResources().getString(R.string.check_order_info));
                mOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DetailActivity.this, OrderListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
            }
        }

        // Covers a menu that offers delivery or reservation but allows neither right now, with no
        // existing order for it. The alert is also limited to showAlert and to users outside the
        // three listed corp codes.
        if (order == null && (mMenu.isDeliYn() || mMenu.isReseYn()) && !mMenu.canReserve() && !mMenu.canDeliver()) {
            if (showAlert) {
                // Builds HTML for showAlertHtml. Each available option adds "<br><br><b>", its
                // message, "<br>", the today label, a space, the start time, "~", the end time,
                // and "</b>". The times are passed through StringUtils.addColonHHmm.
                StringBuffer sb = new StringBuffer(getResources().getString(R.string.alert_not_reserv_time_message1));
                if(!(user.getCorpCd().equals("C010") ||user.getCorpCd().equals("C019") || user.getCorpCd().equals("C022"))) {
                    if (mMenu.isDeliYn()) {
                        sb.append("<br><br><b>");
                        sb.append(getResources().getString(R.string.alert_not_reserv_time_message2));
                        sb.append("<br>");
                        sb.append(getResources().getString(R.string.today1));
                        sb.append(" " + StringUtils.addColonHHmm(mMenu.getDeliReseStrTm()));
                        sb.append("~");
                        sb.append(StringUtils.addColonHHmm(mMenu.getDeliReseEndTm()));
                        sb.append("</b>");
                    }

                    if (mMenu.isReseYn()) {
                        sb.append("<br><br><b>");
                        sb.append(getResources().getString(R.string.alert_not_reserv_time_message3));
                        sb.append("<br>");
                        sb.append(getResources().getString(R.string.today1));
                        sb.append(" " + StringUtils.addColonHHmm(mMenu.getReseStrTm()));
                        sb.append("~");
                        sb.append(StringUtils.addColonHHmm(mMenu.getReseEndTm()));
                        sb.append("</b>");
                    }
                    DefaultDialog.showAlertHtml(DetailActivity.this, getString(R.string.alert),
                            sb.toString(), getString(R.string.ok), null);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // Each score icon stores its code from "01" to "04" on mMenu, redraws the icons and posts
        // the score; the order button opens the bottom sheet instead.
        switch (view.getId()) {
            case R.id.verygood_image: //  매우 좋음
                mMenu.setScore("01");
                setScoreSelected("01");

                postScoreSelect();
                break;

            case R.id.good_image: //  좋음
                mMenu.setScore("02");
                setScoreSelected("02");

                postScoreSelect();
                break;

            case R.id.okay_image: //  보통
                mMenu.setScore("03");
                setScoreSelected("03");
                
                postScoreSelect();
                break;

            case R.id.bad_image: //  별로 좋음
                mMenu.setScore("04");
                setScoreSelected("04");
                
                postScoreSelect();
                break;

            case R.id.order_button:

                orderButtonAction();
                break;

        }


    }

    /**
     * Resets all four icons first, so at most one is highlighted; null or any code outside "01" to
     * "04" leaves all of them in the normal state.
     */
    public void setScoreSelected(final String selected) {


        uncheckScores();

        if ("01".equals(selected)) { // 매우 좋음
            mVeryGoodImage.setImageResource(R.drawable.detail_verygood_selected);
        } else if ("02".equals(selected)) { //좋음
            mGoodImage.setImageResource(R.drawable.detail_good_selected);

        } else if ("03".equals(selected)) { //보통
            mOkayImage.setImageResource(R.drawable.detail_okay_selected);

        } else if ("04".equals(selected)) { //별로
            mBadImage.setImageResource(R.drawable.detail_bad_selected);
        }
    }
    public void uncheckScores() {


        mVeryGoodImage.setImageResource(R.drawable.detail_verygood_normal);
        mGoodImage.setImageResource(R.drawable.detail_good_normal);
        mOkayImage.setImageResource(R.drawable.detail_okay_normal);
        mBadImage.setImageResource(R.drawable.detail_bad_normal);
    }

    /**
     * Passes the current menu to the bottom sheet before showing it, with an empty fragment tag.
     */
    void orderButtonAction() {

        DetailBottomSheetDialog sheet = new DetailBottomSheetDialog();
        sheet.setMenu(mMenu);
        sheet.show(getSupportFragmentManager(), "");

    }

    @Override
    public void didChangeDataForKey(String key, Object data) {
        // Both keys are handled the same way: the menu is looked up again by mMenuKey and the
        // screen is rebuilt. refreshView calls updateOrderButton(false), so no alert appears.
        if (key.equals("menuList") || key.equals("todayOrders")) {
            mMenu = DataManager.getInstance().getMenuList().getMenu(mMenuKey);
            refreshView();
        }
    }

    /**
     * Requests the score label list with an empty body. Each entry's avg_score_type_cd from 1 to 4
     * selects which label receives its avg_score_type_desc, and other codes are ignored. For
     * example, an entry with code 2 and some description sets that description on mGoodText. A
     * failed request leaves the labels as they are.
     */
    public void setScoreList() {
        HDNetworkSession session = new HDNetworkSession();
        JSONObject jo = new JSONObject();
        session.request("/smartfood/todaymenu/todayMenu_scoreList.do", jo, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(final JSONObject result) {

                JSONArray list = (JSONArray)result.get("scoreList");

                for(int i =0; i <list.size();i ++ ) {
                    JSONObject json = (JSONObject)list.get(i);
                    DefaultJson jsonItem = new DefaultJson(json);

                    // The server sends the type as a number from 1 to 4, while the menu stores the
                    // same choice as the strings "01" to "04".
                    int score = (int)jsonItem.getLong("avg_score_type_cd");
                    switch (score) {
                        case 1 : { // 매우 좋음
                            mVeryGoodText.setText(jsonItem.getString("avg_score_type_desc"));
                            break;
                        }
                        case 2 : { // 좋다.
                            mGoodText.setText(jsonItem.getString("avg_score_type_desc"));
                            break;
                        }
                        case 3 : { // 보통
                            mOkayText.setText(jsonItem.getString("avg_score_type_desc"));
                            break;
                        }
                        case 4 : { // 별로
                            mBadText.setText(jsonItem.getString("avg_score_type_desc"));
                            break;
                        }
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        }, this);
    }

    /**
     * Sends the member number, the menu's corner number and the score just stored on mMenu. On
     * failure only the icons are reset; the score on mMenu is not, so the next refreshView
     * highlights it again.
     */
    public void postScoreSelect() {
        HDNetworkSession session = new HDNetworkSession();
        JSONObject jo = new JSONObject();

        jo.put("member_uniq_no", DataManager.getInstance().getUser().getMemberNo());
        jo.put("wkly_mnu_coner_uniq_no", mMenu.getWklyMnuConerUniqNo());
        jo.put("avg_score_type_cd",mMenu.getScore());
        session.request("/smartfood/todaymenu/todayMenu_scoreCreate.do", jo, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(final JSONObject result) {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                uncheckScores();
            }
        }, this);

    }
}
