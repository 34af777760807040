/*
 * Drives the menu detail screen against the stub server with the app clock fixed: reserving a time
 * slot, ordering delivery to the member's floor, the order button's branches on hours, floor and
 * company, quick rating and the dish review dialog, the image fragment leaving the menu observers
 * on destroy, and small checks on the count selector and two dialogs. open starts the screen for a
 * corner code with that menu's key, sheet opens the order bottom sheet, and pickFirstSlot chooses
 * a time in it. ShadowDialog.reset clears the recorded dialogs before a second scenario within the
 * same test.
 */
package com.talnolix.hyundaicar.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.ObservedModel;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog2;
import com.talnolix.hyundaicar.dialog.SelectionDialog;
import com.talnolix.hyundaicar.dialog.SelectionItem;
import com.talnolix.hyundaicar.mypage.ModUserInfoActivity;
import com.talnolix.hyundaicar.order.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailActivityTest extends AppTestBase {

    /**
     * The key comes from menuOf for the corner, so the screen loads the same menu the test
     * compares against.
     */
    static DetailActivity open(String corner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("detail_today_menu_load_data", menuOf(corner).getMenuKey());
        return launch(DetailActivity.class, intent);
    }

    static String orderButton(DetailActivity detail) {
        return ((Button) detail.findViewById(R.id.order_button)).getText().toString();
    }

    /** Opens the order sheet and, for a reservation, picks the first time slot. */
    static DetailBottomSheetDialog sheet(DetailActivity detail) {
        // Looks the sheet up by the empty tag it is added under; a null means the tap opened no
        // sheet.
        tap(detail, R.id.order_button);
        DetailBottomSheetDialog sheet = (DetailBottomSheetDialog) detail.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(sheet);
        return sheet;
    }

    static void pickFirstSlot(DetailBottomSheetDialog sheet) {
        // Selects spinner position 1, then idles the main looper so the selection callback runs
        // before the request button is tapped.
        Spinner spinner = sheet.getView().findViewById(R.id.floor_spinner);
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reserveATimeSlotThenTheMenuShowsCheckOrder() {
        // At 0900 the clock is inside the 07:00~10:30 reservation window named in the alert below,
        // so the button offers a reservation.
        fixAppClock(0, "0900");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        TodayMenuModel menu = menuOf("10501");
        DetailActivity detail = open("10501");

        assertEquals(menu.getDispNm(), ((TextView) detail.findViewById(R.id.datail_title)).getText().toString());
        assertEquals(menu.getMenuItems().length, ((ViewGroup) detail.findViewById(R.id.detail_sub_menu_list)).getChildCount());
        // Sums each dish's calorie string parsed as a double and formats the sum with the screen's
        // own resource; for example, dishes of 250 and 120.5 give 370.5.
        double kcal = 0;
        for (int i = 0; i < menu.getMenuItems().length; i++) {
            kcal += Double.parseDouble(menu.getMenuItems()[i].getCaloryQnty());
        }
        assertEquals(detail.getString(R.string.total_calory_format, kcal),
                ((TextView) detail.findViewById(R.id.total_kcal_info)).getText().toString());
        assertEquals("예약 신청", orderButton(detail));

        DetailBottomSheetDialog sheet = sheet(detail);
        pickFirstSlot(sheet);
        sheet.getView().findViewById(R.id.delivery_request_button).performClick();
        // After the completion alert is confirmed, the sheet is dismissed and the button switches
        // to the order-history label.
        assertTrue(alertText().startsWith("예약이 완료되었습니다."));
        tapAlert(R.id.ok_btn);
        waitUntil(() -> "주문내역 확인".equals(orderButton(detail)));
        assertFalse(sheet.isAdded());

        // opened again: told it is ordered; the button opens the order list
        ShadowDialog.reset();
        DetailActivity again = open("10501");
        // Reopening an ordered menu shows the already-reserved alert, and the button then starts
        // the order list and finishes the detail.
        assertEquals("이미 예약한 메뉴입니다.", alertText());
        tapAlert(R.id.ok_btn);
        tap(again, R.id.order_button);
        assertEquals(OrderListActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void orderDeliveryToTheMembersFloor() {
        fixAppClock(0, "0900");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        DetailActivity detail = open("10502");
        assertEquals("배달 신청", orderButton(detail));

        DetailBottomSheetDialog sheet = sheet(detail);
        ListView floors = sheet.getView().findViewById(R.id.floor_selection_view);
        // The floor list fills later; this member has one floor, shown as a bullet and the floor.
        waitUntil(() -> floors.getAdapter().getCount() == 1);
        assertEquals("•  7층", floors.getAdapter().getItem(0));
        floors.performItemClick(null, 0, 0);
        sheet.getView().findViewById(R.id.delivery_request_button).performClick();
        // The confirmation names the chosen floor.
        assertTrue(alertText().contains("배달 장소 : 7층"));
        tapAlert(R.id.ok_btn);
        waitUntil(() -> "주문내역 확인".equals(orderButton(detail)));
    }

    @Test
    public void deliveryMenuOutsideItsDeliveryHoursCanStillBeReserved() {
        // At 1610 this corner's button offers a reservation rather than delivery, and the
        // reservation still completes.
        fixAppClock(0, "1610");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        DetailActivity detail = open("10602");
        assertEquals("예약 신청", orderButton(detail));

        DetailBottomSheetDialog sheet = sheet(detail);
        pickFirstSlot(sheet);
        sheet.getView().findViewById(R.id.delivery_request_button).performClick();
        assertTrue(alertText(), alertText().startsWith("예약이 완료되었습니다."));
    }

    @Test
    public void orderButtonBranchesOnFloorHoursAndCompany() {
        // no floor yet: a delivery tap sends the member to the floor settings
        fixAppClock(0, "0900");
        // This member has no floor set, so a delivery tap shows the floor-update alert, and OK
        // opens the profile edit screen and finishes the detail.
        loginWithRequestLogin("newbie01@alpha.example", "newbie1234!");
        DetailActivity detail = open("10502");
        tap(detail, R.id.order_button);
        assertEquals(detail.getString(R.string.alert_floor_info_update_message), alertText());
        tapAlert(R.id.ok_btn);
        assertEquals(ModUserInfoActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertTrue(detail.isFinishing());

        // past the ordering hours: the windows are listed
        ShadowDialog.reset();
        // At 1100, past the 07:00~10:30 reservation window, opening the menu shows the
        // not-ordering-time alert with only the reservation window listed.
        fixAppClock(0, "1100");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        open("10501");
        String text = alertText();
        assertTrue(text, text.startsWith("지금은 예약/배달 신청 시간이 아닙니다.") && text.contains("예약 신청 가능 시간")
                && text.contains("07:00~10:30") && !text.contains("배달 신청 가능 시간"));

        // a company without ordering: no button, no alert
        ShadowDialog.reset();
        // For this company's member the order button is hidden, and even after idling no alert is
        // shown.
        loginWithRequestLogin("delta01@delta.example", "delta1234!");
        detail = open("10501");
        assertEquals(View.GONE, detail.findViewById(R.id.order_button).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shownAlert(null, ""));
    }

    @Test
    public void quickRatingAndDishReview() {
        fixAppClock(0, "1000");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        DetailActivity detail = open("10401");
        // Waits for the rating labels to load before tapping.
        waitUntil(() -> "최고예요".equals(((TextView) detail.findViewById(R.id.verygood_text)).getText().toString()));

        tap(detail, R.id.good_image);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms of looper time, keeps idling the main looper for half a second of wall time
        // so that work posted back to it runs before the images are checked.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tapped rating shows its selected drawable, while the very-good image stays normal.
        assertEquals(R.drawable.detail_good_selected, shadowOf(((ImageView) detail.findViewById(R.id.good_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.detail_verygood_normal, shadowOf(((ImageView) detail.findViewById(R.id.verygood_image)).getDrawable()).getCreatedFromResId());

        tap(detail, R.id.evaluate_image);
        DetailMenuReviewDialog review = shownDialog(DetailMenuReviewDialog.class);
        assertNotNull(review);
        RecyclerView rows = review.findViewById(R.id.menu_item_list);
        int dishes = menuOf("10401").getMenuItems().length;
        // One row per dish plus one extra row, whose opinion field is set below at index dishes;
        // the 5000-pixel height gives every row a child view.
        waitUntil(() -> rows.getAdapter().getItemCount() == dishes + 1);
        layOut(rows, 5000);

        // Submitting with nothing rated is refused with a prompt to choose an item.
        review.findViewById(R.id.submit_btn).performClick();
        assertEquals("평가 항목을 선택하세요.", alertText());
        tapAlert(R.id.ok_btn);

        View row = rows.getChildAt(0);
        // Opening the first dish row and tapping its first option marks that dish as rated.
        row.performClick();
        ((ViewGroup) row.findViewById(R.id.review_list)).getChildAt(0).performClick();
        assertEquals("평가완료", ((TextView) row.findViewById(R.id.state_label)).getText().toString());
        ((TextView) rows.getChildAt(dishes).findViewById(R.id.opinion_area)).setText("국이 조금 짜요");
        // With one dish rated and an opinion typed, submit succeeds and closes the dialog.
        review.findViewById(R.id.submit_btn).performClick();
        assertEquals("평가를 완료했습니다.", alertText());
        assertFalse(review.isShowing());
    }

    @Test
    public void closedDetailScreenNoLongerObservesTheMenus() throws Exception {
        fixAppClock(0, "0900");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                        .putExtra("detail_today_menu_load_data", menuOf("10501").getMenuKey())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the image fragment so that, after destroy, the test can look for it in the
        // observer table.
        Object image = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DetailImageFragment).findFirst().orElse(null);
        assertNotNull(image);
        controller.pause().stop().destroy();

        // Reads the private observersTbl by reflection; after destroy, the menuList entry must no
        // longer hold the image fragment.
        Field table = ObservedModel.class.getDeclaredField("observersTbl");
        table.setAccessible(true);
        assertFalse(((Map<String, List<?>>) table.get(DataManager.getInstance())).get("menuList").contains(image));
    }

    @Test
    public void countSelectorAndDialogsAnswerThePlainInput() {
        // A plain Activity hosts the widgets so they are tested outside the detail screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the count field cleared, then increase: counts from zero
        InfoSelector selector = InfoSelector.create("5000", 1, "3", activity);
        View root = selector.onCreateView(activity.getLayoutInflater());
        // With the count field empty, increase counts from zero and gives 1.
        type(root, R.id.item_count, "");
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is sent with no ACTION_UP, so increase reacts to the press itself.
        root.findViewById(R.id.increase).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(1, selector.getCount());

        // a short exception message is shown as it is
        DefaultDialog2.showException(activity, new Exception("서버에 연결할 수 없습니다."), null);
        assertEquals("서버에 연결할 수 없습니다.", alertText());

        // a tapped selectable item reaches the listener
        SelectionDialog dialog = new SelectionDialog(activity);
        // Both rows are tapped, but only B, built with true, reports its tap, giving position 1;
        // A, built with false, records nothing.
        dialog.setItems(new SelectionItem[] {new SelectionItem("A", false, null), new SelectionItem("B", true, "b")});
        List<Integer> picked = new ArrayList<>();
        dialog.setSelectionListener((item, position) -> picked.add(position));
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        layOut(list, 1000);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(List.of(1), picked);
    }
}
