/*
 * Easing curve contract where each method returns a value for elapsed time within duration, each
 * with a differently shaped curve.
 */
package com.braravel.videodispose.view.pic.utils;

public interface Easing {

    double easeIn(double time, double start, double end, double duration);

    double easeOut(double time, double start, double end, double duration);

    double easeInOut(double time, double start, double end, double duration);

}
