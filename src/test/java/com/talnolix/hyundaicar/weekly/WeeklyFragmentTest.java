/*
 * Covers the weekly menu screen and the WeeklyMenuList model behind it. A regular login sees the
 * week grid, with one column per date in the list and corners running from breakfast to dinner,
 * and no executive button. A secretary login gets the button, which opens ExcecutiveSupportDialog.
 * The dialog loads its days asynchronously, so the tests wait for its five rows before reading
 * them, and a switch turned on and submitted reads YES when the dialog opens again.
 */
package com.talnolix.hyundaicar.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.WeeklyMenuList;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class WeeklyFragmentTest extends AppTestBase {

    @Test
    public void weekGridHasTheWeekdaysAndCornersOfEachMeal() {
        fixAppClock(0, "1000");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        MainActivity main = launch(MainActivity.class, null);
        openMyPageRow(main, R.id.mypage_weekly_menu);

        // The executive button stays in the layout but is hidden from a user who is not a
        // secretary.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.executive_btn).getVisibility());
        // The first day label is Monday of the current week, formatted as "MM월 dd일 (E)" in the
        // default locale.
        assertEquals(new SimpleDateFormat("MM월 dd일 (E)").format(new TimeModel().getMondayOfWeek()),
                ((TextView) main.findViewById(R.id.day_label1)).getText().toString());
        ViewGroup days = main.findViewById(R.id.weekly_menu_contents);
        // There is one child per date of the loaded weekly list, so the grid follows whatever week
        // the server sent.
        assertEquals(DataManager.getInstance().getWeeklyMenuList().getDates().length, days.getChildCount());
        // Monday: the 7 corners, breakfast first
        ViewGroup monday = (ViewGroup) days.getChildAt(0);
        // Monday has seven corners, checked at both ends by the meal label's prefix.
        assertEquals(7, monday.getChildCount());
        assertTrue(((TextView) monday.getChildAt(0).findViewById(R.id.day_menu_meal)).getText().toString().startsWith("조식"));
        assertTrue(((TextView) monday.getChildAt(6).findViewById(R.id.day_menu_meal)).getText().toString().startsWith("석식"));
        // Each corner lists its dishes as text views inside corner_items.
        assertEquals("쌀밥", ((TextView) ((ViewGroup) monday.getChildAt(0).findViewById(R.id.corner_items)).getChildAt(0)).getText().toString());
    }

    @Test
    public void loadingAWeekAgainReplacesItsCorners() throws Exception {
        // Single quotes become double quotes before parsing, so the literal needs no escapes.
        JSONObject week = (JSONObject) new JSONParser().parse(("{'sectary_yn':'N','svrdayList':[{'svr_day':'20240108','subList':"
                + "[{'svr_day':'20240108','dsply_nm':'중식 한식','rcp_nm':'쌀밥','meald_cd':'2','coner_cd':'10501'}]}]}").replace('\'', '"'));
        WeeklyMenuList list = new WeeklyMenuList(week);
        // Loading the same week a second time must leave one corner holding one dish; appending
        // would give 2.
        list.setProperties(week);
        assertEquals(1, list.getCorners().size());
        assertEquals(1, list.getCorners().get(0).menus[0].size());
    }

    @Test
    public void secretaryChecksExecutiveSupportDays() {
        fixAppClock(0, "1000");
        // The secretary login is what makes the executive button visible.
        loginWithRequestLogin("secretary01@beta.example", "secret1234!");
        MainActivity main = launch(MainActivity.class, null);
        openMyPageRow(main, R.id.mypage_weekly_menu);
        assertEquals(View.VISIBLE, main.findViewById(R.id.executive_btn).getVisibility());
        // a tap on submit before the days arrive closes the dialog
        main.findViewById(R.id.executive_btn).performClick();
        Dialog early = shownDialog(ExcecutiveSupportDialog.class);
        early.findViewById(R.id.submit).performClick();
        // Closing is checked by polling, because the dialog dismisses itself after the tap.
        waitUntil(() -> !early.isShowing());

        main.findViewById(R.id.executive_btn).performClick();
        Dialog dialog = shownDialog(ExcecutiveSupportDialog.class);
        assertNotNull(dialog);
        ViewGroup contents = dialog.findViewById(R.id.contents);
        // The five day rows arrive from the server after the dialog opens, so the test waits for
        // them before reading.
        waitUntil(() -> contents.getChildCount() == 5);
        TextView first = contents.getChildAt(0).findViewById(R.id.toggle_switch);
        // Each day's switch is a TextView that flips between "NO" and "YES" on a tap.
        assertEquals("NO", first.getText().toString());
        first.performClick();
        assertEquals("YES", first.getText().toString());
        // Submit sends the choice and closes the dialog.
        dialog.findViewById(R.id.submit).performClick();
        waitUntil(() -> !dialog.isShowing());

        // opened again: the server kept the choice
        main.findViewById(R.id.executive_btn).performClick();
        Dialog again = shownDialog(ExcecutiveSupportDialog.class);
        ViewGroup list = again.findViewById(R.id.contents);
        waitUntil(() -> list.getChildCount() == 5);
        assertEquals("YES", ((TextView) list.getChildAt(0).findViewById(R.id.toggle_switch)).getText().toString());
    }
}
