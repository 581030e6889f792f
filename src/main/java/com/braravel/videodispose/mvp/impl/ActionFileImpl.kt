/*
 * Reports a processed file's new and old paths; the error callback does nothing by default.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.baselib.mvp.impl.BaseImpl

interface ActionFileImpl : BaseImpl {

    fun onActionFileSuc(newPath: String, oldPath: String)

    fun onActionFileError() {}
}
