/*
 * Drives `MainActivity`'s home screen after a login, with the app clock fixed, and reads back what
 * the views show. That covers the date, meal type, menu pagers and indicator dots, corner
 * congestion labels, banners and the event popup. `label` joins a corner cell's name and status
 * text, and `pageOf` finds a child fragment of the home fragment by index. The tests cover a
 * member's view, a manager changing a corner's congestion in `CornerStatusEditDialog` that the
 * server keeps, and an activity recreation. After recreation, restored pages work and the
 * destroyed fragments ignore later data changes.
 */
package com.talnolix.hyundaicar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talnolix.hyundaicar.EventPopupActivity;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.board.NoticeActivity;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.detail.DetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeFragmentTest extends AppTestBase {

    /**
     * Returns `"name status"`, for example `"일품 쾌적"` for the corner at index 1. A child without
     * both labels throws.
     */
    static String label(ViewGroup corners, int index) {
        return ((TextView) corners.getChildAt(index).findViewById(R.id.name_label)).getText() + " "
                + ((TextView) corners.getChildAt(index).findViewById(R.id.status_label)).getText();
    }

    @Test
    public void homeShowsTheMealOfTheHourNoticesCornersBannersAndPopup() {
        // Pinning the clock makes the home screen choose the same meal on every run, which the
        // `"중식"` check below depends on.
        fixAppClock(0, "1000");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        MainActivity main = launch(MainActivity.class, null);
        ViewGroup banners = main.findViewById(R.id.banner_view);
        // Banners arrive asynchronously, so the test first waits for both. The 200 ms idle then
        // lets delayed main-looper posts run.
        waitUntil(() -> banners.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The pattern only checks that the text ends with `"일"` and a two-digit `HH:mm` time, not
        // which date is shown.
        assertTrue(((TextView) main.findViewById(R.id.home_date)).getText().toString().matches(".*일 \\d\\d:\\d\\d"));
        assertEquals("중식", ((TextView) main.findViewById(R.id.home_menu_type)).getText().toString());
        ViewPager menus = main.findViewById(R.id.home_category_pager);
        // The adapter holds 3 + 2 pages while the indicator shows 3 dots, one per menu. The pager
        // starts at item 1, so one extra page sits before the first menu.
        assertEquals(3 + 2, menus.getAdapter().getCount());
        assertEquals(1, menus.getCurrentItem());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.home_circle_indicator)).getChildCount());
        assertEquals(3 + 2, ((ViewPager) main.findViewById(R.id.home_category_pager_01)).getAdapter().getCount());
        ViewGroup corners = main.findViewById(R.id.corner_status_layout);
        assertEquals(3, corners.getChildCount());
        assertEquals("일품 쾌적", label(corners, 1));
        assertEquals("H.BOX 쾌적", label(corners, 2));

        // the full popup opened once, then a tap on the first banner opens its page
        Intent popup = nextStarted(main);
        assertEquals(EventPopupActivity.class.getName(), popup.getComponent().getClassName());
        banners.getChildAt(0).performClick();
        // A banner tap starts an intent whose data string is that banner's link. Here the first is
        // a web page and the second a store page.
        assertEquals("https://cafeteria.example/event", nextStarted(main).getDataString());
        banners.getChildAt(1).performClick();
        assertEquals("market://details?id=com.zero.smartvillage.smartuser", nextStarted(main).getDataString());

        // the shown page opens the detail of the first lunch menu
        HomeCategoryFragment page = null;
        // Scans the home fragment's children for a page at position 0 that holds a menu. If
        // several match, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.contents).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeCategoryFragment && ((HomeCategoryFragment) f).getTodayMenu() != null
                    && ((HomeCategoryFragment) f).getPosition() == 0) {
                page = (HomeCategoryFragment) f;
            }
        }
        assertNotNull(page);
        page.mImageView.performClick();
        Intent detail = nextStarted(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries menu `"10501"`'s key under this extra name.
        assertEquals(menuOf("10501").getMenuKey(), detail.getStringExtra("detail_today_menu_load_data"));

        // a member's tap on the corners opens no editor
        ShadowDialog.reset();
        main.findViewById(R.id.corner_status_layout).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // the popup: image from the server, a tap opens its link, close ends it
        EventPopupActivity popupActivity = launch(EventPopupActivity.class, popup);
        tap(popupActivity, R.id.image_view);
        assertEquals("https://cafeteria.example/notice", nextStarted(popupActivity).getDataString());
        tap(popupActivity, R.id.close_btn);
        assertTrue(popupActivity.isFinishing());
    }

    @Test
    public void managerSetsCornerCongestionThatTheServerKeeps() {
        fixAppClock(0, "1000");
        loginWithRequestLogin("manager01@alpha.example", "manage1234!");
        MainActivity main = launch(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup corners = main.findViewById(R.id.corner_status_layout);

        // For a manager, the same tap that a member's test showed doing nothing opens the editor.
        corners.performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor instanceof CornerStatusEditDialog);
        // first corner's column: cells from 혼잡 (3) down to 품절 (0)
        ViewGroup column = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.items_container)).getChildAt(0);
        // Picking code 3 updates the corner's label at once, before the change button sends
        // anything.
        column.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("한식 혼잡", label(corners, 0));
        editor.findViewById(R.id.change_button).performClick();
        // The change button dismisses the editor. The 500 ms idle lets the save request finish
        // before the refresh below.
        assertTrue(!editor.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the refresh reloads the menus: the server kept the new state
        main.findViewById(R.id.refresh_corner).performClick();
        // Waiting until the reloaded menu `"10501"` reports code 3 shows the server stored the
        // change, not just the local label.
        waitUntil(() -> menuOf("10501").getCongestionStatCd() == 3);
        waitUntil(() -> corners.getChildCount() == 3 && "한식 혼잡".equals(label(corners, 0)));
        assertEquals("일품 쾌적", label(corners, 1));
    }

    /** The child fragment at the given index of the first home fragment (the pages, menus first). */
    static Fragment pageOf(MainActivity main, int index) {
        // Returns null when no `HomeFragment` is attached. An index past the child list throws
        // `IndexOutOfBoundsException`.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getChildFragmentManager().getFragments().get(index);
            }
        }
        return null;
    }

    @Test
    public void recreatedHomeShowsItsPagesAgainAndOldFragmentsStopListening() {
        fixAppClock(0, "1000");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        // An `ActivityController` is used instead of `launch` so that the same activity can be
        // recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, null).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // References to the old page, its menu, a corner status label and the home fragment are
        // kept so they can be checked after recreation.
        HomeCategoryFragment oldPage = (HomeCategoryFragment) pageOf(controller.get(), 1);
        TodayMenuModel oldMenu = oldPage.getTodayMenu();
        TextView oldStatus = ((ViewGroup) controller.get().findViewById(R.id.corner_status_layout)).getChildAt(0).findViewById(R.id.status_label);
        String oldStatusText = oldStatus.getText().toString();
        HomeFragment oldHome = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.contents);

        // `recreate` destroys the activity and rebuilds it from saved state, so the fragment
        // manager restores the pages instead of the code adding new ones.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainActivity main = controller.get();
        // the pages that the system restores show their menu and open their notice
        assertEquals(menuOf("10501").getSmtDispNm(), textOf(pageOf(main, 1).getView(), R.id.category_title));
        // Child 6 lies past the menu pages. Tapping its first image opens the first notice in
        // `DataManager`'s list.
        pageOf(main, 6).getView().findViewById(R.id.category_image_01).performClick();
        Intent notice = nextStarted(main);
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(DataManager.getInstance().getNoticeListItems().get(0).getUnqueNo(), notice.getStringExtra(NoticeActivity.EXTRA_ITEM_SEQ));

        // the destroyed corner icon and page take no more changes
        DataManager.getInstance().getMenuList().getCurrentCorners().get(0).setCongestionStatCd(3);
        assertEquals(oldStatusText, oldStatus.getText().toString());
        menuOf("10501").setCongestionStatCd(3); // the server's list differs now, so the refresh sets it
        TodayMenuList oldList = DataManager.getInstance().getMenuList();
        main.findViewById(R.id.refresh_corner).performClick();
        // Waits on object identity until the refresh replaces the list. The old page still holding
        // its old menu then shows it was not updated.
        waitUntil(() -> DataManager.getInstance().getMenuList() != oldList);
        assertSame(oldMenu, oldPage.getTodayMenu());

        // a banner answer that reaches the destroyed home screen fills nothing
        oldHome.requestBanners();
        // `settle` runs the pending banner answer. The test passes as long as delivering it to the
        // destroyed fragment throws nothing.
        settle();
    }
}
