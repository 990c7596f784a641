// Stand-in for Google Pay's PaymentData: the payment data JSON that the sheet's result intent
// carries under the extra "paymentData".
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent intent) {
        String json = intent.getStringExtra("paymentData");
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
