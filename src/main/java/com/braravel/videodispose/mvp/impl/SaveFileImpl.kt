/*
 * Save result callbacks; the path given on success may be null.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.baselib.mvp.impl.BaseImpl

interface SaveFileImpl : BaseImpl {
    fun onSaveSuc(path: String?)
    fun onSaveError()
}
