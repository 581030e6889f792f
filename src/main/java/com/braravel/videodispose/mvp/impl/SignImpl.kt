/*
 * Sign-in callbacks: the info arrives as a SignInfoBean or fails without details, and signInSuc
 * receives the View involved.
 */
package com.braravel.videodispose.mvp.impl

import android.view.View

import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.videodispose.mvp.model.SignInfoBean

interface SignImpl : BaseImpl {
    fun getSignInfoSuc(data: SignInfoBean)
    fun getSignInfoError()
    fun signInSuc(view: View)
}
