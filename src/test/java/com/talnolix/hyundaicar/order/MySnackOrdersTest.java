/*
 * Checks the user's snack order list reached from my page. A saved order two days ahead is listed
 * with one closed order from the fixture. The test switches the range and back, then checks that
 * no order is listed twice. It then expands the open order and cancels it through the alert. A
 * last tap on the closed row, now in the first place, must raise nothing.
 */
package com.talnolix.hyundaicar.order;

import static com.talnolix.hyundaicar.order.OrderScreens.PASSWORD;
import static com.talnolix.hyundaicar.order.OrderScreens.USER;
import static com.talnolix.hyundaicar.order.OrderScreens.row;
import static com.talnolix.hyundaicar.order.OrderScreens.saveSnackOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My snack orders (7 / 31 days), expand a row, cancel until 11:00 the day before. */
public class MySnackOrdersTest extends AppTestBase {

    @Test
    public void expandAndCancelAnOrderThatIsNotClosed() throws Exception {
        final MainActivity main = loginThroughLoginScreen(USER, PASSWORD);
        // Two days ahead is before the cutoff of 11:00 the day before, so this order can still be
        // cancelled.
        saveSnackOrder(USER, todayPlusDays(2));
        openMyPageRow(main, R.id.dagwa_list);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.contents) instanceof FavoriteSalesListFragment);
        FavoriteSalesListFragment list = (FavoriteSalesListFragment) main.getSupportFragmentManager().findFragmentById(R.id.contents);
        final RecyclerView rows = list.getView().findViewById(R.id.result_section);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // a quick switch to 31 days and back lists each order once
        list.getView().findViewById(R.id.radio2).performClick();
        list.getView().findViewById(R.id.radio1).performClick();
        // After the quick switch, pending loads are settled so a late answer for the longer range
        // would show up in the count.
        settle();
        assertEquals(2, rows.getAdapter().getItemCount());

        View fresh = row(rows, 0);
        assertEquals("회의 다과 세트 A 10세트", textOf(fresh, R.id.favorite_desc2));
        assertEquals("취소하기", textOf(fresh, R.id.favorite_btn));
        assertEquals("마감", textOf(row(rows, 1), R.id.favorite_btn));
        fresh.findViewById(R.id.contents).performClick();
        ViewGroup options = fresh.findViewById(R.id.detail_contents);
        assertEquals(View.VISIBLE, options.getVisibility());
        assertEquals(5, options.getChildCount());
        ViewGroup orderer = fresh.findViewById(R.id.detail_contents2);
        assertEquals("예약자 : 홍길동       내선번호 : 1234", textOf(orderer.getChildAt(0), R.id.textVires_list_desc1));

        // Cancelling shows both an alert and a toast, and their wordings differ by one space.
        fresh.findViewById(R.id.favorite_btn).performClick();
        Dialog done = nextAlert(null);
        assertEquals("선택하신 다과 예약이 취소되었습니다.", messageOf(done));
        assertEquals("선택하신 다과예약이 취소되었습니다.", ShadowToast.getTextOfLatestToast());
        done.findViewById(R.id.ok_btn).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("마감", textOf(row(rows, 0), R.id.favorite_btn));
        // the closed row's button, bound where the cancellable one was, sends no cancel
        row(rows, 0).findViewById(R.id.favorite_btn).performClick();
        settle();
        // No alert may appear after the closed row's tap.
        assertNull(shownAlert(null, ""));
    }
}
