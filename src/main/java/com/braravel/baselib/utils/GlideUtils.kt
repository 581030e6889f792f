/*
 * Loads images with Glide while skipping screens that are closing, and builds request options that
 * use a system grey as placeholder and error image.
 */
package com.braravel.baselib.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    /**
     * The same system grey colour stands in while loading and on failure.
     */
    val placePic: Int = android.R.color.darker_gray
    val errPic: Int = android.R.color.darker_gray

    /** Loads a path, URL, bitmap or resource; a finished screen loads nothing. */
    fun show(context: Context?, model: Any?, imageView: ImageView, options: RequestOptions) {
        // Glide.with fails for a destroyed Activity, so this returns first; a Context that is not
        // an Activity is not checked.
        if (context == null || (context is Activity && (context.isFinishing || context.isDestroyed))) return
        Glide.with(context).load(model).apply(options).into(imageView)
    }

    fun getOption(): RequestOptions = getOption(placePic, errPic)

    fun getOption(@DrawableRes placeholder: Int, @DrawableRes error: Int): RequestOptions =
        RequestOptions().placeholder(placeholder).error(error)
}
