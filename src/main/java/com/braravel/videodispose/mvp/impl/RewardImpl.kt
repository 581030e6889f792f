/*
 * One success callback with no arguments, plus BaseImpl's hooks; failures have no callback here.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.baselib.mvp.impl.BaseImpl

interface RewardImpl : BaseImpl {
    fun onRewardSuc()
}
