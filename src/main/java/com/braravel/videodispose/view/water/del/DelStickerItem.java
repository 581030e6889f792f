/*
 * Holds one rectangular region on a parent view: its bounds, a dashed outline with a translucent
 * fill, and two handle buttons centred on its top-left and bottom-right corners. The owning view
 * moves it with updatePos and reshapes it with updateRotateAndScale. Both keep dstRect, the two
 * help boxes and the four handle rectangles in step, and keep the region inside the parent's width
 * and height. draw paints it, rotating the outline and handles by roatetAngle about the box
 * centre. The handle bitmaps are static, loaded on the first construction and shared by all items.
 */
package com.braravel.videodispose.view.water.del;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.braravel.baselib.utils.AppUtil;
import com.braravel.videodispose.R;

public class DelStickerItem {
    /**
     * Used in dp to size the handle bitmaps, and in pixels as the half-width of each handle
     * rectangle, so those rectangles are 60 px square.
     */
    private static final int BUTTON_WIDTH = 30;
    /**
     * Angle in degrees used to rotate the outline and handles in draw and to hit-test in the view;
     * nothing in this class changes it.
     */
    public float roatetAngle = 0;
    /**
     * Places the optional bitmap, and updatePos moves it together with the rects.
     */
    public Matrix matrix;
    public Bitmap bitmap;
    private Paint helpBoxPaint = new Paint();
    private Paint helpBoxPaint2 = new Paint();
    /**
     * dstRect is the region's bounds; deleteRect and rotateRect are where the handle bitmaps are
     * drawn, centred on the top-left and bottom-right corners.
     */
    public RectF dstRect, deleteRect, rotateRect;
    public RectF detectDeleteRect; // hit area of the delete button
    public RectF detectRotateRect; // hit area of the rotate button
    public RectF helpBox;
    public RectF helpBox2;
    public boolean isDrawHelpTool = false; // whether draw edit tool
    private Rect helpToolsRect;

    public View parentView;

    /**
     * Shared by every item and decoded only while still null, so only the first construction loads
     * them.
     */
    private static Bitmap deleteBit, rotateBit;
    /**
     * Chooses which horizontal edge updateRotateAndScale moves: the right edge when false, the
     * left when true; top does the same for the bottom (false) and top (true) edges.
     */
    public boolean left = false;
    public boolean top = false;

    public DelStickerItem(View view, float startX, float startY, float width, float height) {
        this.parentView = view;

        // Shifts the start back so the region fits inside the view, e.g. view width 500, startX
        // 480 and width 60 give startX 440.
        if (startX + width > view.getWidth()) {
            startX = view.getWidth() - width;
        }

        if (startY + height > view.getHeight()) {
            startY = view.getHeight() - height;
        }
        init(view.getContext(), startX, startY, width, height);
    }


