// Stand-in for Stripe's PaymentConfiguration: the key is checked where it is used, by Stripe.
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {
    public static void init(Context context, String publishableKey) {
    }
}
