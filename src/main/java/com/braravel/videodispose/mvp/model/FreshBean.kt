package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/**
 * 最新版本
 */
@Keep
data class FreshBean(
    val appKey: String,
    val code: Int,
    val downloadUrl: String,
    val id: Int,
    val iosTradeType: Int,
    val mandatoryUpgrade: Int,
    val upgradeDesc: String,
    val versionNo: String
)
