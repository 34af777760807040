/*
 * Acts as the my-page menu screen and routes each row to its destination. The shortcut rows end
 * this activity with RESULT_OK and an Intent extra "my_page_menu_select" holding an HConstants
 * value, so the calling screen decides what to show. The account, board and agreement rows instead
 * start their own activity and finish this one without setting a result. The push switch writes
 * the preference to DataManager and then reports it through requestPushSet, which also shows a
 * timestamped toast. Logout is delegated to SharedActions. The phone text view is turned into a
 * tappable, coloured link.
 */
package com.talnolix.hyundaicar.mypage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.talnolix.hyundaicar.HConstants;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.SharedActions;
import com.talnolix.hyundaicar.board.NoticeActivity;
import com.talnolix.hyundaicar.board.SecurityNoticeActivity;
import com.talnolix.hyundaicar.board.UserFeedbackActivity;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.agreements.UserAgreementActivity;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.qrscan.QRScanActivity;

import java.text.SimpleDateFormat;

public class MyPageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Close icon; its click goes through onBackPressed, so it behaves like the back key.
     */
    private ImageView mCancelImage;    // 마이페이지_닫기
    private LinearLayout mTodayMenuLayout;    // 마이페이지_일일메뉴
    private LinearLayout mWeeklyMenuLayout;    // 이번주식단
    private LinearLayout mReservationLayout;    // 마이페이지_식사예약
    private LinearLayout mReservationDagwaLayout;    // 마이페이지_식사예약 다과
    private LinearLayout mNoticeLayout;        // 마이페이지_공지사항
    private LinearLayout mUserFeedbackLayout;        // 마이페이지_고객의소리
    TextView mUserName;    // 마이페이지_사용자
    /**
     * Text view that becomes a full-length link in onCreate.
     */
    private TextView mJumTel;
    private View mDagwaList;        // 마이페이지_나의다과주문
    private View mOrderList;        // 마이페이지_나의음식주문내역
    private View mSecessionView;    // 마이페이지_회원탈퇴
    private View mChangePwView;    // 마이페이지_비밀번호 변경

    View mLogoutBtn;
    /**
     * Only the push switch is looked up and wired in onCreate; mMarketingSwitchView is not
     * assigned here.
     */
    SwitchCompat mPushSwitchView, mMarketingSwitchView;
    LinearLayout mUserAgreementLayout, mPersonInfoAgreementLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is locked only on API levels above O; on O and below the orientation is left
        // unspecified. Both paths request the orientation before super.onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);

        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }
        setContentView(R.layout.mypage_main);

        mJumTel = findViewById(R.id.mypage_tel);
        // The cast requires the layout to store this text as a Spannable; otherwise it throws
        // ClassCastException.
        Spannable spannableTextView = (Spannable) mJumTel.getText();

        // The link span and the colour span below both cover the whole text, from 0 to its current
        // length.
        spannableTextView.setSpan(new URLSpan("https://shop.example/store/tel.html"), 0, mJumTel.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTextView.setSpan(new ForegroundColorSpan(Color.parseColor("#0054FF")), 0, mJumTel.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the URLSpan would be drawn but taps on it would not open the
        // link.
        mJumTel.setMovementMethod(LinkMovementMethod.getInstance());

        mCancelImage = findViewById(R.id.cancel_image);    // 마이페이지_닫기
        mCancelImage.setOnClickListener(this);

        mUserName = findViewById(R.id.user_name);   // 마이페이지_사용자

        mPushSwitchView = findViewById(R.id.push_setup); // 마이페이지_푸시 알림설정

        mTodayMenuLayout = findViewById(R.id.mypage_today_menu);    // 마이페이지_일일메뉴
        mTodayMenuLayout.setOnClickListener(this);
        mWeeklyMenuLayout = findViewById(R.id.mypage_weekly_menu);  // 마이페이지_주간메뉴
        mWeeklyMenuLayout.setOnClickListener(this);
        mReservationLayout = findViewById(R.id.mypage_reservation_menu); // 마이페이지_식사예약
        mReservationLayout.setOnClickListener(this);

        mReservationDagwaLayout = findViewById(R.id.mypage_reservation_dagwa); // 마이페이지_식사예약(다과)
        mReservationDagwaLayout.setOnClickListener(this);

        mSecessionView = findViewById(R.id.secession); // 마이페이지_회원탈퇴
        mSecessionView.setOnClickListener(this);

        mChangePwView = findViewById(R.id.change_pw); // 마이페이지_비밀번호 변경
        mChangePwView.setOnClickListener(this);

        mOrderList = findViewById(R.id.order_list);  // 마이페이지_나의 음식주문내역
        mDagwaList = findViewById(R.id.dagwa_list);  // 마이페이지_나의 다과 주문내역
        mOrderList.setOnClickListener(this);
        mDagwaList.setOnClickListener(this);

        mLogoutBtn = findViewById(R.id.logout_btn); // 마이페이지_로그아웃
        // Logout uses its own listener rather than the shared onClick switch.
        mLogoutBtn.setOnClickListener(new View.OnClickListener() {  // 로그아웃
            @Override
            public void onClick(View view) {
                SharedActions.logout(MyPageActivity.this);
            }
        });

        mNoticeLayout = findViewById(R.id.notice);  // 마이페이지_공지사항
        mNoticeLayout.setOnClickListener(this);

        mUserFeedbackLayout = findViewById(R.id.user_feedback); // 마이페이지_고객의소리
        mUserFeedbackLayout.setOnClickListener(this);

        findViewById(R.id.qrscan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests no transition animation for the switch to the QR scanner; this activity
                // is finished right after starting it.
                overridePendingTransition(0, 0);
                Intent intent = new Intent(MyPageActivity.this, QRScanActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Net visibility after these lines: the notice row is shown, while the feedback row and
        // the QR entry are hidden. Their listeners can only fire if something makes those views
        // visible again.
        mNoticeLayout.setVisibility(View.GONE);
        mUserFeedbackLayout.setVisibility(View.GONE);
        findViewById(R.id.qrscan).setVisibility(View.GONE);

        mNoticeLayout.setVisibility(View.VISIBLE);

        mUserAgreementLayout = findViewById(R.id.user_agreement);   // 마이페이지_서비스 이용약관
        mUserAgreementLayout.setOnClickListener(this);

        mPersonInfoAgreementLayout = findViewById(R.id.person_info_agreement);  // 마이페이지_개인정보 이용약관
        mPersonInfoAgreementLayout.setOnClickListener(this);

        findViewById(R.id.mod_info).setOnClickListener(this);

        // The name comes from the user cached in DataManager, not from a network request.
        mUserName.setText(DataManager.getInstance().getUser().getUserName());

        // The stored state is applied before the listener is attached, so opening the screen does
        // not trigger requestPushSet or its toast.
        mPushSwitchView.setChecked(DataManager.getInstance().prefIsAllowFcm());
        mPushSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The preference is written first because requestPushSet reads the value back from
                // DataManager rather than taking isChecked.
                DataManager.getInstance().setPrefIsAllowFcm(isChecked);
                requestPushSet();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED with a slide-out animation; the menu shortcuts below use the
        // same animation pair but return RESULT_OK.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id. For example, tapping the weekly row returns RESULT_OK with
        // my_page_menu_select set to MYPAGE_WEEKLY_MENU. Ids that are not listed fall through and
        // do nothing.
        switch (view.getId()) {
            case R.id.cancel_image:
                onBackPressed();

                break;
            case R.id.mypage_today_menu: // 마이페이지_일일메뉴
            {
                Intent intent = new Intent();
                intent.putExtra("my_page_menu_select", HConstants.MYPAGE_TODAY_MENU);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_hold, R.anim.slide_out_left);
                break;
            }
            case R.id.mypage_weekly_menu: // 마이페이지_이번주메뉴
            {
                Intent intent = new Intent();
                intent.putExtra("my_page_menu_select", HConstants.MYPAGE_WEEKLY_MENU);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_hold, R.anim.slide_out_left);
                break;
            }
            case R.id.mypage_reservation_menu: // 마이페이지_식사예약
            {
                Intent intent = new Intent();
                intent.putExtra("my_page_menu_select", HConstants.MYPAGE_RESERVATION_MENU);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_hold, R.anim.slide_out_left);
                break;
            }
            case R.id.mypage_reservation_dagwa: // 마이페이지_다과주문
            {
                Intent intent = new Intent();
                intent.putExtra("my_page_menu_select", HConstants.MYPAGE_USER_DAGWA_MENU);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_hold, R.anim.slide_out_left);
                break;
            }
            case R.id.order_list: // 마이페이지_나의음식주문내역
            {
                Intent intent = new Intent();
                intent.putExtra("my_page_menu_select", HConstants.MYPAGE_ORDER_LIST_MENU);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_hold, R.anim.slide_out_left);
                break;
            }
            case R.id.dagwa_list: // 마이페이지_나의 다과 주문내역
            {
                Intent intent = new Intent();
                // The dagwa_list row maps to MYPAGE_SALES_LIST_MENU.
                intent.putExtra("my_page_menu_select", HConstants.MYPAGE_SALES_LIST_MENU);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_hold, R.anim.slide_out_left);
                break;
            }
            case R.id.secession: // 마이페이지_회원탈퇴
                // Rows from here on open a separate screen and finish this one without calling
                // setResult, so the caller receives the default RESULT_CANCELED.
                startActivity(new Intent(MyPageActivity.this, SecessionActivity.class));
                finish();
                break;
            case R.id.change_pw: // 마이페이지_비밀번호 변경
                startActivity(new Intent(MyPageActivity.this, ChangePwActivity.class));
                finish();
                break;
            case R.id.notice:    // 마이페이지_공지사항
                startActivity(new Intent(MyPageActivity.this, NoticeActivity.class));
                finish();
                break;
            case R.id.user_feedback: // 마이페이지_고객의소리
                startActivity(new Intent(MyPageActivity.this, UserFeedbackActivity.class));
                finish();
                break;
            case R.id.user_agreement: // 마이페이지_서비스 이용약관
                startActivity(new Intent(MyPageActivity.this, UserAgreementActivity.class));
                finish();
                break;
            case R.id.person_info_agreement: // 마이페이지_개인정보 이용약관
                startActivity(new Intent(MyPageActivity.this, SecurityNoticeActivity.class));
                finish();
                break;
            case R.id.mod_info:
                // The profile row opens ModUserInfoActivity, addressed by this activity as its
                // context.
                startActivity(new Intent(this, ModUserInfoActivity.class));
                finish();
                break;
        }

    }

    /**
     * Re-reads the stored push flag, shows the current time from TimeModel in a toast with a
     * consent or refusal message, and sends the flag through requestPushAgree with null callbacks.
     * The two branches differ only in the message text.
     */
    public void requestPushSet() {
        boolean agree = DataManager.getInstance().prefIsAllowFcm();
        if (agree) {
            // The pattern uses Korean unit labels after each field, from year down to second.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초");
            TimeModel mTimeModel = new TimeModel();
            try {
                Toast.makeText(MyPageActivity.this, formatter.format(mTimeModel.getTime()) + " PUSH발송을 위한 수신에 동의하셨습니다.", Toast.LENGTH_LONG).show();
                new HDClientService().requestPushAgree(agree, null, null);
            } catch (Exception e) {
                // Any exception from formatting, the toast or the request is only printed, so the
                // switch keeps its new position.
                e.printStackTrace();
            }

        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초");
            TimeModel mTimeModel = new TimeModel();
            try {
                Toast.makeText(MyPageActivity.this, formatter.format(mTimeModel.getTime()) + " PUSH발송을 위한 수신에 거부하셨습니다.", Toast.LENGTH_LONG).show();
                new HDClientService().requestPushAgree(agree, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends the stored marketing flag with null callbacks; no toast is shown and no local
     * preference is changed.
     */
    public void requestMarketingSet() {
        boolean agree = DataManager.getInstance().getPrefMarketingAgree();
        new HDClientService().requestMarketingAgree(agree, null, null);
    }
}
