/*
 * Exercises the customer feedback board while logged in: writing a post, finding it in the list
 * with a NEW badge, opening, editing and deleting it, refusing empty fields, a form whose category
 * list failed to load, and the member's own posts on the guest talk screen. The @Before method
 * logs in before each test and waits until the login screen finishes. form, fill and answer drive
 * the edit screen and its alerts. handled holds the last dialog answered, so answer waits for a
 * newer one.
 */
package com.talnolix.hyundaicar.board;

import static com.talnolix.hyundaicar.board.NoticeTest.row;
import static com.talnolix.hyundaicar.board.NoticeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.login.LoginActivity;
import com.talnolix.hyundaicar.mypage.GuestTalkActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserFeedbackTest extends AppTestBase {

    @Before
    public void logIn() {
        LoginActivity login = submitLogin("user01@alpha.example", "test1234!");
        waitUntil(login::isFinishing);
    }

    /**
     * Last dialog answered; passed to nextAlert so that the same dialog is not taken twice.
     */
    static Dialog handled;

    /** The message of the next alert or confirm dialog once it shows; taps the given button of it. */
    static String answer(int button) {
        handled = nextAlert(handled);
        return tapAlertButton(handled, button);
    }

    static UserFeedbackEditActivity form(Intent intent) {
        UserFeedbackEditActivity form = launch(UserFeedbackEditActivity.class, intent);
        // The category spinner gets its adapter only after the categories load, so until then fill
        // would select a position that does not exist.
        waitUntil(() -> ((Spinner) form.findViewById(R.id.fg_selection)).getAdapter() != null);
        return form;
    }

    /**
     * Category is a spinner position; in the stub data, position 1 shows as the [서비스] prefix and
     * position 3 as [기타].
     */
    static void fill(UserFeedbackEditActivity form, int category, String title, String desc) {
        View view = form.findViewById(R.id.contents);
        ((Spinner) view.findViewById(R.id.fg_selection)).setSelection(category);
        type(view, R.id.title, title);
        type(view, R.id.detail, desc);
        view.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void writeOpenEditAndDeleteAPost() {
        UserFeedbackActivity list = launch(UserFeedbackActivity.class, null);
        // Three posts are seeded; the one written here makes four.
        waitUntil(() -> rows(list).getChildCount() == 3);
        list.findViewById(R.id.write_btn).performClick();
        UserFeedbackEditActivity write = form(nextStarted(list));
        fill(write, 1, "수저 보충", "수저통이 자주 비어 있습니다.");
        // After the success alert is confirmed, the form finishes.
        assertEquals("등록되었습니다.", answer(R.id.ok_btn));
        assertTrue(write.isFinishing());

        UserFeedbackActivity again = launch(UserFeedbackActivity.class, null);
        waitUntil(() -> rows(again).getChildCount() == 4);
        RecyclerView rows = rows(again);
        // The list joins the category prefix to the title without a space, while the detail screen
        // puts a space between them.
        assertEquals("NEW", textOf(row(rows, "[서비스]수저 보충"), R.id.badge));
        row(rows, "[서비스]수저 보충").performClick();
        // Built with a controller instead of launch so the test can later pause and resume it to
        // make it show the edit.
        ActivityController<UserFeedbackDetailActivity> controller =
                Robolectric.buildActivity(UserFeedbackDetailActivity.class, nextStarted(again)).setup();
        UserFeedbackDetailActivity detail = controller.get();
        View post = detail.findViewById(R.id.contents);
        waitUntil(() -> textOf(post, R.id.title).equals("[서비스] 수저 보충"));
        assertEquals("수저통이 자주 비어 있습니다.", textOf(post, R.id.detail));

        post.findViewById(R.id.modify).performClick();
        UserFeedbackEditActivity edit = form(nextStarted(detail));
        View editView = edit.findViewById(R.id.contents);
        assertEquals("수저 보충", textOf(editView, R.id.title));
        assertEquals("수저통이 자주 비어 있습니다.", textOf(editView, R.id.detail));
        // The edit form comes back with the spinner at position 1, the post's category.
        assertEquals(1, ((Spinner) editView.findViewById(R.id.fg_selection)).getSelectedItemPosition());
        fill(edit, 3, "수저 보충 요청", "수저통이 자주 비어 있습니다.");
        assertEquals("등록되었습니다.", answer(R.id.ok_btn));

        // Pausing and resuming the detail screen makes it show the edited title and new category.
        controller.pause().resume();
        waitUntil(() -> textOf(post, R.id.title).equals("[기타] 수저 보충 요청"));

        post.findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation first; yes confirms, a second alert reports the deletion,
        // and the detail screen finishes.
        assertEquals("삭제하시겠습니까?", answer(R.id.yes_btn));
        assertEquals("삭제되었습니다.", answer(R.id.ok_btn));
        assertTrue(detail.isFinishing());
        UserFeedbackActivity after = launch(UserFeedbackActivity.class, null);
        // The list is back to the three seeded posts.
        waitUntil(() -> rows(after).getChildCount() == 3);
    }

    @Test
    public void formAsksForTheEmptyTitleThenTheEmptyText() {
        UserFeedbackEditActivity write = form(null);
        // The title is checked before the text: with only the title empty the title message shows,
        // with only the text empty the text message shows, and neither closes the form.
        fill(write, 0, "", "내용만 있습니다.");
        assertEquals("제목을 입력하세요.", answer(R.id.ok_btn));
        fill(write, 0, "제목만 있습니다.", "");
        assertEquals("내용을 입력하세요.", answer(R.id.ok_btn));
        assertFalse(write.isFinishing());
    }

    @Test
    public void submitWithoutTheCategoriesKeepsTheForm() {
        // No server answers at this address, so the category request fails and raises an alert,
        // which is answered first.
        AppInfo.SERVER_ADDRESS = "http://127.0.0.1:1";
        UserFeedbackEditActivity write = launch(UserFeedbackEditActivity.class, null);
        answer(R.id.ok_btn);
        fill(write, 0, "수저 보충", "수저통이 자주 비어 있습니다.");
        // Submitting without a category list leaves the form open.
        assertFalse(write.isFinishing());
    }

    @Test
    public void customerVoiceListShowsTheMembersPosts() {
        GuestTalkActivity activity = launch(GuestTalkActivity.class, null);
        // The no-posts message hides once the member's posts arrive.
        waitUntil(() -> activity.findViewById(R.id.none_talk_text).getVisibility() == View.GONE);
        RecyclerView list = activity.findViewById(R.id.guest_talk_list);
        layOut(list, 1920);
        // The last laid-out row shows its category as a plain word, not the bracketed prefix the
        // board list uses.
        View post = list.getChildAt(list.getChildCount() - 1);
        assertEquals("샐러드 메뉴 요청", textOf(post, R.id.guest_title_text));
        assertEquals("메뉴", textOf(post, R.id.guest_category_text));
    }
}
