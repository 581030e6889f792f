/*
 * Pairs an integer type with a name, both with default values.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class StrategyTypeBean(val type: Int = 0, val name: String = "")
