/* Stand-in for the AdaPay SDK (a billing service, not rebuilt): no payment can be made here, so
 * every payment answers unpaid (a cancelled result, never "0000"). */
package com.chinapnr.android.adapay;

import android.app.Activity;

import com.chinapnr.android.adapay.bean.PayResult;

public class AdaPay {
    public static void doPay(Activity activity, String payInfo, PayCallback callback) {
        callback.onPayment(new PayResult("9999", "unpaid"));
    }
}
