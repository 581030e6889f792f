/*
 * Receives the outcome of the VIP check as one of two calls with no arguments.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.baselib.mvp.impl.BaseImpl

interface VipImpl : BaseImpl {
    fun isVip()
    fun isNotVip()
}
