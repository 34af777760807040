/*
 * Exercises the data models directly, with no screen: DataManager's meal of the hour,
 * TodayMenuList's fallback to a meal that has menus and its padding into columns, and
 * TodayMenuModel's ordering windows and remaining counts. JSON is written with single quotes,
 * turned into real JSON by json, and parsed with json-simple. Each check sets the clock with
 * fixAppClock first, because the rules read the app's current time instead of taking it as an
 * argument.
 */
package com.talnolix.hyundaicar.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

/** The rules under the menu screens: meal of the hour, ordering windows, remaining counts. */
public class TodayMenuRulesTest extends AppTestBase {

    /**
     * Swaps every single quote for a double quote before parsing, so literals need no escapes, but
     * no value can hold an apostrophe.
     */
    static JSONObject json(String text) throws Exception {
        return (JSONObject) new JSONParser().parse(text.replace('\'', '"'));
    }

    /**
     * Builds one menu entry whose meal is given only by its display name; the corner id fills both
     * unique numbers, and the detail list is empty.
     */
    static String menu(String corner, String meal) {
        return "{'wkly_mnu_coner_uniq_no':'" + corner + "','wkly_mnu_meald_uniq_no':'1','coner_disp_uniq_no':'" + corner
                + "','meald_dsply_nm':'" + meal + "','todayMenuDtList':[]}";
    }

    /**
     * Called with no arguments, it yields an empty todayList, which is used below for the no-menu
     * case.
     */
    static TodayMenuList list(String... menus) throws Exception {
        return new TodayMenuList(json("{'todayList':[" + String.join(",", menus) + "]}"));
    }

    @Test
    public void mealOfTheHourAndTheFallbackToAMealWithMenus() throws Exception {
        // Read pairwise with meals: 07:44 is still breakfast and 07:45 is lunch, 12:59 is lunch
        // and 13:00 is dinner, so each boundary minute belongs to the later meal.
        String[] hours = {"0000", "0744", "0745", "1259", "1300", "2359"};
        int[] meals = {0, 0, 1, 1, 2, 2};
        for (int i = 0; i < hours.length; i++) {
            fixAppClock(0, hours[i]);
            assertEquals(hours[i], meals[i], DataManager.getInstance().getCurrentTime().getMealTime());
        }

        TodayMenuList noDinner = list(menu("1", "조식"), menu("2", "중식"), menu("3", "중식"));
        fixAppClock(0, "1900");
        // At 19:00 the hour says dinner, but this list has none, so it falls back to lunch (1),
        // whose two entries become the current menus and corners.
        assertEquals(1, noDinner.getAvailableMealTime());
        assertEquals(2, noDinner.getCurrentMenus().length);
        assertEquals(2, noDinner.getCurrentCorners().size());
        TodayMenuList dinnerOnly = list(menu("4", "석식"));
        fixAppClock(0, "0700");
        // At 07:00 the hour says breakfast, but only dinner exists, so the fallback reaches
        // forward to 2; with no menus at all the result is 0.
        assertEquals(2, dinnerOnly.getAvailableMealTime());
        assertEquals(0, list().getAvailableMealTime());
        assertEquals(0, new TodayMenuList().getCurrentMenus().length);
        // unknown meal names count as breakfast; each meal's tiles are padded to full rows
        assertEquals(0, new TodayMenuModel(json(menu("5", "야식"))).getMealTime());
        // Breakfast's single tile is padded with a placeholder to fill a row of two, and lunch
        // already fills one row, so 2 + 2 gives 4, with the placeholder at index 1.
        assertEquals(2 + 2, noDinner.getColumnMenus(2).length);
        assertTrue(noDinner.getColumnMenus(2)[1].isPlaceHolder());
    }

    @Test
    public void orderingWindowsIncludeTheirEndsAndCountsAreWhatIsLeft() throws Exception {
        TodayMenuModel menu = new TodayMenuModel(json("{'rese_yn':'Y','deli_yn':'Y','rese_str_tm':'0700','rese_end_tm':'1030',"
                + "'deli_rese_str_tm':'0700','deli_rese_end_tm':'1000','can_str_tm':'0700','can_end_tm':'1100',"
                + "'rese_strg_qty':50,'rese_qty':12,'deli_strg_qty':30,'deli_qty':30,'todayMenuDtList':[],"
                + "'reseTimeList':[{'rese_seq':'1','str_tm':'1130','end_tm':'1200','rest_cnt':3}]}"));
        // Windows include both ends: reservation is closed at 06:59 and open at 07:00.
        fixAppClock(0, "0659");
        assertFalse(menu.canReserve());
        fixAppClock(0, "0700");
        assertTrue(menu.canReserve() && menu.canDeliver());
        fixAppClock(0, "1000");
        assertTrue(menu.canDeliver());
        // 10:01 is past delivery's 10:00 end but inside reservation's 10:30 end and cancellation's
        // 11:00 end.
        fixAppClock(0, "1001");
        assertTrue(menu.canReserve() && !menu.canDeliver() && menu.canCancelReserve());
        fixAppClock(0, "1031");
        assertFalse(menu.canReserve());
        fixAppClock(0, "1130");
        // Pickup seq "1" runs from 11:30 to 12:00; seq "2" is not in the list, so it gives false.
        assertTrue(menu.canReceiveMeal("1") && !menu.canReceiveMeal("2"));
        // Remaining counts are stock minus taken: 50 - 12 = 38 for reservations and 30 - 30 = 0
        // for delivery.
        assertEquals(38, menu.getRemainedReservationsCount());
        assertEquals(0, menu.getRemainedDeliverysCount());

        TodayMenuModel closed = new TodayMenuModel(json("{'rese_yn':'N','deli_yn':'N','rese_str_tm':'0000','rese_end_tm':'2359','todayMenuDtList':[]}"));
        // With both flags set to 'N', nothing is allowed even though the window spans the whole
        // day; with no congestion field, the code comes out as 1.
        assertFalse(closed.canReserve() || closed.canDeliver());
        assertEquals(1, closed.getCongestionStatCd());
        // Date.getDay numbers Sunday as 0, so 1 confirms a Monday.
        assertEquals(1, new TimeModel(new java.util.Date()).getMondayOfWeek().getDay());
    }
}
