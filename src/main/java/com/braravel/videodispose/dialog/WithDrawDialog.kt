/*
 * Centered dialog at 80% width with a single button that only dismisses it.
 */
package com.braravel.videodispose.dialog

import android.content.Context
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import kotlinx.android.synthetic.main.dialog_withdraw.*

class WithDrawDialog constructor(context: Context) : BaseDialog(context), View.OnClickListener{

    override fun LayoutRes(): Int = R.layout.dialog_withdraw

    override fun initView() {
        button.setOnClick(this)
    }

    override fun proportion(): Double {
        return 0.8
    }

    override fun Gravity(): Int {
        return Gravity.CENTER
    }

    // The view argument is ignored, so any view wired to this listener simply closes the dialog.
    override fun onClick(v: View?) {
        dismiss()
    }
}
