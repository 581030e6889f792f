/*
 * Cubic easing where each method maps time from 0 to duration onto a value running from start to
 * start + end.
 */
package com.braravel.videodispose.view.pic.utils;

public class Cubic implements Easing {

    @Override
    public double easeOut(double time, double start, double end, double duration) {
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    @Override
    public double easeIn(double time, double start, double end, double duration) {
        return end * (time /= duration) * time * time + start;
    }

    @Override
    public double easeInOut(double time, double start, double end, double duration) {
        // The first half accelerates up to start + end/2, and the second half mirrors it,
        // decelerating to start + end.
        if ((time /= duration / 2) < 1) return end / 2 * time * time * time + start;
        return end / 2 * ((time -= 2) * time * time + 2) + start;
    }
}
