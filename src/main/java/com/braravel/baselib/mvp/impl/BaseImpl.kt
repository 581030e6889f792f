package com.braravel.baselib.mvp.impl

/**
 * What a controller may ask of its screen while it works: a loading dialog whose text can be
 * updated in place, and hiding it again.
 */
interface BaseImpl {
    fun showLoading(str: String)

    fun disLoading()
}
