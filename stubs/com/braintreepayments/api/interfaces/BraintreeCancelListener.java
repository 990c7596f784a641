// Stand-in for Braintree's listener of a payment flow the buyer cancelled.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}
