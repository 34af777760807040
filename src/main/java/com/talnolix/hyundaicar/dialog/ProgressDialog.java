/*
 * Modal busy indicator: a spinner centred over a dimmed, translucent full-screen window. It can't
 * be cancelled by the user; the owner dismisses it (BaseActivity.hideProgress).
 */
package com.talnolix.hyundaicar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.argb(0x40, 0, 0, 0));
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
