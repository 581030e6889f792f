/*
 * Callbacks a share screen gives its presenter: share info loaded or failed, and drawShearNumSuc,
 * on top of BaseImpl's loading dialog.
 */
package com.braravel.videodispose.mvp.impl

import android.widget.TextView

import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.videodispose.mvp.model.ShareModle

interface ShareImpl : BaseImpl {
    fun getShareInInfoSuc(data: ShareModle)
    fun getShareInInfoError()
    fun drawShearNumSuc(view: TextView)
}
