/*
 * Lets the user mark up to four rectangular areas over a source frame. A diagonal drag on empty
 * space creates an area, and later touches delete, resize or move existing areas. The view sizes
 * itself to the source aspect ratio, taken from setSourceSize and applied in onMeasure. Touch
 * handling shares mode, currentSticker and lastX/lastY between the down and move events. Areas are
 * kept in insertion order under increasing integer ids.
 */
package com.braravel.videodispose.view.sticker.del;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.lib.common.base.tools.ToastUtil;
import app.main.core.StringCodec;
import app.main.core.widget.sticker.del.DelStickerItem;
import app.main.core.widget.util.geometry.RotateUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

import support.ui.kit.base.core.common.util.ScreenUtil;

public class DelStickerView extends View {
   public static int MODE_NONE;
   public static int MODE_DRAG = 1;
   public static int MODE_DELETE = 2;
   public static int MODE_ZOOM = 3;
   public int mode;
   /**
    * The color is set in init, but no shown drawing code uses this paint.
    */
   public Paint paint;
   public int idCounter;
   public DelStickerItem currentSticker;
   public float lastX;
   public float lastY;

   public LinkedHashMap<Integer, DelStickerItem> stickers;
   public Point tempPoint;
   /**
    * The source frame size, which is zero until setSourceSize. It sets the aspect ratio that the
    * view fits to.
    */
   public int sourceWidth;
   public int sourceHeight = 0;
   /**
    * The fitted on-screen size computed from the source ratio and the view bounds. It is also
    * written into the layout params.
    */
   public float displayWidth;
   public float displayHeight = 0.0F;
   /**
    * The minimum drag in dp on both axes before a new area is created.
    */
   public float padding = 15.0F;

   public DelStickerView(Context context) {
      super(context);
      this.paint = new Paint();
      this.stickers = new LinkedHashMap<>();
      this.tempPoint = new Point(0, 0);
      this.init(null);
   }

