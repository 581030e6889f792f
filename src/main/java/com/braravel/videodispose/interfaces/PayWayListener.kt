/*
 * Callback carrying an Activity, an integer pay type and an optional PayPriceBean.
 */
package com.braravel.videodispose.interfaces

import android.app.Activity

import com.braravel.videodispose.mvp.model.PayPriceBean

interface PayWayListener {
    fun onPayWay(activity: Activity,type:Int, data:PayPriceBean?)
}
