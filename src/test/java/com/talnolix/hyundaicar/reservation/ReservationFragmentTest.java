/*
 * Drives the reservation board from the main screen, after a login, with the app clock held at
 * 09:00, and checks what the board shows and where its taps lead. The first test reads the four
 * time windows and the tiles of the corner table. It then orders menu "10501" straight through
 * HDClientService, so the server's count changes behind the board, and checks that the new count
 * appears only after a tap on the reload area. The second test follows the lounge tile to the
 * store page, then registers a launcher activity for the lounge package in Robolectric's package
 * manager so that a tap on hlounge_image starts that app instead.
 */
package com.talnolix.hyundaicar.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.detail.DetailActivity;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import org.json.simple.JSONObject;

import org.junit.Test;

public class ReservationFragmentTest extends AppTestBase {

    @Test
    public void boardShowsWindowsAndRemainingCountsAndReloadsThem() {
        // The clock is set before login and launch so the board is built for 09:00, which lies
        // inside every window asserted below.
        fixAppClock(0, "0900");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        MainActivity main = launch(MainActivity.class, null);
        openMyPageRow(main, R.id.mypage_reservation_menu);

        // Windows read as start "~" end in HH:MM; reservation closes at 10:30, but its cancel
        // window runs on to 11:00.
        assertEquals("07:00 ~ 10:30", textOf(main.getWindow().getDecorView(), R.id.reserv_time));
        assertEquals("07:00 ~ 11:00", textOf(main.getWindow().getDecorView(), R.id.reserv_cancel_time));
        assertEquals("07:00 ~ 10:00", textOf(main.getWindow().getDecorView(), R.id.delivery_time));
        assertEquals("07:00 ~ 10:30", textOf(main.getWindow().getDecorView(), R.id.delivery_cancel_time));
        ViewGroup table = main.findViewById(R.id.reserv_table_container);
        // 4 reservable menus by service order, then the lounge tile
        assertEquals(3, table.getChildCount());
        View first = table.getChildAt(0);
        // Each label has two lines: the corner name, then its ordering mode in parentheses. One
        // row holds two menus, in slots 1 and 2.
        assertEquals("중식 한식\n(예약Only)", textOf(first, R.id.corner_label1));
        assertEquals("중식 일품\n(Delivery Only)", textOf(first, R.id.corner_label2));
        assertEquals("석식 샐러드\n(예약/Delivery)", textOf(table.getChildAt(1), R.id.corner_label2));
        // 50 is the count shown before this test places any order.
        assertEquals("50", textOf(first, R.id.remain_count1));
        assertEquals("\nH.LOUNGE", textOf(table.getChildAt(2), R.id.corner_label1));

        // someone reserves: the reload shows the server's count
        final boolean[] ordered = new boolean[1];
        // The order goes through the client service rather than the board and sets the flag only
        // in onSucess. The one-element array is needed because the anonymous callback can write
        // only to effectively final locals.
        new HDClientService().requestOrder(menuOf("10501"), 2, "", 0, "1", 1, 0, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
                ordered[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }, null);
        waitUntil(() -> ordered[0]);
        // The count is still 50 after the order succeeds, because the board does not refresh on
        // its own.
        assertEquals("50", textOf(first, R.id.remain_count1));
        first.findViewById(R.id.reservation_reload_layout1).performClick();
        // The reload is asynchronous, so the test polls until the label reads 49, one fewer than
        // before.
        waitUntil(() -> "49".equals(textOf(first, R.id.remain_count1)));

        first.findViewById(R.id.menu_item1).performClick();
        Intent detail = nextStarted(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // DetailActivity receives the menu key under "detail_today_menu_load_data".
        assertEquals(menuOf("10501").getMenuKey(), detail.getStringExtra("detail_today_menu_load_data"));

        // the lounge row has no second menu: a tap on its count area reloads without a crash
        table.getChildAt(2).findViewById(R.id.reservation_reload_layout1).performClick();
        // The lounge label is unchanged after the tap on the row's reload area.
        assertEquals("\nH.LOUNGE", textOf(table.getChildAt(2), R.id.corner_label1));
    }

    @Test
    public void loungeOpensTheStorePageOrTheInstalledApp() {
        fixAppClock(0, "0900");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        MainActivity main = launch(MainActivity.class, null);
        openMyPageRow(main, R.id.mypage_reservation_menu);
        ViewGroup table = main.findViewById(R.id.reserv_table_container);

        table.getChildAt(2).findViewById(R.id.menu_item1).performClick();
        assertEquals("market://details?id=com.zero.smartvillage.smartuser", nextStarted(main).getDataString());

        ComponentName lounge = new ComponentName("com.zero.smartvillage.smartuser", "com.zero.smartvillage.smartuser.Main");
        // Robolectric resolves the launch intent only after both the activity and a MAIN/LAUNCHER
        // filter for it are registered.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(lounge);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(lounge, filter);
        // The launch intent now resolves, so the tap starts the lounge package instead of the
        // store.
        main.findViewById(R.id.hlounge_image).performClick();
        assertEquals("com.zero.smartvillage.smartuser", nextStarted(main).getComponent().getPackageName());

        // a full-size row of the lounge alone has no second slot
        TodayMenuModel loungeMenu = new TodayMenuModel();
        loungeMenu.setConerDsplyNm("H.LOUNGE");
        // A row built from an array whose second entry is null still produces a view, created here
        // with no container.
        View full = ReservationRowItem.create(main, new TodayMenuModel[]{loungeMenu, null}, true).onCreateView(main.getLayoutInflater(), null, null);
        // The lounge label has an empty first line and no mode line, unlike the menu labels.
        assertEquals("\nH.LOUNGE", textOf(full, R.id.corner_label1));
    }
}