   public DelStickerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint();
      this.stickers = new LinkedHashMap<>();
      this.tempPoint = new Point(0, 0);
      this.init(attrs);
   }

   public DelStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.paint = new Paint();
      this.stickers = new LinkedHashMap<>();
      this.tempPoint = new Point(0, 0);
      this.init(attrs);
   }

   private void init(AttributeSet attrs) {
      this.mode = MODE_NONE;
      this.paint.setColor(-65536);
      this.paint.setAlpha(100);
   }

   /**
    * Removes every area. idCounter is not reset, so later keys keep increasing.
    */
   public void clearAll() {
      this.stickers.clear();
      this.invalidate();
   }

   public LinkedHashMap<Integer, DelStickerItem> getBank() {
      return this.stickers;
   }

   /**
    * Returns the first area in insertion order, or null when there are none.
    */
   public DelStickerItem getSItem() {
      return this.stickers != null && !this.stickers.isEmpty() ? this.stickers.values().iterator().next() : null;
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      Iterator<Integer> iterator = this.stickers.keySet().iterator();

      while(iterator.hasNext()) {
         Integer key = iterator.next();
         DelStickerItem sticker = this.stickers.get(key);
         sticker.draw(canvas);
      }

   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Ratios are height over width. The source ratio is compared with the view's current size,
      // not with the measure specs.
      float showRatio = (float)this.sourceHeight * 1.0F / ((float)this.sourceWidth / 1.0F);
      float parentRatio = (float)this.getHeight() * 1.0F / ((float)this.getWidth() / 1.0F);
      ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
      if (this.getHeight() >= 0 && this.getWidth() >= 0) {
         // Fit the source aspect ratio inside the view bounds
         if (showRatio > parentRatio) {
            this.displayHeight = (float)this.getHeight();
            this.displayWidth = (float)this.sourceWidth * this.displayHeight * 1.0F / (float)this.sourceHeight;
         } else {
            this.displayWidth = (float)this.getWidth();
            this.displayHeight = (float)this.sourceHeight * this.displayWidth * 1.0F / (float)this.sourceWidth;
         }

         // The layout size is overwritten only when both fitted dimensions are positive.
         if (this.displayWidth > 0.0F && this.displayHeight > 0.0F) {
            layoutParams.width = (int)this.displayWidth;
            layoutParams.height = (int)this.displayHeight;
         }

         this.setLayoutParams(layoutParams);
      }

   }

   @Override
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getAction();
      float x = event.getX();
      float y = event.getY();
      float dx;
      float dy;
      switch(action & 255) {
      case 0:
         // The down point is kept. With no selection, it becomes the fixed corner for measuring a
         // creating drag.
         this.lastX = x;
         this.lastY = y;
         Iterator<Integer> iterator = this.stickers.keySet().iterator();

         // Areas are tested in insertion order and the first hit wins. Each branch returns at
         // once, so the map is only changed just before leaving the loop.
         while(iterator.hasNext()) {
            Integer key = iterator.next();
            DelStickerItem sticker = this.stickers.get(key);
            if (sticker.deleteRect.contains(x, y)) {
               this.stickers.remove(key);
               this.mode = MODE_DELETE;
               this.currentSticker = sticker;
               if (this.currentSticker != null) {
                  this.currentSticker.selected = false;
                  this.currentSticker = null;
               }

               this.invalidate();
               return true;
            }

            // A hit on the zoom corner selects the area for resizing on later moves.
            if (sticker.zoomRect.contains(x, y)) {
               if (this.currentSticker != null) {
                  this.currentSticker.selected = false;
               }

               this.currentSticker = sticker;
               this.currentSticker.selected = true;
               this.mode = MODE_ZOOM;
               return true;
            }

            if (this.isInside(sticker, x, y)) {
               if (this.currentSticker != null) {
                  this.currentSticker.selected = false;
               }

               this.currentSticker = sticker;
               this.currentSticker.selected = true;
               this.mode = MODE_DRAG;
               return true;
            }
         }

         // An empty-space down drops the selection and resets the mode, which lets a following
         // move create a new area.
         if (this.currentSticker != null) {
            this.currentSticker.selected = false;
            this.invalidate();
         }

         this.currentSticker = null;
         this.mode = MODE_NONE;
         break;
      case 2:
         // Dragging applies the step since the previous event and then advances lastX/lastY.
         if (this.mode == MODE_DRAG) {
            dx = x - this.lastX;
            dy = y - this.lastY;
            if (this.currentSticker != null) {
               this.currentSticker.move(dx, dy);
               this.invalidate();
            }

            this.lastX = x;
            this.lastY = y;
         } else if (this.mode == MODE_ZOOM) {
            // In zoom mode, lastX/lastY advance only when there is a selected area.
            dx = x - this.lastX;
            dy = y - this.lastY;
            if (this.currentSticker != null) {
               this.currentSticker.zoom(dx, dy);
               this.invalidate();
               this.lastX = x;
               this.lastY = y;
            }
         } else if (this.currentSticker == null && this.mode == MODE_NONE) {
            // A diagonal drag on empty space creates a new area
            if (x - this.lastX > ScreenUtil.dp2px(this.getContext(), this.padding) && y - this.lastY > ScreenUtil.dp2px(this.getContext(), this.padding)) {
               // Both deltas must exceed the padding converted by ScreenUtil.dp2px. Example: if
               // that conversion gives 30 px, a drag from (100,100) to (150,140) adds an area of
               // 50x40 and switches to zoom mode.
               if (this.addSticker(this.lastX, this.lastY, x - this.lastX, y - this.lastY)) {
                  this.mode = MODE_ZOOM;
               }
            } else if (x - this.lastX < -ScreenUtil.dp2px(this.getContext(), this.padding) && y - this.lastY < -ScreenUtil.dp2px(this.getContext(), this.padding) && this.addSticker(this.lastX, this.lastY, x - this.lastX, y - this.lastY)) {
               this.mode = MODE_ZOOM;
            }
         }
      }

      // Every event is consumed, including up and cancel. Those leave the mode unchanged until the
      // next down.
      return true;
   }

   /**
    * Returns false without adding anything when four areas already exist. The caller relies on
    * this to decide whether to enter zoom mode.
    */
   public boolean addSticker(float x, float y, float dx, float dy) {
      if (this.stickers.size() >= 4) {
         ToastUtil.show(this.getContext(), StringCodec.decode(""));
         return false;
      } else {
         // The origin is the given point, and the width and height are the absolute values of the
         // deltas, so a drag in either direction gives a positive size.
         DelStickerItem sticker = new DelStickerItem(this, x, y, Math.abs(dx), Math.abs(dy));
         if (this.currentSticker != null) {
            this.currentSticker.selected = false;
         }

         this.stickers.put(++this.idCounter, sticker);
         this.currentSticker = sticker;
         this.currentSticker.selected = true;
         this.invalidate();
         return true;
      }
   }

   private boolean isInside(DelStickerItem sticker, float x, float y) {
      // Undo the sticker's rotation on the touch point before testing its bounds
      this.tempPoint.set((int)x, (int)y);
      RotateUtil.rotatePoint(this.tempPoint, sticker.rect.centerX(), sticker.rect.centerY(), -sticker.rotation);
      return sticker.rect.contains(this.tempPoint.x, this.tempPoint.y);
   }

   public void setSourceSize(int sourceWidth, int sourceHeight) {
      // Only the first call that finds the stored source size unset has an effect. Once a positive
      // size is stored, later calls are ignored.
      if (this.sourceWidth <= 0 || this.sourceHeight <= 0) {
         this.sourceWidth = sourceWidth;
         this.sourceHeight = sourceHeight;
         // This uses the same fit rule as onMeasure, but only once the view has a positive height,
         // and it writes the result straight into the existing layout params.
         if (this.getWidth() >= 0 && this.getHeight() > 0) {
            float showRatio = (float)sourceHeight * 1.0F / ((float)sourceWidth / 1.0F);
            float parentRatio = (float)this.getHeight() * 1.0F / ((float)this.getWidth() / 1.0F);
            if (showRatio > parentRatio) {
               this.displayHeight = (float)this.getHeight();
               this.displayWidth = this.displayHeight * (float)sourceWidth * 1.0F / (float)sourceHeight;
            } else {
               this.displayWidth = (float)this.getWidth();
               this.displayHeight = (float)sourceHeight * this.displayWidth * 1.0F / (float)sourceWidth;
            }

            if (this.displayWidth > 0.0F && this.displayHeight > 0.0F) {
               this.getLayoutParams().width = (int)this.displayWidth;
               this.getLayoutParams().height = (int)this.displayHeight;
            }
         }

      }
   }
}
