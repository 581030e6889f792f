package com.braravel.videodispose.db

import androidx.annotation.Keep

/**
 * The logged-in user, as the server sends it and as UserDao stores it. An empty UserBean (no
 * stored row) is a logged-out user.
 */
@Keep
data class UserBean(
    var createTime: Long = 0,
    var headimgurl: String? = "",
    var id: String = "",
    var isLifelong: Boolean = false,
    var nickname: String = "",
    var phone: String = "",
    var platformId: String = "",
    var sex: Int = 0,
    var token: String? = "",
    var vipTime: Long = 0,
    var num: Int = 0,
    var shearUrl: String = "",
    var login: Boolean = false
) {
    val isLogin: Boolean
        get() = login
}
