/*
 * Price callbacks: success receives a non-null list of PayPriceBean, and failure carries no
 * details.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.videodispose.mvp.model.PayPriceBean

interface MemberImpl : BaseImpl {
    fun getPricesSuc(data: List<PayPriceBean>)
    fun getPricesError()
}
