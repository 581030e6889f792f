/*
 * Optional video size callback; implementers may leave it out, since the default does nothing.
 */
package com.braravel.videodispose.mvp.impl

interface VideoImpl {
    fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {

    }
}