    private void init(Context context, float startX, float startY, float width, float height) {
        helpBoxPaint.setColor(Color.WHITE);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        helpBoxPaint.setStrokeWidth(4);
        helpBoxPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));

        helpBoxPaint2.setColor(0x777EA9E1);
        helpBoxPaint2.setStyle(Paint.Style.FILL);
        helpBoxPaint2.setAntiAlias(true);
        helpBoxPaint2.setStrokeWidth(4);

        if (deleteBit == null)
            deleteBit = getBitmap(context, R.mipmap.image_image_del);
        if (rotateBit == null)
            rotateBit = getBitmap(context, R.mipmap.image_image_drag);

        this.dstRect = new RectF(startX, startY, width + startX, height + startY);


        // The matrix starts translated to the region's top-left corner, which is where draw places
        // the bitmap.
        matrix = new Matrix();
        matrix.postTranslate(dstRect.left, dstRect.top);
        matrix.postScale(1, 1, dstRect.left, dstRect.top);


        isDrawHelpTool = true; // default draw tool
        helpBox = new RectF(this.dstRect);
        helpBox2 = new RectF(this.dstRect);
        // Source rectangle covering the whole handle bitmap; it also serves the rotate bitmap
        // because getBitmap scales both to the same size.
        helpToolsRect = new Rect(0, 0, deleteBit.getWidth(),
                deleteBit.getHeight());

        // Square of side 2 * BUTTON_WIDTH centred on the top-left corner of the box.
        deleteRect = new RectF(helpBox.left - BUTTON_WIDTH, helpBox.top
                - BUTTON_WIDTH, helpBox.left + BUTTON_WIDTH, helpBox.top
                + BUTTON_WIDTH);

        rotateRect = new RectF(helpBox.right - BUTTON_WIDTH, helpBox.bottom
                - BUTTON_WIDTH, helpBox.right + BUTTON_WIDTH, helpBox.bottom
                + BUTTON_WIDTH);
        // Hit areas start as copies of the drawn handle rects and are moved with them afterwards.
        detectRotateRect = new RectF(this.rotateRect);
        detectDeleteRect = new RectF(this.deleteRect);

    }

    /**
     * Calculate position offset
     *
     * @param x
     * @param y
     */
    public void updatePos(float x, float y) {
        // Limits the offset so helpBox stays inside the parent, e.g. left 10 and x -25 make x -10,
        // so the box stops at 0.
        if (helpBox.left + x < 0) {
            x = 0 - helpBox.left;
        }
        if (helpBox.top + y < 0) {
            y = 0 - helpBox.top;
        }
        if (helpBox.right + x > parentView.getWidth()) {
            x = parentView.getWidth() - helpBox.right;
        }
        if (helpBox.bottom + y > parentView.getHeight()) {
            y = parentView.getHeight() - helpBox.bottom;
        }

        // The matrix and every rect get the same offset, which keeps bitmap, outline and handles
        // aligned.
        matrix.postTranslate(x, y);
        this.dstRect.offset(x, y);
        this.helpBox.offset(x, y);
        this.helpBox2.offset(x, y);
        this.deleteRect.offset(x, y);
        this.rotateRect.offset(x, y);
        this.detectRotateRect.offset(x, y);
        this.detectDeleteRect.offset(x, y);
    }

    /**
     * 拖动调整大小
     *
     * @param dx 坐标变化
     * @param dy 坐标变化
     */
    public void updateRotateAndScale(float dx, float dy) {
        // All four candidate edges come from the old rect, but only one horizontal and one
        // vertical edge are actually moved per call.
        float right = this.dstRect.right + dx;
        float left = this.dstRect.left + dx;
        float bottom = this.dstRect.bottom + dy;
        float top = this.dstRect.top + dy;
        // If the moving edge would meet or cross the fixed one, the flag flips and this axis stays
        // unchanged for this call, so later calls move the opposite edge. E.g. left 100, right 150
        // and dx -60 would put right at 90, so left becomes true instead.
        if (!this.left) {
            if (right <= this.dstRect.left) {
                this.left = true;
            } else {
                this.dstRect.right = right;
                // The moved edge is clamped to the parent's bounds.
                if (this.dstRect.right > parentView.getWidth()) {
                    this.dstRect.right = parentView.getWidth();
                }
            }
        } else {
            if (left >= this.dstRect.right) {
                this.left = false;
            } else {
                this.dstRect.left = left;
                if (this.dstRect.left < 0) {
                    this.dstRect.left = 0;
                }
            }
        }

        if (!this.top) {
            if (bottom <= this.dstRect.top) {
                this.top = true;
            } else {
                this.dstRect.bottom = bottom;
                if (this.dstRect.bottom > parentView.getHeight()) {
                    this.dstRect.bottom = parentView.getHeight();
                }
            }
        } else {
            if (top >= this.dstRect.bottom) {
                this.top = false;
            } else {
                this.dstRect.top = top;
                if (this.dstRect.top < 0) {
                    this.dstRect.top = 0;
                }
            }
        }
        // The outline boxes follow the new bounds, while the handles keep their size and are
        // re-centred on the corners with offsetTo.
        this.helpBox.set(this.dstRect);
        this.helpBox2.set(this.dstRect);

        this.rotateRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.bottom
                - BUTTON_WIDTH);
        this.deleteRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.top
                - BUTTON_WIDTH);

        this.detectRotateRect.offsetTo(helpBox.right - BUTTON_WIDTH, helpBox.bottom
                - BUTTON_WIDTH);
        this.detectDeleteRect.offsetTo(helpBox.left - BUTTON_WIDTH, helpBox.top
                - BUTTON_WIDTH);
    }

    /**
     * Draw content to the canvas
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {
        // The bitmap is drawn with its own matrix before the canvas is rotated, so the rotation
        // does not apply to it.
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, this.matrix, null);
        }

        // save and restore keep this item's rotation from affecting items drawn after it.
        canvas.save();
        canvas.rotate(roatetAngle, helpBox.centerX(), helpBox.centerY());

        canvas.drawRoundRect(helpBox, 10, 10, helpBoxPaint);
        canvas.drawRoundRect(helpBox2, 10, 10, helpBoxPaint2);

        // Only the selected item shows its handles.
        if (isDrawHelpTool) {
            canvas.drawBitmap(deleteBit, helpToolsRect, deleteRect, null);
            canvas.drawBitmap(rotateBit, helpToolsRect, rotateRect, null);
        }
        canvas.restore();
    }


    /**
     * Gets the bitmap from resource file
     *
     * @param context
     * @param resId
     * @return
     */
    private Bitmap getBitmap(Context context, int resId) {
        // Decodes the resource and rescales it on both axes to the pixel size dp2px returns for
        // BUTTON_WIDTH, e.g. a 45 px wide image and a 90 px target give a scale of 2; filtering is
        // on for smoother scaling.
        Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(),
                resId);

        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // SCALE
        int newWidth = AppUtil.INSTANCE.dp2px(context, (float) BUTTON_WIDTH);
        int newHeight = AppUtil.INSTANCE.dp2px(context, (float) BUTTON_WIDTH);
        // calculate the scale - in case we want to resize
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return bitMap;
    }
}
