/* Stand-in for the AdaPay SDK (a billing service, not rebuilt): a payment's answer. */
package com.chinapnr.android.adapay.bean;

public class PayResult {
    private final String resultCode;
    private final String resultMsg;

    public PayResult(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
