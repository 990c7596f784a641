// Stand-in for Braintree's PayPal: no payment is made. It logs the request it is handed, then,
// once the caller has returned, tells the fragment's cancel listeners that the buyer cancelled.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    private static final int REQUEST_CODE = 13;

    public static void requestOneTimePayment(final BraintreeFragment fragment, PayPalRequest request) {
        Log.d("PayPal", "one-time payment requested: " + request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : fragment.listeners) {
                    if (listener instanceof BraintreeCancelListener) {
                        ((BraintreeCancelListener) listener).onCancel(REQUEST_CODE);
                    }
                }
            }
        });
    }
}
