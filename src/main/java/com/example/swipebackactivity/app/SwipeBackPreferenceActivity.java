/*
 * PreferenceActivity version of the swipe-back base: it creates a SwipeBackHelper in onCreate,
 * lets it finish setup in onPostCreate, and routes the gesture switch and scroll-to-finish through
 * the helper's SwipeBackLayout. Unlike SwipeBackActivity, it does no status-bar work, registers no
 * finish listener and does not call SwipeUtils.prepareActivity.
 */
package com.example.swipebackactivity.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.example.swipebackactivity.SwipeBackLayout;

import lib.swipeback.support.app.SwipeBackHelper;
import lib.swipeback.support.app.SwipeBackHost;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements SwipeBackHost {
    public SwipeBackHelper swipeHelper;

    @Override
    public void setSwipeBackEnable(boolean gestureEnable) {
        getSwipeBackLayout().setEnableGesture(gestureEnable);
    }
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper for ids not found among the activity's own views; the null
        // check allows lookups before onCreate.
        if (v == null && this.swipeHelper != null) {
            return this.swipeHelper.findViewById(id);
        }
        return v;
    }
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only once onCreate has set swipeHelper.
        return this.swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.swipeHelper = new SwipeBackHelper(this);
        this.swipeHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.swipeHelper.onPostCreate();
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
