/* Stand-in for the AdaPay SDK (a billing service, not rebuilt): the payment listener. */
package com.chinapnr.android.adapay;

import com.chinapnr.android.adapay.bean.PayResult;

public interface PayCallback {
    void onPayment(PayResult result);
}
