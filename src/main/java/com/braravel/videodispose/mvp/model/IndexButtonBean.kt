/*
 * Data for one button: a title that defaults to empty, an icon and a type.
 */
package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class IndexButtonBean(var title: String = "", var icon: Int,var type:Int)
