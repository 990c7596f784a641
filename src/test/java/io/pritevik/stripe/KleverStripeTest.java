/*
 * Runs the KleverStripe plugin's actions through App.exec. setPublishableKey must be accepted
 * before isGooglePayAvailable or startGooglePayTransaction; until then both answer error code 3.
 * PaymentsClient is ready only in the test environment, and a pk_test_ key is answered true while
 * a pk_live_ key is answered false. loadPaymentData fails, so AutoResolveHelper posts
 * RESULT_CANCELED to onActivityResult. Tests either idle the main looper to receive that cancel or
 * call onActivityResult themselves through sheetAnswers. The request that is shown on the sheet is
 * read back from the "GooglePay" log.
 */
package io.pritevik.stripe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.wallet.AutoResolveHelper;

import io.pritevik.klever.App;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KleverStripeTest {
    /**
     * The request code under which the plugin takes the sheet's result; sheetAnswers delivers
     * results with it.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 53;
    /**
     * Left without its closing brace so that startTransaction can append more fields. For example,
     * startTransaction("") sends [{...}], while ", \"merchantName\": \"Klever\"" adds one more
     * field first.
     */
    private static final String OPTIONS = "{\"totalPrice\": \"9.99\", \"totalPriceStatus\": \"FINAL\", \"currencyCode\": \"USD\","
            + " \"billingAddressParams\": {}, \"shippingAddressParameters\": {\"allowedCountryCodes\": [\"US\"]}";
    /**
     * The answer of the guarded actions while no key has been accepted.
     */
    private static final String NOT_INITIALIZED = "error:{\"error_code\":3,\"message\":\"initialized_error\"}";

    private final App app = new App();

    private App.Answer call(String action, String rawArgs) throws Exception {
        return app.exec("KleverStripe", action, rawArgs);
    }

    private App.Answer startTransaction(String moreOptions) throws Exception {
        return call("startGooglePayTransaction", "[" + OPTIONS + moreOptions + "}]");
    }

    private void setTestKey() throws Exception {
        assertEquals("ok:\"OK\"", call("setPublishableKey", "[{\"key\": \"pk_test_1\"}]").text());
    }

    private void sheetAnswers(int resultCode, Intent data) {
        app.plugin("KleverStripe").onActivityResult(LOAD_PAYMENT_DATA_REQUEST_CODE, resultCode, data);
    }

    private JSONObject requestShownOnTheSheet() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GooglePay");
        // Each transaction logs once, so the last "GooglePay" line belongs to the latest request.
        // Its JSON begins at the first '{', after "payment sheet (environment N) shows ".
        String message = logs.get(logs.size() - 1).msg;
        return new JSONObject(message.substring(message.indexOf('{')));
    }

    @Test
    public void aKeyMakesGooglePayAvailableAndTheUnpaidSheetAnswersUserCanceled() throws Exception {
        setTestKey();
        assertEquals("ok:true", call("isGooglePayAvailable", "[]").text());

        App.Answer answer = startTransaction("");
        // Nothing has been answered yet, because the cancel is only posted to the looper.
        assertNull(answer.text());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("error:{\"error_code\":2,\"message\":\"user_canceled\"}", answer.text());
    }

    @Test
    public void aDeviceThatCannotPayReportsGooglePayUnavailable() throws Exception {
        // The live key is accepted, but PaymentsClient is ready only in the test environment (3),
        // so Google Pay is reported unavailable.
        assertEquals("ok:\"OK\"", call("setPublishableKey", "[{\"key\": \"pk_live_1\"}]").text());
        assertEquals("ok:false", call("isGooglePayAvailable", "[]").text());
    }

    @Test
    public void paymentDataFromTheSheetAnswersThePaymentMethodId() throws Exception {
        setTestKey();
        App.Answer answer = startTransaction("");

        // The result is delivered directly, and the transaction is answered before the posted
        // cancel ever runs.
        sheetAnswers(Activity.RESULT_OK, new Intent().putExtra("paymentData",
                "{\"paymentMethodData\": {\"tokenizationData\": {\"token\": \"tok_1\"}}}"));

        // Stripe.createPaymentMethod prefixes "pm_" to the card token, so tok_1 becomes pm_tok_1.
        assertEquals("ok:{\"payment_method_id\":\"pm_tok_1\"}", answer.text());
    }

    @Test
    public void guardedActionsNeedAKeyThatTheSdkAccepts() throws Exception {
        assertEquals(NOT_INITIALIZED, call("isGooglePayAvailable", "[]").text());
        assertEquals(NOT_INITIALIZED, startTransaction("").text());

        // Stripe's constructor rejects an sk_ key, giving error code 1. The next check shows that
        // the plugin then stays uninitialised.
        String refused = call("setPublishableKey", "[{\"key\": \"sk_test_1\"}]").text();
        assertTrue(refused, refused.startsWith("error:{\"error_code\":1,"));
        assertEquals(NOT_INITIALIZED, call("isGooglePayAvailable", "[]").text());
    }

    @Test
    public void nullOptionsAndAMissingRequiredFieldAreErrors() throws Exception {
        setTestKey();
        assertEquals("error:{\"error_code\":1,\"message\":\"options_empty\"}",
                call("startGooglePayTransaction", "[null]").text());

        // Options that hold only totalPrice lack required fields, which gives error code 1.
        String missing = call("startGooglePayTransaction", "[{\"totalPrice\": \"9.99\"}]").text();
        assertTrue(missing, missing.startsWith("error:{\"error_code\":1,"));
    }

    @Test
    public void sheetResultsWithoutPaymentDataAreErrors() throws Exception {
        setTestKey();
        App.Answer answer = startTransaction("");
        // RESULT_OK without an intent answers "Data is null".
        sheetAnswers(Activity.RESULT_OK, null);
        assertEquals("error:{\"error_code\":1,\"message\":\"Data is null\"}", answer.text());

        answer = startTransaction("");
        // With an intent that has no "paymentData" extra, PaymentData.getFromIntent gives null,
        // which is answered as empty_payment_data with code 2.
        sheetAnswers(Activity.RESULT_OK, new Intent());
        assertEquals("error:{\"error_code\":2,\"message\":\"empty_payment_data\"}", answer.text());

        answer = startTransaction("");
        // RESULT_ERROR (1) is answered as user_error.
        sheetAnswers(AutoResolveHelper.RESULT_ERROR, null);
        assertEquals("error:{\"error_code\":2,\"message\":\"user_error\"}", answer.text());
    }

    @Test
    public void theSheetsRequestHasTheDefaultsAndOnlyTheBlocksAskedFor() throws Exception {
        setTestKey();
        startTransaction("");
        JSONObject request = requestShownOnTheSheet();
        JSONObject billing = request.getJSONArray("allowedPaymentMethods").getJSONObject(0)
                .getJSONObject("parameters").getJSONObject("billingAddressParameters");
        // An empty billingAddressParams object yields format MIN and no phone number.
        assertEquals("MIN", billing.getString("format"));
        assertFalse(billing.getBoolean("phoneNumberRequired"));
        // merchantInfo and shippingAddressParameters appear only when the options ask for them.
        assertFalse(request.has("merchantInfo"));
        assertFalse(request.has("shippingAddressParameters"));

        startTransaction(", \"merchantName\": \"Klever\", \"shippingAddressRequired\": true");
        request = requestShownOnTheSheet();
        assertEquals("Klever", request.getJSONObject("merchantInfo").getString("merchantName"));
        // shippingAddressRequired adds shippingAddressParameters, which copy allowedCountryCodes
        // from the options.
        assertEquals("US", request.getJSONObject("shippingAddressParameters").getJSONArray("allowedCountryCodes").get(0));
    }
}
