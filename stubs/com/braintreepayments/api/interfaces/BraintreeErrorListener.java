// Stand-in for Braintree's listener of a failed payment flow.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);
}
