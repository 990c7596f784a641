/*
 * Exposes one Cordova action, openPaypal, which starts a PayPal one-time payment through the
 * Braintree SDK and replies to JavaScript with the payment nonce or an error object. The first
 * call creates a BraintreeFragment and a PaypalOpenRequest listener and keeps both in fields. Each
 * later call reuses them and only points the listener at the newest CallbackContext. Options from
 * JavaScript are mapped onto a PayPalRequest, including an optional shipping address. Parsing
 * failures, SDK errors and user cancellation all reach JavaScript as {error_code, message}
 * objects.
 */
package io.pritevik.braintree;

import android.util.Log;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriteVikBraintree extends CordovaPlugin {

    private static final String TAG = "PriteVikBraintree";

    /**
     * Created on the first openPaypal call with that call's auth token; once it is set, the tokens
     * passed on later calls are read but not used to build a new fragment.
     */
    BraintreeFragment fragment;
    PaypalOpenRequest openRequest;

    /**
     * Values sent as error_code: 1 for exceptions and SDK errors, 2 when the user cancels the
     * PayPal flow.
     */
    private static final int ERROR_UNKNOWN = 1;
    private static final int ERROR_CANCEL = 2;
    private static final int ERROR_INVALID_USAGE = 3;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // Any other action returns false, which Cordova reports to JavaScript as an invalid
        // action.
        if (action.equals("openPaypal")) {
            this.openPaypal(data, callbackContext);
            return true;
        }

        return false;
    }

    private void openPaypal(JSONArray data, CallbackContext context) {
        Log.d(TAG, "Request open paypal");
        try {
            // Arguments are positional: token at index 0, numeric amount at 1, optional options
            // object at 2. A missing token or a missing or non-numeric amount throws
            // JSONException, which ends in an ERROR_UNKNOWN reply below.
            String authToken = data.getString(0);
            // The amount goes to PayPal as text built from the double, so 10 becomes "10.0" and
            // 12.5 stays "12.5".
            String amount = String.valueOf(data.getDouble(1));
            JSONObject options = data.optJSONObject(2);

            // the fragment and its listener are created once and reused by later requests
            BraintreeFragment fragment = this.fragment;
            PaypalOpenRequest openRequest = this.openRequest;
            if (fragment == null) {
                fragment = BraintreeFragment.newInstance(this.cordova.getActivity(), authToken);
                openRequest = new PaypalOpenRequest(context);

                // Because one object handles nonce, cancel and error events, every outcome of
                // every later request is routed through it.
                fragment.addListener(openRequest);

                this.fragment = fragment;
                this.openRequest = openRequest;
            }

            // rebinding context of each request to repeatable user
            openRequest.callbackContext = context;

            // The result arrives later through the PaypalOpenRequest callbacks, not as a return
            // value of this call.
            PayPal.requestOneTimePayment(fragment, createPayPalRequest(amount, options));
        } catch (Exception ex) {
            Log.e(TAG, "Exception occured on openPaypal", ex);
            sendError(context, ERROR_UNKNOWN, ex.getMessage());
        }
    }

    private void sendError(CallbackContext context, int errorCode, String message) {
        try {
            context.error(createErrorResponse(errorCode, message));
        } catch (JSONException e) {
            context.error("Json exception: - error_code: '" + "'" + errorCode + "', message: '" + message + "'}");
            Log.e(TAG, "JSON error", e);
        }
    }

    private JSONObject createErrorResponse(int errorCode, String message) throws JSONException {
        JSONObject response = new JSONObject();

        response.put("error_code", errorCode);
        response.put("message", message);

        return response;
    }

    private PayPalRequest createPayPalRequest(String amount, JSONObject options) throws JSONException {
        // userAction defaults to commit and is set before the options are read, so a userAction
        // key in the options replaces it.
        PayPalRequest request = new PayPalRequest(amount).userAction("commit");
        // If the options argument is missing or not an object, the request carries only the amount
        // and the default user action.
        if (options == null)
            return request;

        if (options.has("billingAgreementDescription"))
            request.billingAgreementDescription(options.getString("billingAgreementDescription"));

        if (options.has("currencyCode"))
            request.currencyCode(options.getString("currencyCode"));

        if (options.has("displayName"))
            request.displayName(options.getString("displayName"));

        if (options.has("localeCode"))
            request.localeCode(options.getString("localeCode"));

        if (options.has("merchantAccountId"))
            request.merchantAccountId(options.getString("merchantAccountId"));

        // getBoolean accepts true or false and their string forms; any other value throws
        // JSONException, which openPaypal turns into an error reply.
        if (options.has("offerCredit"))
            request.offerCredit(options.getBoolean("offerCredit"));

        if (options.has("shippingAddressEditable"))
            request.shippingAddressEditable(options.getBoolean("shippingAddressEditable"));

        if (options.has("shippingAddressOverride"))
            request.shippingAddressOverride(createPostalAddress(options.getJSONObject("shippingAddressOverride")));

        if (options.has("shippingAddressRequired"))
            request.shippingAddressRequired(options.getBoolean("shippingAddressRequired"));

        if (options.has("userAction"))
            request.userAction(options.getString("userAction"));

        return request;
    }

    /**
     * Only the keys that are present are set, so an empty object yields a PostalAddress with every
     * field unset.
     */
    private PostalAddress createPostalAddress(JSONObject options) throws JSONException {
        PostalAddress address = new PostalAddress();

        if (options.has("streetAddress"))
            address = address.streetAddress(options.getString("streetAddress"));

        if (options.has("region"))
            address = address.region(options.getString("region"));

        if (options.has("recipientName"))
            address = address.recipientName(options.getString("recipientName"));

        if (options.has("postalCode"))
            address = address.postalCode(options.getString("postalCode"));

        if (options.has("locality"))
            address = address.locality(options.getString("locality"));

        if (options.has("extendedAddress"))
            address = address.extendedAddress(options.getString("extendedAddress"));

        if (options.has("countryCodeAlpha2"))
            address = address.countryCodeAlpha2(options.getString("countryCodeAlpha2"));

        return address;
    }

    /**
     * One listener is shared by all requests, and each openPaypal call overwrites callbackContext,
     * so the outcome goes to whichever call ran most recently.
     */
    class PaypalOpenRequest implements PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener {
        private CallbackContext callbackContext;

        private PaypalOpenRequest(CallbackContext cb) {
            callbackContext = cb;
        }

        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce nonce) {
            // Success carries only the nonce string, not the rest of the PaymentMethodNonce.
            callbackContext.success(nonce.getNonce());
        }

        @Override
        public void onCancel(int requestCode) {
            Log.d(TAG, "Cancel code: " + requestCode);
            sendError(callbackContext, ERROR_CANCEL, "Cancelled by user");
        }

        @Override
        public void onError(Exception error) {
            Log.e(TAG, "onError was raised", error);
            sendError(callbackContext, ERROR_UNKNOWN, error.getMessage());
        }
    }
}
