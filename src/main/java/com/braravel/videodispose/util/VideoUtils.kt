/*
 * Reads a video file's width and height through MediaMetadataRetriever and builds Glide options
 * that pick one frame.
 */
package com.braravel.videodispose.util

import android.content.Context
import android.media.MediaMetadataRetriever
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions

object VideoUtils {
    fun getWidth(path: String?): Int = metadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)

    fun getHeight(path: String?): Int = metadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

    /** Glide options that load the video's frame at timeUs microseconds. */
    fun getRequestOptions(context: Context, timeUs: Long): RequestOptions =
        RequestOptions().set(VideoDecoder.TARGET_FRAME, timeUs).centerCrop()

    /**
     * A null path, an unreadable file, or a missing or non-numeric value all give 0.
     */
    private fun metadata(path: String?, key: Int): Int {
        if (path == null) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(key)?.toInt() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            // Runs on every path, failure included, so the retriever's resources are always
            // released.
            retriever.release()
        }
    }
}
