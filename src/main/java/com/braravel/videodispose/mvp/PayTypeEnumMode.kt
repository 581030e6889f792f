/*
 * Pay methods, each with an integer key, a string code equal to its name, and a display label.
 */
package com.braravel.videodispose.mvp

enum class PayTypeEnumMode(val key: Int, val keyType: String, val value:String) {
    WXPAY(0, "WXPAY","微信支付"),
    ALIPAY(1,  "ALIPAY","支付宝支付"),
    UNIONPAY(2,  "UNIONPAY","银联支付"),
    IOS(3,  "IOS","IOS内购"),
    ADAPAY(4,  "ADAPAY","第四方:汇付天下支付")
}
