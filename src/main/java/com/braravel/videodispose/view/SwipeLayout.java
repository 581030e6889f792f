/*
 * Makes a SwipeRefreshLayout leave mostly horizontal gestures to its children. A down records the
 * start point, each move compares the distance travelled with the touch slop, and a flag keeps a
 * horizontal decision until the next down or cancel.
 */
package com.braravel.videodispose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeLayout extends SwipeRefreshLayout {
   public boolean horizontalDragging;
   public float startX;
   public float startY;
   /**
    * Scaled touch slop in pixels. A horizontal distance at or below it never counts as horizontal.
    */
   public final int touchSlop;

   public SwipeLayout(@NonNull Context context) {
      this(context, null);
   }

   public SwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.startX = 0.0F;
      this.startY = 0.0F;
      this.setRefreshing(true);
      this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
   }

   private void setRefreshTarget(@IdRes int id) {
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      switch(event.getAction()) {
      // Down starts a new gesture, so the flag is cleared and later moves are measured from this
      // point.
      case 0:
         this.horizontalDragging = false;
         this.startX = event.getX();
         this.startY = event.getY();
         break;
      case 1:
         break;
      case 2:
         // Once a gesture is horizontal, the view stops intercepting. Example: with a slop of 8, a
         // move from (100,50) to (130,60) gives dx 30 and dy 10, so the flag is set.
         if (this.horizontalDragging) {
            return false;
         }

         float y = event.getY();
         float dx = Math.abs(event.getX() - this.startX);
         float dy = Math.abs(y - this.startY);
         // A mostly horizontal move beyond the touch slop is left to the children
         if ((float)this.touchSlop < dx && dx > dy) {
            this.horizontalDragging = true;
            return false;
         }
         break;
      case 3:
         this.horizontalDragging = false;
         break;
      default:
         return super.onInterceptTouchEvent(event);
      }

      return super.onInterceptTouchEvent(event);
   }
}
