/*
 * Base activity giving screens a single progress dialog and a shared footer. The footer makes its
 * phone text a coloured link and hides the greenfood block in Hyundai mode. It also hides the
 * e-commerce agreement and opens the user agreement or security notice screen on a tap. The static
 * createFooter lets fragments build the same footer for their host activity.
 */
package com.talnolix.hyundaicar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnolix.hyundaicar.board.SecurityNoticeActivity;
import com.talnolix.hyundaicar.dialog.ProgressDialog;
import com.talnolix.hyundaicar.agreements.UserAgreementActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * Non-null only while a dialog is showing; hideProgress sets it back to null.
     */
    ProgressDialog mProgressDialog;

    /**
     * A second call while a dialog is up does nothing, so calls don't stack dialogs, and one
     * hideProgress closes it.
     */
    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void addFooter(ViewGroup layout) {
        View footer = createFooter(this);
        layout.addView(footer);
    }

    public static View createFooter(Activity activity) {
        // Inflated with no parent, so the layout file's root params are not applied; the next line
        // sets full width and content height instead.
        View footer = activity.getLayoutInflater().inflate(R.layout.footer, null);

        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.findViewById(R.id.hyundaicar_conts);

        TextView view = (TextView)footer.findViewById(R.id.bottom_tel);
        // The cast only works if the layout gives bottom_tel spannable text; the link span and
        // colour span both cover the whole text, from 0 to its length.
        Spannable spannable = (Spannable) view.getText();
        spannable.setSpan(
                new URLSpan("https://server.cafeteria.example/store/tel.html"),
                0, view.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#0054FF")),
                0, view.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Without LinkMovementMethod the URLSpan would be drawn but taps would not open the link.
        view.setMovementMethod(LinkMovementMethod.getInstance());

        View greenfoodConts = footer.findViewById(R.id.greenfood_conts);
        View userAgreement = footer.findViewById(R.id.user_agreement);
        View ecommerseAgreement = footer.findViewById(R.id.ecomerse_agreement);
        View personInfoAgreement = footer.findViewById(R.id.person_info_agreement);

        // HYUNDAI_MODE is true, so the greenfood block is always gone in this build.
        greenfoodConts.setVisibility(AppInfo.HYUNDAI_MODE?View.GONE:View.VISIBLE);
        ecommerseAgreement.setVisibility(View.GONE);

        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the activity passed to createFooter and starts the new screen
                // from it.
                Intent intent = new Intent(activity, UserAgreementActivity.class);
                activity.startActivity(intent);
            }
        });

        personInfoAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SecurityNoticeActivity.class);
                activity.startActivity(intent);
            }
        });

        return footer;
    }
}
