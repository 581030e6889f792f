/*
 * Immutable login fields; platforms alone has no default, so every caller must pass it.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class LoginResquestBean(
    val code: String? = "",
    val deviceId: String? = "",
    val phone: String? = "",
    val qqLogin: QqLogin? = QqLogin(),
    val type: Int? = 0,
    val platforms: String
)
