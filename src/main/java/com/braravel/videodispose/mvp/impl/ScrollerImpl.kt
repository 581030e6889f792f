/*
 * Receives the new and the previous x and y scroll offsets of a scroll change.
 */
package com.braravel.videodispose.mvp.impl

interface ScrollerImpl {
    fun onViewScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int)
}
