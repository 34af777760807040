/*
 * Drives the snack (dagwa) ordering flow through the real screens: log in, open the snack screen,
 * pick a date, open an item's detail screen and its order bottom sheet, then fill the orderer info
 * dialog. The static helpers build on each other. pickDate runs choosePickerDate and then waits
 * for DataManager to hold a new menu list, and sheet chains detailIntent, launch and shownSheet.
 * The DataManager singleton carries the menu list between steps, and orders saved at the server
 * change what later date loads show, such as the sold-out mark. Other tests cover the price and
 * quantity rules, the D-1 cutoff, recreation of the sheet, stale screens and option row indices.
 */
package com.talnolix.hyundaicar.order;

import static com.talnolix.hyundaicar.order.OrderScreens.holdThenCancel;
import static com.talnolix.hyundaicar.order.OrderScreens.press;
import static com.talnolix.hyundaicar.order.OrderScreens.saveSnackOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.DagwaOptionMenuModel;
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.data.model.OrderMenuList;
import com.talnolix.hyundaicar.data.model.OrderMenuModel_mod;
import com.talnolix.hyundaicar.detail.DagwaDetailBottomSheetDialog;
import com.talnolix.hyundaicar.detail.DetailActivity_mod;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order snacks (dagwa) by date and AM/PM, with options, box option and orderer info. */
public class SnackOrdersTest extends AppTestBase {

    /** The date picker of the snack screen, set to the given yyyyMMdd. */
    static void pickDate(ReservationSalesFragment sales, String date) {
        // The wait compares references, so it ends only when a different OrderMenuList object has
        // been stored, not when the old one changes in place.
        final OrderMenuList before = DataManager.getInstance().getOrderMenuList();
        choosePickerDate(sales, date);
        waitUntil(() -> DataManager.getInstance().getOrderMenuList() != before);
    }

