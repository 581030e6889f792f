package com.braravel.baselib.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes

/**
 * A dialog of one layout: the layout is set and initView runs when it is first shown; the window
 * takes proportion() of the screen's width at Gravity().
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    @LayoutRes
    abstract fun LayoutRes(): Int

    abstract fun initView()

    open fun proportion(): Double = 0.8

    open fun Gravity(): Int = Gravity.CENTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutRes())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity())
            it.setLayout(
                (context.resources.displayMetrics.widthPixels * proportion()).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        initView()
    }
}
