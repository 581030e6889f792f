/*
 * Looks for the first http or https link in a piece of text and asks the user about it in a
 * centered dialog. The last link shown is kept in the companion str, which every instance shares.
 * A repeat of that link is therefore ignored, even by a new dialog. Pressing sure passes the
 * stored link to listener. Any click dismisses the dialog.
 */
package com.braravel.videodispose.dialog

import android.content.Context
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.interfaces.LinkUrlListener

import kotlinx.android.synthetic.main.dialog_link.*

import java.util.regex.Pattern

class LinkUrlDialog(context: Context, var listener: LinkUrlListener) : BaseDialog(context), View.OnClickListener {
    fun show(str: String) {
        if (str.isEmpty()) {
            return
        }

        val linkStr = getLinkUrl(str)
        if (linkStr.isNullOrEmpty()) {
            return
        }

        // 与上次弹出的链接相同时不再提示
        if (linkStr == LinkUrlDialog.str) {
            return
        }
        LinkUrlDialog.str = linkStr
        show()
    }

    override fun LayoutRes(): Int {
        return R.layout.dialog_link
    }

    override fun initView() {
        setOnClick(cancel, this)
        setOnClick(sure, this)
    }

    override fun proportion(): Double {
        return 0.7
    }

    fun getLinkUrl(linkStr: String): String {
        try {
            val pattern = Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
            val matcher = pattern.matcher(linkStr)
            if (matcher.find()) {
                val link = matcher.group()
                if (link.isNotEmpty()) {
                    return link
                }
            }
        } catch (e: Exception) {
        }
        return ""
    }

    override fun Gravity(): Int {
        return Gravity.CENTER
    }

    override fun onClick(v: View) {
        when (v.id) {
            sure.id -> {
                // Passes the extracted link, not the original text.
                listener.linkSuc(str)
            }
        }
        dismiss()
    }

    companion object {
        var str = ""
    }

}
