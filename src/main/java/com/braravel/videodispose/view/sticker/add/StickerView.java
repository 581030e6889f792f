/*
 * Holds up to four image stickers keyed by an increasing id and draws them in insertion order. A
 * touch down hit-tests every sticker for its delete corner, zoom corner or rotated body and picks
 * a mode. Later move events then drag or zoom the selected sticker by the finger's step since the
 * last event. A second down on the same sticker within 500 ms is reported as a double tap. The
 * selection lives in currentSticker, and the sticker's own selected flag is kept in step with it.
 */
package com.braravel.videodispose.view.sticker.add;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.braravel.videodispose.R;

import app.lib.common.base.tools.ToastUtil;
import app.main.core.StringCodec;
import app.main.core.widget.sticker.add.OnStickerDoubleClickListener;
import app.main.core.widget.sticker.add.OnStickerShowListener;
import app.main.core.widget.sticker.add.StickerItem;
import app.main.core.widget.util.geometry.RotateUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

import support.ui.kit.base.core.common.util.DrawableUtil;

public class StickerView extends View {
   public static int MODE_NONE;
   public static int MODE_DRAG = 1;
   public static int MODE_DELETE = 2;
   public static int MODE_ZOOM = 3;
   /**
    * Current gesture mode. Down sets it, move reads it, and up or cancel resets it to MODE_NONE.
    */
   public int mode;
   public Paint paint = new Paint();
   /**
    * Defaults to true, but init overwrites it whenever attributes are given, and it is passed to
    * each new StickerItem.
    */
   public boolean borderVisible;
   /**
    * Last id handed out. It is pre-incremented, so keys start at 1, which the deletedKey > 0 test
    * depends on.
    */
   public int idCounter;
   public StickerItem currentSticker;
   public OnStickerDoubleClickListener listener;
   public OnStickerShowListener showListener;
   public float lastX;
   public float lastY;

   public LinkedHashMap<Integer, StickerItem> stickers;
   /**
    * A reused scratch point for isInside, so hit tests do not allocate an object per sticker.
    */
   public Point tempPoint;
   /**
    * Time of the last down that was not treated as a double tap.
    */
   public long lastTouchTime;

   public StickerView(Context context) {
      super(context);
      this.borderVisible = true;
      this.stickers = new LinkedHashMap<>();
      this.tempPoint = new Point(0, 0);
      this.init(null);
   }

