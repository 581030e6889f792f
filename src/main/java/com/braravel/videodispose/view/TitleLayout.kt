/*
 * A title bar that inflates layout_title and sets its title text, back icon, background and
 * optional next text or icon from XML attributes at construction. The setters later change the
 * same child views by id. The back button finishes whichever activity was given to setActivity.
 */
package com.braravel.videodispose.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.braravel.baselib.utils.AppUtil
import com.braravel.videodispose.R

class TitleLayout : FrameLayout {
    /**
     * Stays null until setActivity is called; until then the back button does nothing.
     */
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        // Every attribute has a default: white title, black back icon, transparent background and
        // both next items hidden. A missing title leaves the text empty.
        val obtainStyledAttributes = context.obtainStyledAttributes(attr, R.styleable.TitleLayout)
        val titleColor = obtainStyledAttributes.getColor(
            R.styleable.TitleLayout_state_bar_title_color,
            Color.WHITE
        )
        val title = obtainStyledAttributes.getString(R.styleable.TitleLayout_state_bar_title)
        val backRes = obtainStyledAttributes.getResourceId(
            R.styleable.TitleLayout_state_bar_back_res,
            R.mipmap.icon_back_black
        )
        val backColor = obtainStyledAttributes.getColor(
            R.styleable.TitleLayout_state_bar_backGroundColor,
            AppUtil.getColor(context, R.color.transparent)
        )
        val showNext =
            obtainStyledAttributes.getBoolean(R.styleable.TitleLayout_state_bar_is_show_next, false)
        val showNextIv =
            obtainStyledAttributes.getBoolean(
                R.styleable.TitleLayout_state_bar_is_show_next_iv,
                false
            )
        // Recycled only after every value is read, since the TypedArray must not be used once
        // recycled.
        obtainStyledAttributes.recycle()
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_title, null)
        addView(inflate)

        val titleTv = findViewById<TextView>(R.id.titleTv)
        titleTv.text = title
        findViewById<ImageView>(R.id.back).setImageResource(backRes)
        findViewById<TextView>(R.id.titleTv).setTextColor(titleColor)
        findViewById<FrameLayout>(R.id.title_bar).setBackgroundColor(backColor)

        // The next container shows if either the text or the icon flag is set; each child then
        // follows its own flag.
        findViewById<LinearLayout>(R.id.next_layout).visibility = if (showNext || showNextIv) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.next).visibility = if (showNext) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<ImageView>(R.id.next_iv).visibility = if (showNextIv) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            activity?.finish()
        }
    }

    fun setTitle(string: String, mColor: Int) {
        findViewById<TextView>(R.id.titleTv)?.text = string
        findViewById<TextView>(R.id.titleTv).setTextColor(mColor)
    }

    fun setTitle(string: String) {
        findViewById<TextView>(R.id.titleTv)?.text = string
    }

    fun setBackRes(res: Int) {
        findViewById<ImageView>(R.id.back)?.setImageResource(res)
    }

    fun setBackgorund(mColor: Int) {
        findViewById<FrameLayout>(R.id.title_bar)?.setBackgroundColor(mColor)
    }

    /**
     * Only the text view is toggled; it can be seen only if the constructor made next_layout
     * visible.
     */
    fun setShowNext(isShowNext: Boolean) {
        findViewById<TextView>(R.id.next).visibility =
            if (isShowNext) View.VISIBLE else View.GONE
    }

    /**
     * Looked up on each access so callers can attach listeners or change the icon.
     */
    val nextIv: ImageView
        get() = findViewById<ImageView>(R.id.next_iv)


    val nextBtn: TextView
        get() = findViewById<TextView>(R.id.next)

}
