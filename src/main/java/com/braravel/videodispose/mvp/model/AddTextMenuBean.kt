package com.braravel.videodispose.mvp.model

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
 * @description :添加文字 工具目录
 */
@Keep
data class AddTextMenuBean(var title: String,
                           @DrawableRes var res: Int, var select:Boolean,var selectColorPostion:Int,var transparentSize:Int)
