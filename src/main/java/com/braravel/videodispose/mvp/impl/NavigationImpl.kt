/*
 * Reports a navigation event as an integer position, plus BaseImpl's hooks.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.baselib.mvp.impl.BaseImpl

interface NavigationImpl : BaseImpl {
    fun onNavigationCallBack(position: Int)
}