   public StickerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.borderVisible = true;
      this.stickers = new LinkedHashMap<>();
      this.tempPoint = new Point(0, 0);
      this.init(attrs);
   }

   public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.borderVisible = true;
      this.stickers = new LinkedHashMap<>();
      this.tempPoint = new Point(0, 0);
      this.init(attrs);
   }

   private void init(AttributeSet attrs) {
      this.mode = MODE_NONE;
      this.paint.setColor(-65536);
      this.paint.setAlpha(100);
      if (attrs != null) {
         TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.StickerView);
         // Reads index 0 of the StickerView styleable with a default of false. A layout that omits
         // the attribute therefore turns borders off, even though the constructors first set the
         // field to true.
         this.borderVisible = typedArray.getBoolean(0, false);
         typedArray.recycle();
      }

   }

   /**
    * Returns the live map, not a copy, so callers that change it also change what is drawn and
    * hit-tested.
    */
   public LinkedHashMap<Integer, StickerItem> getBank() {
      return this.stickers;
   }

   public void clearSelection() {
      if (this.currentSticker != null) {
         this.currentSticker.selected = false;
         this.currentSticker = null;
         this.invalidate();
      }

   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Iteration follows insertion order, so stickers added later are painted over earlier ones.
      Iterator<Integer> iterator = this.stickers.keySet().iterator();

      while(iterator.hasNext()) {
         Integer key = iterator.next();
         StickerItem sticker = this.stickers.get(key);
         Log.e(StringCodec.decode(""), key + StringCodec.decode("") + sticker.name);
         sticker.draw(canvas);
      }

   }

   @Override
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // The superclass result is the starting value, and hitting a zoom corner or a sticker body
      // forces it to true.
      boolean handled = super.onTouchEvent(event);
      int action = event.getAction();
      float x = event.getX();
      float y = event.getY();
      float dx;
      float dy;
      switch(action & 255) {
      case 0:
         // The previous selection is kept so that the double-tap test can check whether the same
         // sticker was hit again.
         StickerItem lastSticker = this.currentSticker;
         int deletedKey = -1;
         Iterator<Integer> iterator = this.stickers.keySet().iterator();

         // Every sticker is checked and the loop does not stop early, so when stickers overlap,
         // the last match in insertion order decides the mode and the selection.
         while(iterator.hasNext()) {
            Integer key = iterator.next();
            StickerItem sticker = this.stickers.get(key);
            // The delete corner is checked first. The removal is deferred until after the loop, so
            // the map is not changed while it is being iterated.
            if (sticker.deleteRect.contains(x, y)) {
               deletedKey = key;
               this.mode = MODE_DELETE;
            } else if (sticker.zoomRect.contains(x, y)) {
               if (this.currentSticker != null) {
                  this.currentSticker.selected = false;
               }

               this.currentSticker = sticker;
               this.currentSticker.selected = true;
               this.mode = MODE_ZOOM;
               this.lastX = x;
               this.lastY = y;
               handled = true;
            } else if (this.isInside(sticker, x, y)) {
               if (this.currentSticker != null) {
                  this.currentSticker.selected = false;
               }

               this.currentSticker = sticker;
               this.currentSticker.selected = true;
               this.mode = MODE_DRAG;
               this.lastX = x;
               this.lastY = y;
               handled = true;
            }
         }

         // Second tap on the same sticker within 500 ms counts as a double tap
         if (this.currentSticker != null && this.currentSticker == lastSticker && this.mode == MODE_DRAG && System.currentTimeMillis() - this.lastTouchTime < 500L) {
            if (this.listener != null) {
               this.listener.onDoubleClick(this.currentSticker);
            }

            if (this.showListener != null) {
               this.showListener.onShow();
            }

            return false;
         }

         // This clears the selection only when nothing claimed the touch and the mode is still
         // MODE_NONE.
         if (!handled && this.currentSticker != null && this.mode == MODE_NONE) {
            this.currentSticker.selected = false;
            this.currentSticker = null;
            this.invalidate();
         }

         // The deletion is carried out only if no later sticker in the loop changed the mode to
         // zoom or drag.
         if (deletedKey > 0 && this.mode == MODE_DELETE) {
            this.stickers.remove(deletedKey);
            this.mode = MODE_NONE;
            this.invalidate();
         }

         // This is reached only when the down was not a double tap, because that branch returns
         // first.
         this.lastTouchTime = System.currentTimeMillis();
         break;
      // Up (1) and cancel (3) end the gesture. The return is false here regardless of the
      // superclass.
      case 1:
      case 3:
         this.mode = MODE_NONE;
         handled = false;
         break;
      // On a move, the step since the previous event is applied, and lastX/lastY are advanced so
      // that each step is incremental. Example: a drag from x 100 to 104 and then to 110 moves the
      // sticker by 4 and then by 6.
      case 2:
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
            dx = x - this.lastX;
            dy = y - this.lastY;
            if (this.currentSticker != null) {
               this.currentSticker.zoom(dx, dy);
               this.invalidate();
            }

            this.lastX = x;
            this.lastY = y;
         }

         // Every move returns true, including moves with no active mode.
         handled = true;
      }

      return handled;
   }

   public void setListener(OnStickerDoubleClickListener listener) {
      this.listener = listener;
   }

   public void setShowListener(OnStickerShowListener showListener) {
      this.showListener = showListener;
   }

   public void addSticker(Bitmap bitmap, String name, int width, int height, int displayWidth, int displayHeight, int type, int editType) {
      // The view is capped at four stickers. A fifth add only shows a toast and leaves the map
      // unchanged.
      if (this.stickers.size() >= 4) {
         ToastUtil.show(DrawableUtil.getAppContext(), StringCodec.decode(""));
      } else {
         StickerItem sticker = new StickerItem(this, bitmap, this.borderVisible, name, width, height, displayWidth, displayHeight, type, editType);
         if (this.currentSticker != null) {
            this.currentSticker.selected = false;
         }

         // The new sticker takes the next id, becomes the only selected sticker, and the view
         // redraws.
         this.stickers.put(++this.idCounter, sticker);
         this.currentSticker = sticker;
         this.currentSticker.selected = true;
         this.invalidate();
      }

   }

   private boolean isInside(StickerItem sticker, float x, float y) {
      // Undo the sticker's rotation on the touch point before testing its bounds
      this.tempPoint.set((int)x, (int)y);
      RotateUtil.rotatePoint(this.tempPoint, sticker.rect.centerX(), sticker.rect.centerY(), -sticker.rotation);
      return sticker.rect.contains(this.tempPoint.x, this.tempPoint.y);
   }
}
