/*
 * Single success callback for feedback, on top of BaseImpl's hooks.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.baselib.mvp.impl.BaseImpl

interface FeedBackImpl : BaseImpl {
    fun onFeedBackSuc()
}
