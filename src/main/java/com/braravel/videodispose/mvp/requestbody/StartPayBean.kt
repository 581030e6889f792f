/*
 * Gathers payment start fields: a nullable code, platform id and price id, plus an integer channel
 * and trade type.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class StartPayBean(val code:String?,
                        val payChannel:Int,
                        val platformId:String?,
                        val pricesId:String?,
                        val tradeType:Int)
