/*
 * A payment result with its payChannel and an ExtendedParameters that defaults to a new instance.
 */
package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class PayResultBean(val payChannel: String? = "", val extendedParameters: ExtendedParameters = ExtendedParameters())
