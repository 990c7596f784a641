// Stand-in for Google Pay's PaymentsClient: the test environment offers its test cards, but this
// device holds no card for real payments, so Google Pay is ready in the test environment only.
// Its payment sheet is closed by the user without paying (see AutoResolveHelper). It logs the
// request it shows.
package com.google.android.gms.wallet;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return new Task<>(true, environment == WalletConstants.ENVIRONMENT_TEST);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        Log.d("GooglePay", "payment sheet (environment " + environment + ") shows " + request);
        return new Task<>(false, null);
    }
}
