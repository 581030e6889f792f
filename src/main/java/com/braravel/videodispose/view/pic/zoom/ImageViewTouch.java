/*
 * Turns touches into zoom and pan for the matrix-driven view it extends. Each event reaches a
 * ScaleGestureDetector, whose pinch steps call zoomBy about the fingers. Outside a pinch it also
 * reaches a GestureDetector, whose drags call panBy and whose double taps call zoomTo. getScale
 * decides whether a drag pans and which way a double tap goes.
 */
package com.braravel.videodispose.view.pic.zoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase moved by the fingers: pinch zooms, a drag pans a zoomed picture, a double
 * tap zooms in and back out.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the last position minus the current one, so they are negated to
                // make the picture follow the finger. Unzoomed, a drag does nothing.
                if (getScale() > 1f) panBy(-dx, -dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At 1.5 a double tap returns to 1; at 1 it goes to 2, over 200 ms.
                zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY(), 200);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector is skipped, so two fingers do not also pan.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }
}
