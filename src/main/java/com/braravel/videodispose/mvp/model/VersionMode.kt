package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/**
 * 最新版本
 */
@Keep
data class VersionMode(
    val appKey: String = "",
    val code: Int = 0,
    val downloadUrl: String = "",
    val id: Int = 0,
    val iosTradeType: Int = 0,
    val mandatoryUpgrade: Int = 0,
    val upgradeDesc: String? = "",
    val versionNo: String = ""
)
