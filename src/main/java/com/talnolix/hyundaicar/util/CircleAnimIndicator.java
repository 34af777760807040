/*
 * Page indicator: one dot per page in a row; the selected dot gets its own drawable and grows in
 * with a short scale/alpha animation.
 */
package com.talnolix.hyundaicar.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CircleAnimIndicator extends LinearLayout {

    int mItemMargin = 10;
    int mAnimDuration = 250;
    int mDefaultCircle;
    int mSelectCircle;
    ImageView[] mImageDots = new ImageView[0];

    public CircleAnimIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CircleAnimIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Space in px between neighbouring dots.
     */
    public void setItemMargin(int itemMargin) {
        mItemMargin = itemMargin;
    }

    /**
     * Length in ms of the animation of a newly selected dot.
     */
    public void setAnimDuration(int animDuration) {
        mAnimDuration = animDuration;
    }

    /**
     * Replaces the dots with count new ones of size x size px, all drawn with defaultCircle except
     * the first, which is selected.
     */
    public void createDotPanel(int count, int defaultCircle, int selectCircle, int size) {
        removeAllViews();
        mDefaultCircle = defaultCircle;
        mSelectCircle = selectCircle;
        mImageDots = new ImageView[Math.max(count, 0)];

        for (int i = 0; i < mImageDots.length; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = mItemMargin / 2;
            params.rightMargin = mItemMargin / 2;
            dot.setLayoutParams(params);
            dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
            dot.setImageResource(defaultCircle);
            dot.setTag(Boolean.FALSE);
            mImageDots[i] = dot;
            addView(dot);
        }

        selectDot(0);
    }

    /**
     * Marks the dot at position as selected and every other one as not; a position without a dot
     * leaves all dots unselected.
     */
    public void selectDot(int position) {
        for (int i = 0; i < mImageDots.length; i++) {
            ImageView dot = mImageDots[i];
            if (i == position) {
                dot.setImageResource(mSelectCircle);
                if (!Boolean.TRUE.equals(dot.getTag())) {
                    dot.setTag(Boolean.TRUE);
                    selectScale(dot);
                }
            } else if (Boolean.TRUE.equals(dot.getTag())) {
                dot.setImageResource(mDefaultCircle);
                dot.setTag(Boolean.FALSE);
                dot.clearAnimation();
            }
        }
    }

    void selectScale(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(new AlphaAnimation(0.5f, 1.0f));
        animationSet.setDuration(mAnimDuration);
        view.startAnimation(animationSet);
    }
}
