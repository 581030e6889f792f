package com.braravel.videodispose.view.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent

/**
 * A control component laid over the player: it keeps the player's wrapper and, by default, ignores
 * what it is not interested in.
 */
abstract class BaseControlView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IControlComponent {
    protected var controlWrapper: ControlWrapper? = null

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    /** A centred white label on a dark round box, which runs the action when tapped. */
    protected fun label(text: String, action: (() -> Unit)? = null) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setBackgroundColor(0x99000000.toInt())
        setPadding(32, 16, 32, 16)
        action?.let { setOnClickListener { it() } }
        this@BaseControlView.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
