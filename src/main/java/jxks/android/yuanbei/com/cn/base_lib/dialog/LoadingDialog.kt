/*
 * A dialog built in code: a rounded dark box with a spinner above a text, which setMessage can
 * change while the dialog shows. Taps outside do not dismiss it, and since setCancelable is not
 * called, the back key still can.
 */
package jxks.android.yuanbei.com.cn.base_lib.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small loading dialog with a spinner and a text that can be changed while it shows.
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    /**
     * Declared above init, which adds it to the layout; below init it would not yet be set there.
     */
    private val messageView = TextView(activity).apply {
        setTextColor(Color.WHITE)
        setPadding(0, 24, 0, 0)
    }

    init {
        // Must come before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 40, 48, 40)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = 24f
            }
            addView(ProgressBar(activity))
            addView(messageView)
        }
        setContentView(content)
        // A transparent window background leaves only the rounded box visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    fun setMessage(text: String?) {
        messageView.text = text
    }
}
