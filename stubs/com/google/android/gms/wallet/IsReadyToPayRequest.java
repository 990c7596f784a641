// Stand-in for Google Pay's IsReadyToPayRequest: the stand-in PaymentsClient is ready for any
// request, so it keeps nothing of the JSON.
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest();
    }
}
