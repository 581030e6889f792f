/*
 * Loads an image at its original pixel size into a matrix-scaled ImageView and lets the user drag
 * it within limits taken from the bitmap and view sizes. load starts the Glide request on a new
 * thread, and the listener callbacks post their view changes back with post. When the bitmap
 * arrives it is centred and the drag limits are set. onMeasure refreshes those limits when the
 * size changes, and onTouch adds finger movement to the matrix while keeping the total offset
 * inside them.
 */
package com.braravel.videodispose.view.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import kotlin.math.abs

class LoadingStatusMatrixImageView constructor(context: Context, att: AttributeSet? = null) :
    FrameLayout(context, att), View.OnClickListener,
    RequestListener<Bitmap>, View.OnTouchListener {

    private var path: String? = null
    private var bitmap: Bitmap? = null
    /**
     * Largest allowed distance in pixels from the centred position on each axis: half the gap
     * between bitmap and view size.
     */
    private var maxMoveX = 0F
    private var maxMoveY = 0F
    /**
     * Total drag offset from the centred position, in the same units as maxMoveX and maxMoveY.
     */
    private var moveX = 0F
    private var moveY = 0F
    private var startPoint = PointF()
    private var imgMatrix = Matrix()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_load_status_matrix_img, this, true)
        findViewById<TextView>(R.id.loading_err).setOnClick(this)
        findViewById<ImageView>(R.id.main_image).setOnTouchListener(this)
    }

    fun load(path: String?) {
        path ?: return
        this.path = path
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.loading_err).visibility = View.GONE
        // The request is built off the calling thread, which is why both callbacks below wrap
        // their view changes in post.
        Thread {
            Glide.with(context).asBitmap().load(path).listener(this)
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }.start()
    }

    override fun onClick(v: View?) {
        path ?: return
        load(path)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap?>?,
        isFirstResource: Boolean,
    ): Boolean {
        post {
            findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
            findViewById<TextView>(R.id.loading_err).visibility = View.VISIBLE
        }
        // Returning true marks the failure as handled, so Glide does not pass it on to the
        // size-only target.
        return true
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean {
        post {
            findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
            findViewById<TextView>(R.id.loading_err).visibility = View.GONE
            bitmap = resource
            // A new image starts centred, with no earlier translation or drag.
            imgMatrix.reset()
            moveX = 0F
            moveY = 0F
            if (width > 0 && height > 0) {
                // Centre the bitmap in the view; the offset is also the drag limit
                val moveX = ((resource?.width ?: 0) - width) / 2
                val moveY = ((resource?.height ?: 0) - height) / 2
                maxMoveX = abs(moveX).toFloat()
                maxMoveY = abs(moveY).toFloat()
                imgMatrix.postTranslate(-moveX.toFloat(), -moveY.toFloat())
            }
            findViewById<ImageView>(R.id.main_image).imageMatrix = imgMatrix
            findViewById<ImageView>(R.id.main_image).scaleType = ImageView.ScaleType.MATRIX
            findViewById<ImageView>(R.id.main_image).setImageBitmap(resource)
        }
        // Returning true stops Glide from also handing the bitmap to its target, so the image view
        // is filled only here.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the limits change here; the current translation is kept, so a resize does not
        // re-centre the image.
        if (width > 0 && height > 0) {
            val moveX = ((bitmap?.width ?: 0) - width) / 2
            val moveY = ((bitmap?.height ?: 0) - height) / 2
            maxMoveX = abs(moveX).toFloat()
            maxMoveY = abs(moveY).toFloat()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var evX: Float
        var evY: Float
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startPoint.set(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // This is the delta since the previous event, because startPoint moves to the
                // current position after each step.
                evX = event.x - startPoint.x
                evY = event.y - startPoint.y
                // An axis whose step would push the total offset past its limit is frozen for this
                // event. With moveX 190, evX 15 and limit 200, the total 205 exceeds 200, so X
                // does not move.
                if (abs(moveX + evX)>maxMoveX) {
                    evX = 0F
                }
                if (abs(moveY + evY)>maxMoveY) {
                    evY = 0F
                }
                Log.e("==", "X:$moveX  $evX  $maxMoveX")
                Log.e("==", "y:$moveY  $evY  $maxMoveY")
                moveX += evX
                moveY += evY
                imgMatrix.postTranslate(evX, evY)
                startPoint.set(event.x, event.y)
            }
        }
        findViewById<ImageView>(R.id.main_image).imageMatrix = imgMatrix
        // Consuming every event, DOWN included, is what keeps later MOVE events coming to this
        // listener.
        return true
    }
}
