/*
 * Exercises the notice board against the stub server: the list opened plain or at a given notice,
 * the detail screen looked up by notice number, paging when the list is scrolled to its end, the
 * small embedded list surviving detach and attach, and the one-week NEW rule shared by notices and
 * feedback posts. The rows and row helpers are static because the security-notice and feedback
 * tests import them. rows lays the list out before returning it, since a RecyclerView creates
 * child rows only after layout. Several tests first open the list without extras, read a notice's
 * number from the fragment's items and reuse it in a second launch.
 */
package com.talnolix.hyundaicar.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;
import com.talnolix.hyundaicar.data.model.board.UserFeedbackListItem;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;

import stubserver.StubServer;

public class NoticeTest extends AppTestBase {

    /** The rows the list shows now, laid out on a phone-sized screen. */
    static RecyclerView rows(android.app.Activity activity) {
        // Callers from other tests pass their own activities, so this works only where their list
        // also carries the notice_list id.
        RecyclerView list = activity.findViewById(R.id.notice_list);
        // Without layout the list has no child views; the 1920-pixel height decides how many rows
        // get children, so the row counts in the tests depend on it.
        layOut(list, 1920);
        return list;
    }

    /**
     * Searches only rows that currently exist as children and returns the first whose title
     * contains the text, so a row scrolled off screen fails with an AssertionError.
     */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void noticesOpenAtTheTappedItemWithNewBadgesAndExpandOnTap() {
        NoticeActivity fromMyPage = launch(NoticeActivity.class, null);
        // Waits for the five notices the stub server seeds for the default list.
        waitUntil(() -> rows(fromMyPage).getChildCount() == 5);
        NoticeFragment fragment = (NoticeFragment) fromMyPage.getSupportFragmentManager().findFragmentById(R.id.contents);
        // The number is read from the loaded items rather than written in, so the test follows
        // whatever number the stub server gave that notice.
        String special = fragment.mItems.get(1).getUnqueNo();

        // The home notice pager opens the list at the tapped notice.
        NoticeActivity activity = launch(NoticeActivity.class,
                new Intent().putExtra(NoticeActivity.EXTRA_ITEM_SEQ, special));
        waitUntil(() -> rows(activity).getChildCount() == 5);
        RecyclerView list = rows(activity);
        // The notice named by the extra opens expanded with its text and one image, and its badge
        // reads NEW because it is less than a week old.
        View opened = row(list, "이번 주 특식 안내");
        assertEquals(View.VISIBLE, opened.findViewById(R.id.contents).getVisibility());
        assertEquals("목요일 중식에 특식이 제공됩니다.", textOf(opened, R.id.desc));
        assertEquals(1, ((LinearLayout) opened.findViewById(R.id.images)).getChildCount());
        assertEquals("NEW", textOf(opened, R.id.badge));
        // An older notice stays collapsed and its badge shows its date as three two-digit fields
        // joined by dashes instead of NEW.
        View older = row(list, "배달 주문 층 정보 확인 요청");
        assertEquals(View.GONE, older.findViewById(R.id.contents).getVisibility());
        assertTrue(textOf(older, R.id.badge).matches("\\d\\d-\\d\\d-\\d\\d"));

        // Tapping another row expands it and collapses the one that was opened from the extra.
        older.performClick();
        assertEquals(View.VISIBLE, older.findViewById(R.id.contents).getVisibility());
        assertEquals(View.GONE, opened.findViewById(R.id.contents).getVisibility());
    }

