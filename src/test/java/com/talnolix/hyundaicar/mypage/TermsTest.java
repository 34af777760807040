/*
 * Checks the terms and privacy screens reached from MainActivity's footer and from my page, and
 * compares each shown text with the asset file it comes from. The privacy entry opens a two-item
 * list whose rows lead to two different agreement screens. A second test checks that the
 * customer-centre number on the login screen, the footer and my page is a single tappable link
 * covering the whole text.
 */
package com.talnolix.hyundaicar.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.agreements.PersonInfoAgreementActivity_Three;
import com.talnolix.hyundaicar.agreements.PersonInfoAgreementActivity_Two;
import com.talnolix.hyundaicar.agreements.UserAgreementActivity;
import com.talnolix.hyundaicar.board.SecurityNoticeActivity;
import com.talnolix.hyundaicar.login.AccountTestBase;
import com.talnolix.hyundaicar.login.LoginActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Terms and privacy screens from the footer and my page; the customer-centre phone links. */
public class TermsTest extends AccountTestBase {

    /**
     * Reads the whole asset as UTF-8 and compares it with the screen's contents view. CRLF line
     * ends become LF and both sides are trimmed, so only line endings and outer whitespace may
     * differ. The length check keeps an empty asset from matching an empty view.
     */
    static void assertShowsAsset(Activity screen, String asset) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = screen.getAssets().open(asset)) {
            byte[] buffer = new byte[4096];
            // With a 4096-byte buffer, read returns at least one byte or -1 at the end of the
            // stream, so the loop stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).replace("\r\n", "\n").trim();
        assertTrue(text.length() > 0);
        assertEquals(text, ((TextView) screen.findViewById(R.id.contents)).getText().toString().trim());
    }

    @Test
    public void footerAndMyPageOpenTermsAndPrivacyWithTheAssetTexts() throws Exception {
        MainActivity main = loginThroughLoginScreen("user01@alpha.example", "test1234!");
        waitUntil(() -> main.findViewById(R.id.user_agreement) != null);
        main.findViewById(R.id.user_agreement).performClick();
        assertShowsAsset(next(main, UserAgreementActivity.class), "user_agreement.txt");

        main.findViewById(R.id.person_info_agreement).performClick();
        SecurityNoticeActivity privacy = next(main, SecurityNoticeActivity.class);
        RecyclerView list = privacy.findViewById(R.id.notice_list);
        // The privacy list is waited for until both of its rows exist, one per privacy text, each
        // opening its own screen.
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        assertShowsAsset(next(privacy, PersonInfoAgreementActivity_Three.class), "personal_info_agreement.txt");
        list.getChildAt(1).performClick();
        assertShowsAsset(next(privacy, PersonInfoAgreementActivity_Two.class), "personal_info_agreement_two.txt");

        // From my page only the start of each screen is checked, since their texts were compared
        // above.
        MyPageActivity page = openMyPage(main);
        tap(page, R.id.user_agreement);
        started(page, UserAgreementActivity.class);
        page = openMyPage(main);
        tap(page, R.id.person_info_agreement);
        started(page, SecurityNoticeActivity.class);
    }

    /**
     * The whole text must be one URL span from its first to its last character, so a tap anywhere
     * on the number follows it. The span only reacts to taps because the view uses
     * LinkMovementMethod.
     */
    static void assertPhoneLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(0, text.getSpanStart(links[0]));
        assertEquals(text.length(), text.getSpanEnd(links[0]));
        assertTrue(links[0].getURL().endsWith("/tel.html"));
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void phoneLinksSpanTheWholeNumberOnLoginFooterAndMyPage() {
        // The login screen needs no login, so it is checked before logging in.
        assertPhoneLink(launch(LoginActivity.class, new Intent()).findViewById(R.id.login_tel));
        MainActivity main = loginThroughLoginScreen("user01@alpha.example", "test1234!");
        waitUntil(() -> main.findViewById(R.id.bottom_tel) != null);
        assertPhoneLink(main.findViewById(R.id.bottom_tel));
        assertPhoneLink(openMyPage(main).findViewById(R.id.mypage_tel));
    }
}
