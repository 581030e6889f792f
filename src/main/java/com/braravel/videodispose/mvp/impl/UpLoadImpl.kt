/*
 * Generic over the item, which may be null; success also receives the resulting UpLoadFileMode
 * list.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.videodispose.mvp.model.UpLoadFileMode

interface UpLoadImpl<T> {
    fun onUpLoadSuc(item: T?, data: MutableList<UpLoadFileMode>)
    fun onUpLoadError(item: T?)
}
