/*
 * Runs the PriteVikBraintree plugin's openPaypal action through App.exec with the JSON arguments
 * the web page would send, and reads the caller's answer with App.Answer.text().
 * PayPal.requestOneTimePayment logs the request under the tag "PayPal" and posts onCancel to the
 * main looper, so a test must idle that looper before a cancel answer exists. A paid outcome is
 * produced by calling the plugin's openRequest nonce listener directly. JUnit makes a new test
 * instance for each method, so every test starts with a freshly built App.
 */
package io.pritevik.braintree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.models.PaymentMethodNonce;

import io.pritevik.klever.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PriteVikBraintreeTest {
    /**
     * The answer a cancelled flow gives the caller: error code 2 with its message.
     */
    private static final String CANCELLED = "error:{\"error_code\":2,\"message\":\"Cancelled by user\"}";

    private final App app = new App();

    private App.Answer openPaypal(String rawArgs) throws Exception {
        return app.exec("PriteVikBraintree", "openPaypal", rawArgs);
    }

    @Test
    public void openPaypalAnswersTheCancelOfTheUnpaidStandIn() throws Exception {
        App.Answer answer = openPaypal("[\"token\", 12.5, {\"currencyCode\": \"EUR\","
                + " \"shippingAddressOverride\": {\"locality\": \"Minsk\"}}]");
        assertTrue(answer.handled);
        // Runs the onCancel that PayPal posted; before this the answer is still empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CANCELLED, answer.text());
        // The logged map keeps insertion order: the amount from the constructor, the default
        // userAction commit, then the currencyCode and shipping address taken from the options
        // object.
        assertEquals("one-time payment requested: {amount=12.5, userAction=commit, currencyCode=EUR,"
                + " shippingAddressOverride={locality=Minsk}}", ShadowLog.getLogsForTag("PayPal").get(0).msg);
    }

    @Test
    public void aNonceReachesTheCallerAsTheNonceString() throws Exception {
        App.Answer answer = openPaypal("[\"token\", 10]");
        PriteVikBraintree plugin = (PriteVikBraintree) app.plugin("PriteVikBraintree");

        // Calling the nonce listener by hand is the only way to get a paid result here, since
        // PayPal only ever cancels.
        plugin.openRequest.onPaymentMethodNonceCreated(new PaymentMethodNonce("nonce-1"));

        assertEquals("ok:\"nonce-1\"", answer.text());
    }

    @Test
    public void userActionOptionReplacesTheDefaultCommit() throws Exception {
        openPaypal("[\"token\", 10, {\"userAction\": \"continue\"}]");

        // The JSON number 10 reaches the request as "10.0", and the userAction option takes the
        // place of commit.
        assertEquals("one-time payment requested: {amount=10.0, userAction=continue}",
                ShadowLog.getLogsForTag("PayPal").get(0).msg);
    }

    @Test
    public void aSecondRequestReusesTheFragmentAndOnlyTheLatestCallerIsAnswered() throws Exception {
        App.Answer first = openPaypal("[\"token\", 10]");
        PriteVikBraintree plugin = (PriteVikBraintree) app.plugin("PriteVikBraintree");
        BraintreeFragment fragment = plugin.fragment;
        App.Answer second = openPaypal("[\"other token\", 20]");
        // Both posted cancels run here, each reaching every cancel listener that the shared
        // fragment holds.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(fragment, plugin.fragment);
        // The first caller never receives any result, because only the latest request is answered.
        assertNull(first.text());
        assertEquals(CANCELLED, second.text());
    }

    @Test
    public void aMissingArgumentIsAnErrorAndAnUnknownActionIsRefused() throws Exception {
        App.Answer answer = openPaypal("[\"token\"]");
        // A missing amount is answered with error code 1; only the prefix is checked.
        assertTrue(answer.text(), answer.text().startsWith("error:{\"error_code\":1,"));

        // An unknown action makes execute return false, so nothing was handled.
        assertFalse(app.exec("PriteVikBraintree", "closePaypal", "[]").handled);
    }
}
