// Stand-in for Stripe's Android client: it refuses a key that is blank or secret, and turns a
// Google Pay card token into a payment method without reaching Stripe's servers.
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

public class Stripe {
    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new IllegalArgumentException("A publishable key is required");
        }
        if (publishableKey.startsWith("sk_")) {
            throw new IllegalArgumentException("A secret key must not be used on a device");
        }
    }

    public void createPaymentMethod(PaymentMethodCreateParams params, ApiResultCallback<PaymentMethod> callback) {
        callback.onSuccess(new PaymentMethod("pm_" + params.token));
    }
}
