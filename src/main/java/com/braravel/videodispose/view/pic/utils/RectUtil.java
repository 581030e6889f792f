package com.braravel.videodispose.view.pic.utils;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * Rotating and scaling points and rectangles about a centre.
 */
public class RectUtil {
    /** Rotates the point by degree about (cx, cy), rounding to whole pixels. */
    public static void rotatePoint(Point p, float cx, float cy, float degree) {
        double r = Math.toRadians(degree);
        float dx = p.x - cx, dy = p.y - cy;
        p.x = Math.round((float) (cx + dx * Math.cos(r) - dy * Math.sin(r)));
        p.y = Math.round((float) (cy + dx * Math.sin(r) + dy * Math.cos(r)));
    }

    /** Moves the rectangle so that its centre turns by degree about (cx, cy); its size stays. */
    public static void rotateRect(RectF rect, float cx, float cy, float degree) {
        Point c = new Point(Math.round(rect.centerX()), Math.round(rect.centerY()));
        rotatePoint(c, cx, cy, degree);
        rect.offset(c.x - rect.centerX(), c.y - rect.centerY());
    }

    /** Scales the rectangle about its centre. */
    public static void scaleRect(RectF rect, float scale) {
        float w = rect.width() * scale, h = rect.height() * scale;
        float cx = rect.centerX(), cy = rect.centerY();
        rect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }
}
