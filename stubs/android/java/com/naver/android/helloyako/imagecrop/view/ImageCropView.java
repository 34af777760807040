/*
 * Stand-in for com.naver.android.helloyako.imagecrop.view.ImageCropView: not the real library. An
 * ImageView that shows its image fitted in the view, dims everything outside a centred crop frame
 * of the set aspect ratio, and outlines the frame. It has no pan/zoom and no cropping;
 * getViewBitmap returns the whole bitmap shown.
 */
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {

    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    private final Paint mOutsidePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCropRect = new RectF();

    public ImageCropView(Context context) {
        super(context);
        init();
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        mOutsidePaint.setStyle(Paint.Style.FILL);
        mOutsidePaint.setColor(Color.argb(0x99, 0, 0, 0));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the crop frame to width:height; both must be positive.
     */
    public void setAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        if (aspectRatioWidth <= 0 || aspectRatioHeight <= 0) {
            throw new IllegalArgumentException("aspect ratio " + aspectRatioWidth + ":" + aspectRatioHeight + " must be positive");
        }
        mAspectRatioWidth = aspectRatioWidth;
        mAspectRatioHeight = aspectRatioHeight;
        invalidate();
    }

    /**
     * The bitmap shown (as given to setImageBitmap, or of a BitmapDrawable); null if there is none.
     */
    public Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAspectRatioWidth <= 0 || mAspectRatioHeight <= 0) {
            return;
        }

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float availableWidth = right - left;
        float availableHeight = bottom - top;
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }

        // The largest frame of the ratio that fits, centred.
        float frameWidth = availableWidth;
        float frameHeight = frameWidth * mAspectRatioHeight / mAspectRatioWidth;
        if (frameHeight > availableHeight) {
            frameHeight = availableHeight;
            frameWidth = frameHeight * mAspectRatioWidth / mAspectRatioHeight;
        }
        float frameLeft = left + (availableWidth - frameWidth) / 2f;
        float frameTop = top + (availableHeight - frameHeight) / 2f;
        mCropRect.set(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);

        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mOutsidePaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mOutsidePaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mOutsidePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mOutsidePaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }
}
