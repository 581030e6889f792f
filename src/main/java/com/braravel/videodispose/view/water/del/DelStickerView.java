/*
 * A view on which the user drags out rectangular regions and then moves, resizes or deletes them
 * by touch. Regions live in bank, an insertion-ordered map keyed by a rising counter, and that
 * order is both the drawing order and the order hit-tests try. A touch-down sets a mode in
 * currentStatus from what it lands on. Later moves act on currentItem in that mode, using oldx and
 * oldy as the previous point. setMainSize and onMeasure size the view to the media's aspect ratio
 * inside the space it is given.
 */
package com.braravel.videodispose.view.water.del;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braravel.baselib.utils.AppUtil;
import com.braravel.videodispose.view.pic.utils.RectUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class DelStickerView extends View {

    /**
     * Media size in pixels; both values are 0 until setMainSize is called.
     */
    public int mediaWidth;
    public int mediaHeight = 0;

    /**
     * Fitted size of the media within the view, computed in setMainSize and onMeasure.
     */
    public float phoneVideoWidth; //实际渲染尺寸
    public float phoneVideoHeight = 0;

    /**
     * Touch modes, set on ACTION_DOWN and read on ACTION_MOVE.
     */
    private static int STATUS_IDLE = 0;
    private static int STATUS_MOVE = 1;
    private static int STATUS_DELETE = 2;
    private static int STATUS_ROTATE = 3;

    /**
     * Last handled touch point; each move uses the difference from it.
     */
    private float oldx;
    private float oldy;

    /**
     * In dp, the drag needed on each axis before a new region is made.
     */
    private float minMoveSize = 15;

    private int currentStatus;

    private Paint rectPaint = new Paint();

    /**
     * Counter for bank keys. It is pre-incremented, so the first key is 1, and never decremented,
     * so keys stay unique after deletes and clear.
     */
    private int imageCount;

    /**
     * The item whose handles are shown and that moves act on, or null.
     */
    private DelStickerItem currentItem;

    /**
     * Insertion order decides both draw order and hit-test priority.
     */
    private LinkedHashMap<Integer, DelStickerItem> bank = new LinkedHashMap<>();

    public DelStickerView(Context context) {
        super(context);
        init(null);
    }

    public DelStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DelStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        currentStatus = STATUS_IDLE;

        rectPaint.setColor(Color.RED);
        rectPaint.setAlpha(100);

    }

    /**
     * Add a region to the collection
     */
    public boolean addDelet(float x, float y, float w, float h) {
        // Sizes are made positive, and DelStickerItem then shifts the start so the region fits in
        // this view. The previous selection loses its handles, so only the new item shows them.
        // The method always returns true.
        DelStickerItem item = new DelStickerItem(this, x, y, Math.abs(w), Math.abs(h));
        if (null != currentItem) {
            currentItem.isDrawHelpTool = false;
        }
        bank.put(++imageCount, item);
        currentItem = item;
        currentItem.isDrawHelpTool = true;
        this.invalidate();
        return true;
    }

    /**
     * Takes effect only once, because after both media sizes are positive, later calls return
     * early.
     */
    public void setMainSize(int mWidth, int mHeight) {
        if (mediaWidth > 0 &&
                mediaHeight > 0) {
            return;
        }
        this.mediaWidth = mWidth;
        this.mediaHeight = mHeight;

        // Without a laid-out height there is nothing to fit into, so only the media size is stored
        // and onMeasure does the fit later.
        if (getWidth() < 0 ||
                getHeight() <= 0) {
            return;
        }

        // Compares height/width ratios: if the media is relatively taller it fills the height,
        // otherwise it fills the width. E.g. view 1080x1920 and media 1920x1080 give 0.5625, which
        // is not above 1.78, so the width is 1080 and the height is 1080*1080/1920 = 607.5, stored
        // as 607.
        float videoScale = (mHeight * 1.0f) / ((float) mWidth / 1.0f);
        float dragBorderScale = ((float) getHeight() * 1.0f) / ((float) getWidth() / 1.0f);

        if (videoScale > dragBorderScale) {
            this.phoneVideoHeight = (float) getHeight();
            this.phoneVideoWidth = this.phoneVideoHeight * (float) mWidth * 1.0f / (float) mHeight;
        } else {
            this.phoneVideoWidth = (float) getWidth();
            this.phoneVideoHeight = this.phoneVideoWidth * (float) mHeight * 1.0f / (float) mWidth;
        }

        if (phoneVideoWidth > 0 && phoneVideoHeight > 0) {
            this.getLayoutParams().width = (int) phoneVideoWidth;
            this.getLayoutParams().height = (int) phoneVideoHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fits the media into the size this pass offers and takes that size at once; the layout
        // params keep it for later passes. Until the media size is set, both values are 0 and the
        // ratios come out NaN. The > 0 check then fails and the view keeps the offered size.
        float videoScale = (mediaHeight * 1.0f) / ((float) mediaWidth / 1.0f);
        float dragBorderScale = ((float) getMeasuredHeight() * 1.0f) / ((float) getMeasuredWidth() / 1.0f);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (this.getHeight() < 0 || this.getWidth() < 0) {
            return;
        }
        // Same fit as setMainSize, but against the measured size of this pass.
        if (videoScale > dragBorderScale) {
            this.phoneVideoHeight = (float) this.getMeasuredHeight();
            this.phoneVideoWidth =
                    this.phoneVideoHeight * (float) mediaWidth * 1.0f / (float) mediaHeight;
        } else {
            this.phoneVideoWidth = (float) this.getMeasuredWidth();
            this.phoneVideoHeight =
                    this.phoneVideoWidth * (float) mediaHeight * 1.0f / (float) mediaWidth;
        }
        if (phoneVideoWidth > 0 && phoneVideoHeight > 0) {
            layoutParams.width = (int) phoneVideoWidth;
            layoutParams.height = (int) phoneVideoHeight;
            setMeasuredDimension(layoutParams.width, layoutParams.height);
        }
        this.setLayoutParams(layoutParams);
    }

    /**
     * Returns the oldest remaining region, or null when there are none.
     */
    public DelStickerItem getSItem() {
        if (bank != null && !bank.isEmpty()) {
            return bank.values().iterator().next();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Items are drawn in insertion order, so newer regions paint over older ones.
        Iterator<Integer> iter = bank.keySet().iterator();
        while (iter.hasNext()) {
            Integer index = iter.next();
            DelStickerItem item = bank.get(index);
            item.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * 触摸点检测用的复用点
     */
    private Point mPoint = new Point(0, 0);


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float evX = event.getX();
        float evY = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            // A touch-down tests each region in insertion order, checking its delete area, then
            // its resize area, then its content. The first match decides the mode.
            case MotionEvent.ACTION_DOWN:
                oldx = evX;
                oldy = evY;

                Iterator<Integer> iter = bank.keySet().iterator();
                while (iter.hasNext()) {
                    Integer index = iter.next();
                    DelStickerItem item = bank.get(index);
                    // Returning right after bank.remove keeps the iterator from being advanced on
                    // the changed map, which would throw ConcurrentModificationException.
                    if (item.detectDeleteRect.contains(evX, evY)) {

                        bank.remove(index);
                        // With STATUS_DELETE and no currentItem, none of the move branches match,
                        // so the rest of this gesture does nothing.
                        currentStatus = STATUS_DELETE;
                        currentItem = item;

                        if (null != item) {
                            item.isDrawHelpTool = false;
                            currentItem = null;
                        }
                        invalidate();

                        return true;
                    } else if (item.detectRotateRect.contains(evX, evY)) {

                        // The resize handle selects the item and switches to STATUS_ROTATE, so
                        // later moves drag its edges.
                        if (null != currentItem) {
                            currentItem.isDrawHelpTool = false;
                        }

                        currentItem = item;
                        currentItem.isDrawHelpTool = true;

                        currentStatus = STATUS_ROTATE;
                        return true;
                    } else if (detectInItemContent(item, evX, evY)) {

                        // A touch inside the box selects the item for moving.
                        if (null != currentItem) {
                            currentItem.isDrawHelpTool = false;
                        }
                        currentItem = item;
                        currentItem.isDrawHelpTool = true;

                        currentStatus = STATUS_MOVE;
                        return true;
                    }

                }

                // A touch on empty space deselects the current item; in STATUS_IDLE a following
                // drag may create a region.
                if (null != currentItem) {
                    currentItem.isDrawHelpTool = false;
                    invalidate();
                }
                currentItem = null;
                currentStatus = STATUS_IDLE;

                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the last handled point, so each move applies only the step
                // since the previous event.
                if (currentStatus == STATUS_MOVE) {
                    float x = evX - oldx;
                    float y = evY - oldy;
                    if (null != currentItem) {
                        currentItem.updatePos(x, y);
                        invalidate();
                    }
                    oldx = evX;
                    oldy = evY;
                } else if (currentStatus == STATUS_ROTATE) {
                    float dx = evX - oldx;
                    float dy = evY - oldy;
                    if (null != currentItem) {
                        currentItem.updateRotateAndScale(dx, dy);
                        invalidate();
                        oldx = evX;
                        oldy = evY;
                    }
                } else if (currentItem == null && currentStatus == STATUS_IDLE) {

                    // A new region is created only when the drag exceeds 15dp on both axes in the
                    // same direction. The status then switches so that further moves resize the
                    // new region from where this one ends.
                    if (evX - oldx > AppUtil.INSTANCE.dp2px(getContext(), minMoveSize) &&
                            evY - oldy > AppUtil.INSTANCE.dp2px(getContext(), minMoveSize)
                    ) {
                        boolean flag = this.addDelet(oldx, oldy, evX - oldx, evY - oldy);
                        if (flag) {
                            currentStatus = STATUS_ROTATE;
                            oldx = evX;
                            oldy = evY;
                        }
                    } else if (evX - oldx < -AppUtil.INSTANCE.dp2px(getContext(), minMoveSize) &&
                            evY - oldy < -AppUtil.INSTANCE.dp2px(getContext(), minMoveSize)) {
                        // For an up-left drag the region spans from the current point to the
                        // start. left and top are set so later moves drag its left and top edges,
                        // which are under the finger. E.g. start (200, 300), now (140, 230) and a
                        // 45 px threshold give a region at (140, 230), 60 by 70.
                        boolean flag = this.addDelet(evX, evY, oldx - evX, oldy - evY);
                        if (flag) {
                            currentItem.left = true;
                            currentItem.top = true;
                            currentStatus = STATUS_ROTATE;
                            oldx = evX;
                            oldy = evY;
                        }
                    }
                }
        }
        // Every event is consumed, including an ACTION_DOWN on empty space, so the view keeps
        // receiving the gesture; other actions change no state.
        return true;
    }

    /**
     * 点是否在内容区域内
     *
     * @param item
     * @param evX
     * @param evY
     * @return
     */
    private boolean detectInItemContent(DelStickerItem item, float evX, float evY) {
        // Rotates the touch point about the box centre by the negated angle through
        // RectUtil.rotatePoint, so it can be tested against the unrotated helpBox; Point truncates
        // the coordinates to int.
        mPoint.set((int) (evX), (int) (evY));
        RectUtil.rotatePoint(mPoint, item.helpBox.centerX(), item.helpBox.centerY(),
                -item.roatetAngle);
        return item.helpBox.contains(mPoint.x, mPoint.y);
    }

    /**
     * Returns the live map, so changes made by callers affect what is drawn and hit-tested.
     */
    public LinkedHashMap<Integer, DelStickerItem> getBank() {
        return bank;
    }

    public void clear() {
        // imageCount is not reset, so later keys continue from where they were.
        this.bank.clear();
        this.invalidate();
    }

}
