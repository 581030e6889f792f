package jxks.android.yuanbei.com.cn.base_lib

import android.app.Application

/**
 * The base library's Application.
 */
open class App : Application()
