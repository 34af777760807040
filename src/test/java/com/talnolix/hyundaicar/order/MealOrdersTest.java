/*
 * Covers the user's meal orders. reserve sends an order through the client service and waits until
 * it shows among today's orders. firstRow and shownList then wait for the list screens to load
 * before reading rows. The tests fix the app clock to decide whether an order row offers cancel or
 * receipt confirmation, cancel an order and switch between today and the older ranges. They also
 * reach the order list from the detail screen to confirm receipt.
 */
package com.talnolix.hyundaicar.order;

import static com.talnolix.hyundaicar.order.OrderScreens.PASSWORD;
import static com.talnolix.hyundaicar.order.OrderScreens.USER;
import static com.talnolix.hyundaicar.order.OrderScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.OrderInfo;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.detail.DetailActivity;
import com.talnolix.hyundaicar.network.HDClientService;

import org.junit.Test;

/** My meal orders (today / 15 / 90 days), cancel, confirm receipt. */
public class MealOrdersTest extends AppTestBase {

    /** Reserves the first time slot of today's menu of a corner, as the detail screen's sheet does. */
    static TodayMenuModel reserve(MainActivity main, final String corner) {
        // The order is sent straight through the client service rather than the screens; the wait
        // scans today's orders for one at this corner, so the method returns only once the order
        // is stored locally.
        TodayMenuModel menu = menuOf(corner);
        new HDClientService().requestOrder(menu, 2, null, 0, "1", 1, 0, null, main);
        waitUntil(() -> {
            for (OrderInfo o : DataManager.getInstance().getTodayOrders()) {
                if (corner.equals(o.getConerDispUniqNo())) {
                    return true;
                }
            }
            return false;
        });
        return menu;
    }

    static View firstRow(OrderListFragment list, final String countText) {
        // The count label's text, such as the total of 1, shows that the list has reloaded; the
        // result fragment's view must exist too before its first row is read.
        final TextView count = list.getView().findViewById(R.id.order_count_label);
        waitUntil(() -> countText.equals(count.getText().toString()) && list.mResultFragment.getView() != null);
        return row((RecyclerView) list.mResultFragment.getView().findViewById(R.id.recycler_view), 0);
    }

    static OrderListFragment shownList(final androidx.fragment.app.FragmentActivity activity, final int container) {
        // The fragment is added asynchronously, so the container is polled until it holds an
        // OrderListFragment.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(container) instanceof OrderListFragment);
        return (OrderListFragment) activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** The orderer line among the order row's detail lines. */
    static void assertOrderer(String expected, View row) {
        // Each child of the detail container is one line; the lines are joined with newlines and
        // the expected text plus a newline must appear, so it matches up to a line end, and a
        // failure prints every line.
        ViewGroup lines = row.findViewById(R.id.order_detail);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown.append(((TextView) lines.getChildAt(i)).getText()).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains(expected + "\n"));
    }

    @Test
    public void myPageOrdersCancelTodaysAndShowOlderRanges() {
        // The clock is fixed at 0800, well before the cutoff the last test checks, so the row
        // offers cancel.
        fixAppClock(0, "0800");
        MainActivity main = loginThroughLoginScreen(USER, PASSWORD);
        reserve(main, "10501");
        openMyPageRow(main, R.id.order_list);
        OrderListFragment list = shownList(main, R.id.contents);

        View reserved = firstRow(list, "총 1건");
        assertOrderer("주문자 : 김일반(A1001)", reserved);
        // The same button serves cancel and receipt confirmation; its label tells which one the
        // row offers.
        Button cancel = reserved.findViewById(R.id.cancel_button);
        assertEquals("예약 취소", cancel.getText().toString());
        cancel.performClick();
        Dialog confirm = nextAlert(null);
        confirm.findViewById(R.id.yes_btn).performClick();
        assertEquals("주문이 취소되었습니다.", messageOf(nextAlert(confirm)));
        firstRow(list, "총 0건");
        waitUntil(() -> DataManager.getInstance().getTodayOrders().length == 0);

        // The older ranges list the fixture's past orders, 2 and then 3 of them, and their rows
        // have no cancel button at all.
        list.getView().findViewById(R.id.radio2).performClick();
        firstRow(list, "총 2건");
        assertTrue(list.mResultFragment instanceof OldOrderFragment);
        View order = row((RecyclerView) list.mResultFragment.getView().findViewById(R.id.recycler_view), 1);
        assertNull(order.findViewById(R.id.cancel_button));
        list.getView().findViewById(R.id.radio3).performClick();
        firstRow(list, "총 3건");
        // Back on today, the cancelled order no longer appears and the today fragment is shown
        // again.
        list.getView().findViewById(R.id.radio1).performClick();
        firstRow(list, "총 0건");
        assertTrue(list.mResultFragment instanceof TodayOrderFragment);
    }

    @Test
    public void checkOrderFromDetailConfirmsReceipt() {
        fixAppClock(0, "1140");
        MainActivity main = loginThroughLoginScreen("manager01@alpha.example", "manage1234!");
        TodayMenuModel menu = reserve(main, "10506");
        DetailActivity detail = launch(DetailActivity.class,
                new Intent().putExtra("detail_today_menu_load_data", menu.getMenuKey()));
        Button check = detail.findViewById(R.id.order_button);
        assertEquals("주문내역 확인", check.getText().toString());
        check.performClick();
        // Starting an activity only records its intent in Robolectric, so the intent the detail
        // screen sent is launched here.
        OrderListActivity orders = launch(OrderListActivity.class, nextStarted(detail));
        OrderListFragment list = shownList(orders, R.id.contents);

        View reserved = firstRow(list, "총 1건");
        assertOrderer("주문자 : 이담당(A1002)", reserved);
        Button receive = reserved.findViewById(R.id.cancel_button);
        assertEquals("수령 확인", receive.getText().toString());
        receive.performClick();
        // The row is looked up again on every check, since confirming reloads the list and the old
        // row view may be replaced.
        waitUntil(() -> "수령 완료".equals(((Button) firstRow(list, "총 1건").findViewById(R.id.cancel_button)).getText().toString()));
    }

    @Test
    public void cancelOnlyUntilTheCancelWindowEnds() {
        // The same order is read one minute before and one minute after 1700: first it offers
        // cancel, then receipt confirmation.
        fixAppClock(0, "1659");
        MainActivity main = loginThroughLoginScreen("admin01@alpha.example", "super1234!");
        reserve(main, "10602");
        OrderListFragment list = shownList(launch(OrderListActivity.class, null), R.id.contents);
        assertEquals("예약 취소", ((Button) firstRow(list, "총 1건").findViewById(R.id.cancel_button)).getText().toString());

        fixAppClock(0, "1701");
        list = shownList(launch(OrderListActivity.class, null), R.id.contents);
        assertEquals("수령 확인", ((Button) firstRow(list, "총 1건").findViewById(R.id.cancel_button)).getText().toString());
    }
}
