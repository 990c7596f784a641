// Stand-in for Braintree's BraintreeFragment (PayPal's Android SDK): it holds the listeners that
// PayPal answers.
package com.braintreepayments.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    final List<Object> listeners = new ArrayList<>();

    public static BraintreeFragment newInstance(Activity activity, String authorization) {
        return new BraintreeFragment();
    }

    public void addListener(Object listener) {
        listeners.add(listener);
    }
}