    /** Sets the date in the screen's date picker and confirms it. */
    static void choosePickerDate(ReservationSalesFragment sales, String date) {
        sales.getView().findViewById(R.id.reservation_date_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is cut as yyyy, MM and dd; the month has one taken off because DatePicker
        // months count from zero, so "03" becomes 2.
        picker.updateDate(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                Integer.parseInt(date.substring(6)));
        // updateDate only moves the picker; the positive button is what delivers the date to the
        // dialog's listener, which starts the screen's handling of the new date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static ReservationSalesFragment openSnacks(MainActivity main) {
        // Both conditions are awaited, so callers get the snack screen only once its first menu
        // list has also arrived in DataManager.
        openMyPageRow(main, R.id.mypage_reservation_dagwa);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.contents) instanceof ReservationSalesFragment
                && DataManager.getInstance().getOrderMenuList() != null);
        return (ReservationSalesFragment) main.getSupportFragmentManager().findFragmentById(R.id.contents);
    }

    static DagwaDetailBottomSheetDialog shownSheet(final DetailActivity_mod detail) {
        // The sheet is added through the detail screen's fragment manager under the tag
        // "bottomSheet"; its view stays null until the fragment has created it, hence the second
        // condition.
        detail.findViewById(R.id.order_button).performClick();
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("bottomSheet") != null
                && detail.getSupportFragmentManager().findFragmentByTag("bottomSheet").getView() != null);
        return (DagwaDetailBottomSheetDialog) detail.getSupportFragmentManager().findFragmentByTag("bottomSheet");
    }

    /** The detail screen's intent for a morning item on a date, as the item tile makes it after loading the item list. */
    static Intent detailIntent(MainActivity main, String date, String itemCode) {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read, since captured locals must be effectively final.
        final boolean[] loaded = {false};
        // The callback does not read the JSON; the item list is read afterwards from DataManager,
        // so this request is expected to have stored it there by the time onSucess runs.
        new HDClientService().requestSlsOrderList("001", date, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
                loaded[0] = true;
            }

            // Failure leaves the flag false, so the wait below never sees a loaded list.
            @Override
            public void onFailure(int code, String message) {
            }
        }, main);
        waitUntil(() -> loaded[0]);
        DagwaOrderMenuModel item = null;
        // The last menu with a matching item code wins; if none matches, item stays null and
        // building the intent below throws a NullPointerException.
        for (DagwaOrderMenuModel m : DataManager.getInstance().getOrderMenuList().getMenus()) {
            if (itemCode.equals(m.getUt_item_cd())) {
                item = m;
            }
        }
        // remainQty is taken from the item's sls_qty, next to the date and the menu key the detail
        // screen looks the item up by.
        return new Intent().putExtra("mDate", date)
                .putExtra("detail_order_menu_load_data", item.getMenuKey()).putExtra("remainQty", item.getSls_qty());
    }

    /** The order sheet of a morning item on a date, reached as the item tile does: item list, then its detail. */
    static DagwaDetailBottomSheetDialog sheet(MainActivity main, String date, String itemCode) {
        return shownSheet(launch(DetailActivity_mod.class, detailIntent(main, date, itemCode)));
    }

    /** The orderer info dialog showing; or null. */
    static DagwaInfoCheckDialog infoDialog() {
        return shownDialog(DagwaInfoCheckDialog.class);
    }

    @Test
    public void orderSnackFromTheDateAndItemThenDuplicateIsRefused() {
        MainActivity main = loginThroughLoginScreen("manager01@alpha.example", "manage1234!");
        ReservationSalesFragment sales = openSnacks(main);
        String date = todayPlusDays(3);
        pickDate(sales, date);
        ViewGroup table = sales.getView().findViewById(R.id.reserv_table_container);
        // Exactly one table row is expected for this date, and its first corner label names set A
        // as a morning item.
        waitUntil(() -> table.getChildCount() == 1);
        assertEquals("회의 다과 세트 A(오전 다과)", textOf(table.getChildAt(0), R.id.corner_label1));
        table.getChildAt(0).findViewById(R.id.menu_item1).performClick();
        // The intent that the tile click started is kept so the same item and date can be launched
        // a second time for the duplicate check.
        Intent detailIntent = nextStarted(main);
        DetailActivity_mod detail = launch(DetailActivity_mod.class, detailIntent);

        shownSheet(detail).getView().findViewById(R.id.dagwa_request_button).performClick();
        DagwaInfoCheckDialog info = infoDialog();
        View form = info.getWindow().getDecorView();
        type(form, R.id.dagwa_info_user, "김매니저");
        type(form, R.id.dagwa_info_place, "본관 3층 회의실");
        type(form, R.id.dagwa_info_dept, "총무팀");
        type(form, R.id.dagwa_info_naesun_tel, "1234");
        type(form, R.id.dagwa_info_phone, "01012345678");
        // The five fields are filled before submitting, so the completion alert is the one
        // expected.
        info.findViewById(R.id.dagwa_submit_btn2).performClick();
        Dialog done = nextAlert(null);
        assertEquals("다과 예약이 완료되었습니다.", messageOf(done));
        done.findViewById(R.id.ok_btn).performClick();
        // Confirming the completion alert closes the detail screen.
        waitUntil(() -> detail.isFinishing());

        DetailActivity_mod again = launch(DetailActivity_mod.class, detailIntent);
        // On the second attempt the order button raises the refusal before any sheet appears,
        // because the same date and time slot already has this member's order.
        again.findViewById(R.id.order_button).performClick();
        Dialog refusal = nextAlert(done);
        assertEquals("이미 해당 일자, 같은 시간대에 주문하신 다과가 있습니다.", messageOf(refusal));
        refusal.findViewById(R.id.ok_btn).performClick();
        // After the first refusal is confirmed, a second alert with the same text follows, and its
        // base context is the new detail screen itself; no bottom sheet is added.
        Dialog own = nextAlert(refusal);
        assertEquals(messageOf(refusal), messageOf(own));
        assertEquals(again, ((android.content.ContextWrapper) own.getContext()).getBaseContext());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("bottomSheet"));
    }

    @Test
    public void boxPriceAndOptionQuantitiesMustAddUp() throws Exception {
        MainActivity main = loginThroughLoginScreen("admin01@alpha.example", "super1234!");
        View rice = sheet(main, todayPlusDays(4), "000003").getView();
        // Item 000003 starts at a unit price of 6,000. Choosing radio2 raises it to 8,000, and
        // price_field is that price times the default 10 sets: 8,000 × 10 = 80,000, then 6,000 ×
        // 10 = 60,000 after going back to radio1.
        assertEquals("6,000", textOf(rice, R.id.total_price));
        rice.findViewById(R.id.radio2).performClick();
        assertEquals("8,000", textOf(rice, R.id.total_price));
        assertEquals("80,000", textOf(rice, R.id.price_field));
        rice.findViewById(R.id.radio1).performClick();
        assertEquals("60,000", textOf(rice, R.id.price_field));

        View plain = sheet(main, todayPlusDays(4), "000001").getView();
        // For item 000001, radio2 leaves the unit price at 6,000, so the extra for the box depends
        // on the item.
        plain.findViewById(R.id.radio2).performClick();
        assertEquals("6,000", textOf(plain, R.id.total_price));
        // Pressing minus at the minimum of 10 shows the minimum-quantity alert and leaves the
        // count at 10.
        press(plain.findViewById(R.id.decrease));
        Dialog least = nextAlert(null);
        assertEquals("다과는 수량10개 이상부터 예약가능합니다.", messageOf(least));
        least.dismiss();
        assertEquals("10", textOf(plain, R.id.item_count));
        // With the order count emptied, the option plus cannot lift DRK1 above 0, and the request
        // still fails the equal-quantities check.
        type(plain, R.id.item_count, "");
        plain.findViewWithTag("DRK1").findViewById(R.id.op_increase).performClick();
        assertEquals("0", textOf(plain.findViewWithTag("DRK1"), R.id.op_item_count));
        plain.findViewById(R.id.dagwa_request_button).performClick();
        Dialog cleared = nextAlert(null);
        assertEquals("주문수량과 옵션수량은 동일해야합니다.\n수량을 수정해주시기 바랍니다.", messageOf(cleared));
        cleared.dismiss();
        type(plain, R.id.item_count, "10");

        // With the count back at 10, one extra DRK1 unit makes the drink options total more than
        // the order, which gives the mismatch alert.
        plain.findViewWithTag("DRK1").findViewById(R.id.op_increase).performClick();
        plain.findViewById(R.id.dagwa_request_button).performClick();
        Dialog unequal = nextAlert(null);
        assertEquals("주문수량과 옵션수량은 동일해야합니다.\n수량을 수정해주시기 바랍니다.", messageOf(unequal));
        // Plus makes the count 11, giving 6,000 × 11 = 66,000. DRK0 follows the count to 11 and
        // DRK1 drops to 0, so the drinks again total 11.
        press(plain.findViewById(R.id.increase));
        assertEquals("11", textOf(plain, R.id.item_count));
        assertEquals("66,000", textOf(plain, R.id.price_field));
        assertEquals("11", textOf(plain.findViewWithTag("DRK0"), R.id.op_item_count));
        assertEquals("0", textOf(plain.findViewWithTag("DRK1"), R.id.op_item_count));
        // Moving one bread unit from BRD0 to BRD1 keeps the bread total at 11, so the request
        // passes and the info dialog opens.
        plain.findViewWithTag("BRD0").findViewById(R.id.op_decrease).performClick();
        plain.findViewWithTag("BRD1").findViewById(R.id.op_increase).performClick();
        plain.findViewById(R.id.dagwa_request_button).performClick();
        assertTrue(infoDialog() != null);
        infoDialog().dismiss();
        holdThenCancel(plain.findViewById(R.id.increase), plain.findViewById(R.id.item_count));
    }

    @Test
    public void theSheetKeepsItsItemAndDateWhenTheScreenIsRecreated() {
        MainActivity main = loginThroughLoginScreen("admin01@alpha.example", "super1234!");
        Intent intent = detailIntent(main, todayPlusDays(4), "000001");
        // Shown as the detail screen shows it, on a screen whose own pages come back when it is recreated.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        DagwaDetailBottomSheetDialog shown = DagwaDetailBottomSheetDialog.getInstance();
        shown.setMenu(DataManager.getInstance().getOrderMenuList().getMenu(intent.getStringExtra("detail_order_menu_load_data")));
        shown.setmDate(intent.getStringExtra("mDate"));
        shown.show(host.get().getSupportFragmentManager(), "bottomSheet");
        waitUntil(() -> shown.getView() != null);
        host.recreate();
        // After recreation, the fragment found by its tag is a new instance, so the item name and
        // a working request button show that menu and date survived.
        DagwaDetailBottomSheetDialog sheet = (DagwaDetailBottomSheetDialog) host.get().getSupportFragmentManager().findFragmentByTag("bottomSheet");
        waitUntil(() -> sheet.getView() != null);
        assertEquals("회의 다과 세트 A", textOf(sheet.getView(), R.id.remainText));
        sheet.getView().findViewById(R.id.dagwa_request_button).performClick();
        assertTrue(infoDialog() != null);
    }

    @Test
    public void ordersCloseAtElevenTheDayBefore() {
        MainActivity main = loginThroughLoginScreen("secretary01@beta.example", "secret1234!");
        View sheet = sheet(main, todayPlusDays(1), "000001").getView();
        // With the app clock fixed at 1100, an order for the next day is still accepted and opens
        // the info dialog; at 1101 the cutoff alert shows instead.
        fixAppClock(0, "1100");
        sheet.findViewById(R.id.dagwa_request_button).performClick();
        DagwaInfoCheckDialog info = infoDialog();
        info.dismiss();

        fixAppClock(0, "1101");
        sheet.findViewById(R.id.dagwa_request_button).performClick();
        assertEquals("다과예약은 D-1일 11시까지만 주문가능합니다.", messageOf(nextAlert(null)));
        assertNull(infoDialog());
    }

    @Test
    public void aSlotWithTwoOrdersIsMarkedSoldOut() throws Exception {
        MainActivity main = loginThroughLoginScreen("delta01@delta.example", "delta1234!");
        ReservationSalesFragment sales = openSnacks(main);
        TextView morning = sales.getView().findViewById(R.id.radio1);
        TextView afternoon = sales.getView().findViewById(R.id.radio2);
        // Orders saved straight at the server by two members fill the morning slot of the same
        // date.
        saveSnackOrder("user01@alpha.example", todayPlusDays(5));
        pickDate(sales, todayPlusDays(5));
        waitUntil(() -> "오전".equals(morning.getText().toString()));

        saveSnackOrder("admin01@alpha.example", todayPlusDays(5));
        // Moving to another date and back forces a new menu list, since pickDate waits for a
        // different list object, so the second saved order is reflected.
        pickDate(sales, todayPlusDays(6));
        pickDate(sales, todayPlusDays(5));
        waitUntil(() -> "오전(SoldOut)".equals(morning.getText().toString()));
        assertEquals("오후", afternoon.getText().toString());
    }

    @Test
    public void anItemWithoutOptionsParsesAndEqualItemsAreEqual() {
        JSONObject item = new JSONObject();
        item.put("evt_reg_cd", "000001");
        item.put("ut_item_nm", "쿠키 세트");
        // JSON without an optList gives an empty option array rather than null.
        assertEquals(0, new DagwaOrderMenuModel(item).getOptList().length);
        // Two models built from the same JSON are expected to be equal, so equality is by value.
        assertEquals(new OrderMenuModel_mod(item), new OrderMenuModel_mod(item));
    }

    @Test
    public void leavingTheScreenOrAPastOrEmptyDateLeavesNoStaleDateOrMenus() {
        MainActivity main = loginThroughLoginScreen("user01@alpha.example", "test1234!");
        ReservationSalesFragment leftScreen = openSnacks(main);
        ViewGroup left = leftScreen.getView().findViewById(R.id.reserv_table_container);
        waitUntil(() -> left.getChildCount() == 1);
        // Opening another page leaves the snack screen, whose menu request is then run again below
        // while it is no longer shown.
        openMyPageRow(main, R.id.dagwa_list);
        // a menu answer that arrives after the screen was left fills nothing
        leftScreen.requestDetailData("001", leftScreen.finalDate);
        settle();
        ReservationSalesFragment sales = openSnacks(main);
        ViewGroup table = sales.getView().findViewById(R.id.reserv_table_container);
        waitUntil(() -> table.getChildCount() == 1);
        // The left screen's table still holds only its single row, so the late answer added
        // nothing to it.
        assertEquals(1, left.getChildCount());

        // Choosing yesterday shows the past-date alert.
        choosePickerDate(sales, todayPlusDays(-1));
        Dialog past = nextAlert(null);
        assertEquals("지난 날짜는 예약할 수 없습니다.", messageOf(past));
        past.findViewById(R.id.ok_btn).performClick();
        // Reopening the picker shows today, so the refused date was not kept.
        sales.getView().findViewById(R.id.reservation_date_btn).performClick();
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(todayPlusDays(0), String.format("%04d%02d%02d", again.getDatePicker().getYear(),
                again.getDatePicker().getMonth() + 1, again.getDatePicker().getDayOfMonth()));
        again.dismiss();

        // Loading a date 61 days ahead gives an empty table; storing the same list in DataManager
        // again must not bring rows back.
        pickDate(sales, todayPlusDays(61));
        waitUntil(() -> table.getChildCount() == 0);
        DataManager.getInstance().setOrderMenuList(DataManager.getInstance().getOrderMenuList());
        assertEquals(0, table.getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachOptionRowKeepsItsOwnIndex() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Rows are made with indices 1 and 2 and no menu models, and both are added to the same
        // container.
        DagwaOptionReservationRowItem first = DagwaOptionReservationRowItem.create(host, null, null, 1);
        DagwaOptionReservationRowItem second = DagwaOptionReservationRowItem.create(host, null, null, 2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first)
                .add(android.R.id.content, second).commitNow();
        first.getView().findViewById(R.id.op_increase).performClick();
        // The toast ends with 1, the first row's own index, not the second's.
        assertEquals("---1", ShadowToast.getTextOfLatestToast());
        JSONObject drink = new JSONObject();
        drink.put("opt_item_ty_nm", "음료");
        first.mOptionMenu = new DagwaOptionMenuModel(drink);
        // Once given an option model, a "sls" data change fills the description from
        // opt_item_ty_nm and the sequence from the row's index.
        first.didChangeDataForKey("sls", null);
        assertEquals("음료", textOf(first.getView(), R.id.dagwa_list_desc));
        assertEquals("1", textOf(first.getView(), R.id.dagwa_list_seq));
    }
}
