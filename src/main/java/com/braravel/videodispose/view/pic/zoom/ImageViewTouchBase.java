/*
 * Draws a picture through two matrices. resetMatrix rebuilds mBaseMatrix from the view size, the
 * picture size and the display type. zoomBy, panBy and the animated zoomTo change mSuppMatrix.
 * After each change the display matrix is rebuilt as base followed by supp and passed to
 * setImageMatrix. A new bitmap clears the zoom, while a new layout size or display type rebuilds
 * only the base.
 */
package com.braravel.videodispose.view.pic.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.braravel.videodispose.view.pic.utils.Cubic;
import com.braravel.videodispose.view.pic.utils.Easing;

/**
 * An image view drawn through a matrix: a base matrix places the picture by the display type, and
 * a user matrix holds the zoom and pan on top of it.
 */
public class ImageViewTouchBase extends AppCompatImageView {
    public enum DisplayType { NONE, FIT_TO_SCREEN, FIT_IF_BIGGER }

    protected final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    /**
     * One instance is reused for every call, so a returned matrix is overwritten by the next call.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    private final Easing mEasing = new Cubic();
    private DisplayType mDisplayType = DisplayType.FIT_IF_BIGGER;
    protected float mMaxZoom = 4f;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view applies setImageMatrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(DisplayType type) {
        if (type != mDisplayType) {
            mDisplayType = type;
            resetMatrix();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mSuppMatrix.reset();
        resetMatrix();
    }

    /** What maps the picture's pixels onto the view now. */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        // Supp is applied after base, so its zoom focus and pan offsets are in view pixels.
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    public float getScale() {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        // Only the supp matrix is read, so 1 means the picture sits as the display type placed it.
        return v[Matrix.MSCALE_X];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) resetMatrix();
    }

    protected void resetMatrix() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // Before the first layout, or with no drawable or no intrinsic width, base stays the
        // identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0) {
            float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            // A 2000×1000 picture in a 1000×1000 view gives min(0.5, 1) = 0.5 and is centred at
            // offset (0, 250). A 500×400 picture gives 2, which FIT_IF_BIGGER turns back to 1,
            // centred at (250, 300).
            float scale = Math.min(getWidth() / w, getHeight() / h);
            if (mDisplayType == DisplayType.NONE || (mDisplayType == DisplayType.FIT_IF_BIGGER && scale > 1f)) scale = 1f;
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms by the factor about (cx, cy), keeping the total zoom between 1 and the maximum. */
    protected void zoomBy(float factor, float cx, float cy) {
        float target = Math.max(1f, Math.min(mMaxZoom, getScale() * factor));
        // With the zoom at 3.5 and a factor of 1.5, the target 5.25 is clamped to 4, so the factor
        // applied becomes 4 / 3.5 ≈ 1.14.
        factor = target / getScale();
        mSuppMatrix.postScale(factor, factor, cx, cy);
        setImageMatrix(getImageViewMatrix());
    }

    protected void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms to the scale about (cx, cy), easing over the duration. */
    protected void zoomTo(final float scale, final float cx, final float cy, final float durationMs) {
        final long start = SystemClock.uptimeMillis();
        final float from = getScale();
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(durationMs, SystemClock.uptimeMillis() - start);
                float now = (float) mEasing.easeOut(t, from, scale - from, durationMs);
                // Each step zooms by the ratio of mEasing's value to the current scale, through
                // zoomBy's clamp. t is capped at durationMs and the runnable reposts itself only
                // below it, so the step that reaches the full duration is the last.
                zoomBy(now / getScale(), cx, cy);
                if (t < durationMs) post(this);
            }
        });
    }
}
