// Stand-in for Google Pay's PaymentsClient: Google Pay is ready on this device, and its payment
// sheet is closed by the user without paying (see AutoResolveHelper). It logs the request it shows.
package com.google.android.gms.wallet;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return new Task<>(true);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        Log.d("GooglePay", "payment sheet (environment " + environment + ") shows " + request);
        return new Task<>(false);
    }
}
