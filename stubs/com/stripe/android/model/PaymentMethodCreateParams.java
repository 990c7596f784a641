// Stand-in for Stripe's PaymentMethodCreateParams: the card token of a Google Pay result.
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodCreateParams {
    public final String token;

    private PaymentMethodCreateParams(String token) {
        this.token = token;
    }

    public static PaymentMethodCreateParams createFromGooglePay(JSONObject paymentData) throws JSONException {
        return new PaymentMethodCreateParams(paymentData.getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData").getString("token"));
    }
}
