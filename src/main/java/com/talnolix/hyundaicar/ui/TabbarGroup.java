/*
 * A row of tabs built from titles: each tab is a RadioButton without the radio circle, so exactly
 * one is checked. Child i is the tab of title i, and the first tab starts checked.
 */
package com.talnolix.hyundaicar.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.talnolix.hyundaicar.R;

public class TabbarGroup extends RadioGroup {

    public TabbarGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabbarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(String[] titles) {
        clearCheck();
        removeAllViews();

        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ContextCompat.getColor(getContext(), R.color.color_app_blue),
                        ContextCompat.getColor(getContext(), R.color.color_default_inactive_label)});

        for (int i = 0; i < titles.length; i++) {
            RadioButton tab = new RadioButton(getContext());
            tab.setId(generateViewId());
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextColor(textColors);
            addView(tab, new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        if (titles.length > 0) {
            check(getChildAt(0).getId());
        }
    }
}
