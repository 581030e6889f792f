/*
 * Delivers a Bitmap through getDefaultBackSuc; no error callback is declared.
 */
package com.braravel.videodispose.mvp.impl

import android.graphics.Bitmap

import com.braravel.baselib.mvp.impl.BaseImpl

interface PicChangeBackImpl:BaseImpl {
    fun getDefaultBackSuc(data: Bitmap)
}
