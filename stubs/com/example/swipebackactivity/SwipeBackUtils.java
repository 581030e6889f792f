/* Stand-in for the SwipeBackLayout module (not in the sources, not served): readies a screen to be
 * swiped away by letting the one below show through. */
package com.example.swipebackactivity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class SwipeBackUtils {
    public static void prepareForSwipeBack(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
