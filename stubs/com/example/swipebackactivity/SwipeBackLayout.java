/* Stand-in for the SwipeBackLayout module the jxks base activity was written against (not in the
 * sources, not served): wraps the screen's content; a drag from the left edge moves it, and one
 * past a third of the width finishes the activity. */
package com.example.swipebackactivity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public interface OnFinishActivityListener {
        void onFinishActivity();
    }

    private final Activity activity;
    private boolean enableGesture = true;
    private OnFinishActivityListener listener;
    private float downX = -1;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Moves the decor view's content into this layout. */
    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setOnFinishActivityListener(OnFinishActivityListener listener) {
        this.listener = listener;
    }

    public void scrollToFinishActivity() {
        if (listener != null) listener.onFinishActivity();
        activity.finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enableGesture && event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < getWidth() / 20f) downX = event.getX();
        return downX >= 0 && event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (downX < 0) return super.onTouchEvent(event);
        float dx = Math.max(0, event.getX() - downX);
        View content = getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            content.setTranslationX(dx);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            downX = -1;
            content.setTranslationX(0);
            if (dx > getWidth() / 3f) scrollToFinishActivity();
        }
        return true;
    }
}
