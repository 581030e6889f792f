/*
 * Callback that receives a rotation angle and the pivot point px, py.
 */
package com.braravel.videodispose.view.pic.photo;

public interface OnRotateListener {

    void onRotate(float degree, float px, float py);
}
