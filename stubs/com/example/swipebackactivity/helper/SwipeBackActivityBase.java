/* Stand-in for the SwipeBackLayout module (not in the sources, not served): a swipe-back screen. */
package com.example.swipebackactivity.helper;

import com.example.swipebackactivity.SwipeBackLayout;

public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
