// Stand-in for Google Pay's PaymentDataRequest: the request's JSON.
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    @Override
    public String toString() {
        return json;
    }
}
