/*
 * Shows an image from a path in a PhotoView, with a progress spinner while Glide loads it and a
 * tappable error label if loading fails. load saves the path and resets the two indicators. Glide
 * then reports back through the listener callbacks. Tapping the error label calls load again with
 * the saved path.
 */
package com.braravel.videodispose.view.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.view.pic.photo.PhotoView

class LoadingStatusImageView constructor(context: Context, att: AttributeSet? = null) :
    FrameLayout(context, att), View.OnClickListener,
    RequestListener<Drawable> {

    /**
     * Last non-null path given to load, kept so the error label can retry the same request.
     */
    private var path: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_load_status_img, this, true)
        findViewById<TextView>(R.id.loading_err).setOnClick(this)
    }

    fun load(path: String?) {
        // A null path is ignored, so the previous path and the indicator state stay as they were.
        path ?: return
        this.path = path
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.loading_err).visibility = View.GONE
        Glide.with(this).load(path).addListener(this).into(findViewById<PhotoView>(R.id.main_image))
        findViewById<PhotoView>(R.id.main_image).enable()
        findViewById<PhotoView>(R.id.main_image).enableRotate()
    }

    override fun onClick(v: View?) {
        path ?: return
        load(path)
    }

    override fun onResourceReady(
        resource: Drawable?, model: Any?, target: Target<Drawable>?,
        dataSource: DataSource?, isFirstResource: Boolean,
    ): Boolean {
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
        findViewById<TextView>(R.id.loading_err).visibility = View.GONE
        // Returning false lets Glide still deliver the drawable to the PhotoView target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?, model: Any?,
        target: Target<Drawable>?, isFirstResource: Boolean,
    ): Boolean {
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
        findViewById<TextView>(R.id.loading_err).visibility = View.VISIBLE
        // Returning false lets Glide go on to notify the target of the failure as usual.
        return false
    }
}
