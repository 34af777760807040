/*
 * Checks the privacy policy list: two versions appear as rows, and each tapped row starts its own
 * agreement activity, whose text begins with the first line of the matching asset file. It reuses
 * the notice test's rows and row helpers, so this list is found through the notice_list id.
 */
package com.talnolix.hyundaicar.board;

import static com.talnolix.hyundaicar.board.NoticeTest.row;
import static com.talnolix.hyundaicar.board.NoticeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.agreements.PersonInfoAgreementActivity_Three;
import com.talnolix.hyundaicar.agreements.PersonInfoAgreementActivity_Two;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SecurityNoticeTest extends AppTestBase {

    @Test
    public void eachPolicyVersionOpensItsText() throws Exception {
        SecurityNoticeActivity activity = launch(SecurityNoticeActivity.class, null);
        // No wait is needed here: both rows exist as soon as the list is laid out after launch.
        RecyclerView list = rows(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("17-11-20", textOf(row(list, "개인정보처리방침 v1.0"), R.id.badge));

        // Version 1.0 opens the Three activity and version 1.1 the Two activity, each checked
        // against its own asset.
        row(list, "개인정보처리방침 v1.0").performClick();
        Intent first = nextStarted(activity);
        assertEquals(PersonInfoAgreementActivity_Three.class.getName(), first.getComponent().getClassName());
        // The recorded intent is launched by hand, because Robolectric records a started activity
        // without creating it.
        assertTrue(textOf(launch(PersonInfoAgreementActivity_Three.class, first).getWindow().getDecorView(), R.id.contents)
                .startsWith(asset("personal_info_agreement.txt")));

        row(list, "개인정보처리방침 v1.1").performClick();
        Intent second = nextStarted(activity);
        assertEquals(PersonInfoAgreementActivity_Two.class.getName(), second.getComponent().getClassName());
        assertTrue(textOf(launch(PersonInfoAgreementActivity_Two.class, second).getWindow().getDecorView(), R.id.contents)
                .startsWith(asset("personal_info_agreement_two.txt")));
    }

    private static String asset(String name) throws Exception {
        // Reads the file from the source assets folder and keeps only its first line, splitting on
        // LF or CRLF so either line ending matches the screen text.
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.UTF_8).split("\r?\n")[0];
    }
}
