package com.talnolix.hyundaicar.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

public class UiUtils {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static Spanned getSpannedFromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * The action bar height of the context's theme in pixels, or 0 when the theme has none.
     */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * A scroll listener that slides the toolbar up out of sight when the view scrolls down by more
     * than threshold pixels at once, and back when it scrolls up by more than threshold pixels.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static View.OnScrollChangeListener createAutoHideScrollListener(final View toolbar, final int threshold) {
        return new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int dy = scrollY - oldScrollY;
                if (dy > threshold) {
                    toolbar.animate().translationY(-toolbar.getHeight());
                } else if (dy < -threshold) {
                    toolbar.animate().translationY(0);
                }
            }
        };
    }
}
