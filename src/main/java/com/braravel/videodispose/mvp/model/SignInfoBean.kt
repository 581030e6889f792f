/*
 * Sign-in state (num, signInCount, signinGoldList, isTodayIsSignIn), all mutable, with zero, empty
 * or false defaults.
 */
package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class SignInfoBean(
    var num: Int = 0,
    var signInCount: Int = 0,
    var signinGoldList: List<Int> = emptyList(),
    var isTodayIsSignIn: Boolean = false
)
