/*
 * Shows the detail screen for one order menu item, looked up in the shared DataManager menu list
 * by a key from the launching intent, along with the calendar date passed by the caller. onCreate
 * builds the screen: header image via Glide, toolbar, image pager, title and order button. It also
 * registers the activity as a "menuList" and "todayOrders" observer, and onDestroy removes it.
 * Pressing the order button sends a duplicate-order check to the server for the menu's category
 * and the chosen date. The result decides whether the order bottom sheet opens or only an alert is
 * shown.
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

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.BaseViewController;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.CircleAnimIndicator;
import com.talnolix.hyundaicar.util.UiUtils;

import org.json.simple.JSONObject;

public class DetailActivity_mod extends BaseActivity implements View.OnClickListener, BaseViewController, DataObserver {

    /**
     * Used as the pager's offscreen page limit, so one page on each side of the current page stays
     * loaded.
     */
    private int mDetailImageCount = 1;
    private double mTotalCalory = 0;
    private double mTotalNatrium = 0;
    private TextView mTitleText;
    private TextView mTitleText2;
    private LinearLayout mReservationLayout;
    private LinearLayout mSubMenuView;
    private TextView mDescriptionText;
    private TextView mTotalCaloryInfoText;
    private TextView mTotalNatriumInfoText;
    private Button mOrderButton = null;
    private ImageView mEvaluateImage = null;

    private ImageView mdetail_imageView;

    private TextView mVeryGoodText;
    private TextView mGoodText;
    private TextView mOkayText;
    private TextView mBadText;

    private ImageView mVeryGoodImage;
    private ImageView mGoodImage;
    private ImageView mOkayImage;
    private ImageView mBadImage;

    // 상세이미지를 위한 것
    private ViewPager mDetailImagePager;
    private CircleAnimIndicator mCircleAnimIndicator;
    // 상세 이미지 Pager의 어댑터
    DetailPagerAdapter_mod mImagePagerAdapter;
    // 적용할 스크롤 뷰
    ScrollView mScrollView;
    // 적용할 Toolbar
    Toolbar mToolbar;
    // 최초에 얻어지는 Toolbar의 높이(이는 변경되지 않는다)
    int mToolbarHeight;
    // 가격
    TextView mPriceField;
    // Menu 데이터
    DagwaOrderMenuModel mMenu;
    /**
     * Key read from the "detail_order_menu_load_data" extra; mMenu is resolved from it once, in
     * onCreate.
     */
    String mMenuKey;
    // User 데이터
    UserModel mUser;

    String remainQty;
    /**
     * Read from the "mDate" extra and sent both to the duplicate-order request and to the bottom
     * sheet, so both use the same day.
     */
    String mDate;
    // 제일중요한 키
    // 달력에서 클릭한 날짜 이것이 중요한 키입니다.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Above API 26 (O) the screen is locked to portrait; on 26 and below the orientation is
        // left unspecified. Either way the request is made before super.onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }

        // 전달 받은 아이이템 데이터를 Key를 사용하여 사용할 수 있는 Menu 인스턴스 얻기
        setContentView(R.layout.detail_main_mod);

        // 메뉴 키 받아오는 로직
        mMenuKey = (String)getIntent().getSerializableExtra("detail_order_menu_load_data");
        // 메뉴 키를 이용하여 메뉴리스트에서 해당 메뉴 받아오는 로직
        mMenu = DataManager.getInstance().getOrderMenuList().getMenu(mMenuKey);

        // Stored here, but the methods shown do not read mUser again.
        mUser = DataManager.getInstance().getUser();

        Intent intent = getIntent();

        // 남은 수량
        remainQty = (String)getIntent().getSerializableExtra("remainQty");

        // 달력에서 받은 선택한 날짜값
        mDate = intent.getExtras().getString("mDate");

        // An unknown key leaves no menu to show, so the activity closes. Because finish() is
        // called inside onCreate, Android skips onResume, so refreshView never runs against the
        // still-null pager adapter.
        if(mMenu == null) {
            finish();
            return;
        }

        mdetail_imageView = (ImageView)findViewById(R.id.detail_imageView);

        // The image URL is the server address, then "/attachfile", then the menu's detail image
        // path. A path such as "/a.jpg" therefore gives SERVER_ADDRESS + "/attachfile/a.jpg".
        Glide.with(this)
                .load(AppInfo.SERVER_ADDRESS + "/attachfile" + mMenu.getDetailImagePath())
                .into(mdetail_imageView);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Shows the up arrow; its android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // An empty title keeps the toolbar free of text, since the product name is shown in the
        // body instead.
        mToolbar.setTitle("");
        // Read once here; the toolbar height is not recomputed later.
        mToolbarHeight = UiUtils.getToolbarHeight(this);


        // 스크롤 시 툴바를 자동으로 숨긴다.
        mScrollView = (ScrollView)findViewById(R.id.scroll_view);
        // setOnScrollChangeListener on a View exists only from API 23 (M), so on older devices the
        // toolbar does not auto-hide.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(UiUtils.createAutoHideScrollListener(mToolbar, 10));
        }

        mDetailImagePager = (ViewPager)findViewById(R.id.detail_image_pager);
        mImagePagerAdapter = new DetailPagerAdapter_mod(getSupportFragmentManager(), mMenu);
        mDetailImagePager.setAdapter(mImagePagerAdapter);
        // mDetailImageCount is 1 here, so the pager keeps one neighbour page on each side in
        // memory.
        mDetailImagePager.setOffscreenPageLimit(mDetailImageCount);
        mDetailImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with the page the user swiped to.
                mCircleAnimIndicator.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 상품명 영역
        mTitleText = (TextView)findViewById(R.id.datail_title);
        mTitleText2 = (TextView)findViewById(R.id.datail_title2);
        mTitleText.setText("상품명 : " + mMenu.getUt_item_nm());
        mTitleText2.setText("하단상세이미지 참고");
        mReservationLayout = (LinearLayout)findViewById(R.id.reservation_layout);
        // 예약 버튼 처리
        // 버튼 리스너 추가
        mOrderButton = (Button)findViewById(R.id.order_button);
        // The activity is the click listener; onClick filters by the order_button id.
        mOrderButton.setOnClickListener(this);

        // 옵저버 설정
        // 각 데이터의 업데이트 이벤트를 받도록 한다.
        DataManager.getInstance().addObserver("menuList", this);
        // These registrations are paired with the removals in onDestroy, using the same keys, so
        // DataManager does not keep notifying a finished activity.
        DataManager.getInstance().addObserver("todayOrders", this);

        // Called with true here and with false from refreshView; both calls set the same label and
        // visibility.
        updateOrderButton(true);


        // 스크롤 뷰 페이드 인
        mScrollView.setAlpha(0f);
        // The content fades from fully transparent to opaque over 1000 ms. Passing null clears any
        // listener left on the view's animator.
        mScrollView.animate().setDuration(1000).alpha(1f).setListener(null);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 등록한 옵저버를 제거한다.
        DataManager.getInstance().removeObserver("menuList", this);
        DataManager.getInstance().removeObserver("todayOrders", this);
    }

    @Override
    protected void onResume() {
        // refreshView runs on every resume, including the first one after onCreate, so button
        // state and pager content are rebuilt whenever the screen returns.
        super.onResume();

        // 화면을 새로고침한다.
        this.refreshView();
    }

    @Override
    public void refreshView() {
        // 버튼 상태를 업데이트 한다.
        updateOrderButton(false);

        // 상세 이미지 업데이트
        mImagePagerAdapter.setMenu(mMenu);
        // The adapter is given the current menu first, so the pager redraws from that menu when
        // notified.
        mImagePagerAdapter.notifyDataSetChanged();
        mDetailImagePager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Resets the order button label (case kept as written) and makes the reservation area visible.
     */
    void updateOrderButton(boolean force) {
        DataManager.getInstance().getUser();

        mOrderButton.setAllCaps(false);
        mOrderButton.setText(R.string.order_button);
        mReservationLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen; the item is still passed on to super afterwards.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.order_button) {

            // The menu's event category and the calendar date are the two inputs of the
            // duplicate-order check.
            requestDetailData(mMenu.getEvt_category().toString(), mDate);

        }
    }

    void orderButtonAction() {

        // The sheet gets the menu and date before show(), under the fragment tag "bottomSheet".
        DagwaDetailBottomSheetDialog bottomSheetDialog = DagwaDetailBottomSheetDialog.getInstance();
        bottomSheetDialog.setMenu(mMenu);
        bottomSheetDialog.setmDate(mDate);
        bottomSheetDialog.show(getSupportFragmentManager(), "bottomSheet");

    }

    // 중복 주문 목록을 조회한 뒤 주문 화면을 띄우는 처리
    public void requestDetailData(String category, String selectDate) {


        final HDClientService clientService = new HDClientService();
        // The outcome of this call, not the click itself, decides whether ordering continues.
        clientService.requestSlsDupOrderList(category, selectDate, new HDNetworkSession.SessionResponse() {

                    @Override
                    public void onSucess(JSONObject response) {

                        // With no error, the order sheet opens directly.
                        orderButtonAction();

                    }

                    @Override
                    public void onFailure(int errorCode, String errorDescription) {

                        // 532 에러인 경우 알림만 표시한다.
                        if(errorCode == 532) {

                            // Only code 532 stops the flow here: the server's description is shown
                            // in an alert and the sheet is not opened.
                            DefaultDialog.showAlert(DetailActivity_mod.this, "알림", errorDescription, "확인", null);

                            return;

                        } else {

                            // Any other failure, for example code 500, still opens the order
                            // sheet, the same as a success.
                            orderButtonAction();
                        }

                    }
                },

                DetailActivity_mod.this);
    }

    // 데이터 변경을 알리는 오버라이드 함수들
    @Override
    public void requestData() {
        // nothing to do.
    }

    /**
     * Updates for "menuList" and "todayOrders" arrive here but cause no change; the screen
     * refreshes only through onResume.
     */
    @Override
    public void didChangeDataForKey(String key, Object object) {
        // nothing to do.
    }



}