    @Test
    public void noticeDetailShowsTheNoticeOfItsNumber() {
        NoticeActivity list = launch(NoticeActivity.class, null);
        waitUntil(() -> rows(list).getChildCount() == 5);
        NoticeFragment fragment = (NoticeFragment) list.getSupportFragmentManager().findFragmentById(R.id.contents);
        // Takes the fourth loaded notice's number and opens the detail screen with it alone.
        String number = fragment.mItems.get(3).getUnqueNo();

        NoticeDetailActivity activity = launch(NoticeDetailActivity.class,
                new Intent().putExtra(NoticeDetailActivity.EXTRA_DATA_KEY, number));
        // The title is filled in only after the detail arrives, so an empty title means the screen
        // is still loading.
        waitUntil(() -> textOf(activity.findViewById(R.id.contents), R.id.title).length() > 0);
        View detail = activity.findViewById(R.id.contents);
        assertEquals("다과 예약 서비스 오픈", textOf(detail, R.id.title));
        assertTrue(textOf(detail, R.id.detail).startsWith("회의용 다과를 앱에서 예약할 수 있습니다."));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.images)).getChildCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNoticesAfterTheLastOne() throws Exception {
        // Notice i is dated i days back, so notice 1 is the newest and notice 45 the oldest; the
        // array is written oldest first, and the assertions below expect the list ordered newest
        // first.
        JSONObject seed = (JSONObject) new JSONParser().parse(new FileReader("stubs/server/seed.json"));
        JSONArray notices = new JSONArray();
        for (int i = 45; i >= 1; i--) {
            JSONObject notice = new JSONObject();
            notice.put("day", -i);
            notice.put("time", "0900");
            notice.put("subject", "공지 " + i);
            notice.put("rmk_desc", "내용 " + i);
            notices.add(notice);
        }
        seed.put("notices", notices);
        // The altered seed goes to a temp file that a second stub server on a free port (0) reads,
        // leaving the default seed file untouched.
        File file = File.createTempFile("seed", ".json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(seed.toJSONString());
        }
        StubServer many = StubServer.start(0, file.getPath());
        try {
            // Points the app's requests at the second server through the static address field.
            AppInfo.SERVER_ADDRESS = "http://127.0.0.1:" + many.getPort();
            NoticeActivity activity = launch(NoticeActivity.class, null);
            // The first page holds 40 notices.
            waitUntil(() -> rows(activity).getAdapter().getItemCount() == 40);
            RecyclerView list = rows(activity);
            // Scrolling to index 39, the last loaded notice, brings in the next page; a total of
            // 45 and the item-by-item check below show the remaining five were appended in order
            // without duplicates.
            list.scrollToPosition(39);
            waitUntil(() -> rows(activity).getAdapter().getItemCount() == 45);
            NoticeFragment fragment = (NoticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contents);
            for (int i = 0; i < 45; i++) {
                assertEquals("공지 " + (i + 1), fragment.mItems.get(i).getSubject());
            }
        } finally {
            // Stopping the server and deleting the file run even when an assertion fails.
            many.stop();
            file.delete();
        }
    }

    @Test
    public void smallNoticeListMadeAgainShowsEachNoticeOnce() {
        NoticeActivity activity = launch(NoticeActivity.class, null);
        // The small list is built for three notices, added, then detached and attached, which
        // destroys and rebuilds its view; the item count must stay three rather than the reload
        // appending a second copy.
        NoticeSmallFragment small = NoticeSmallFragment.create(3);
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(R.id.contents, small).commitNow();
        waitUntil(() -> small.mItems.size() == 3);
        manager.beginTransaction().detach(small).commitNow();
        manager.beginTransaction().attach(small).commitNow();
        // Lets any reload started by the reattach finish before the count is checked.
        settle();
        assertEquals(3, small.mItems.size());
    }

    @Test
    public void newForOneWeekAfterWriting() {
        long now = System.currentTimeMillis();
        // A week is 7*24*60*60*1000 = 604,800,000 ms, with the L making the product a long. One
        // minute inside the week counts as new and one minute past it does not, for both item
        // types.
        long week = 7 * 24 * 60 * 60 * 1000L;
        NoticeListItem notice = new NoticeListItem();
        UserFeedbackListItem feedback = new UserFeedbackListItem();
        notice.setDate(new Date(now - week + 60000));
        feedback.setDate(new Date(now - week + 60000));
        assertTrue(notice.isNewItem());
        assertTrue(feedback.isNewItem());
        notice.setDate(new Date(now - week - 60000));
        feedback.setDate(new Date(now - week - 60000));
        assertFalse(notice.isNewItem());
        assertFalse(feedback.isNewItem());
    }
}
