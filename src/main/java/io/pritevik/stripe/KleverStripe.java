/*
 * Bridges Stripe and Google Pay for Cordova. JavaScript first calls setPublishableKey, which
 * builds the Stripe client, the Google Pay PaymentsClient and the test-or-production choice that
 * the other methods share. isGooglePayAvailable asks Google Pay whether the device can pay by
 * card. startGooglePayTransaction turns the caller's options into a PaymentDataRequest, opens the
 * payment sheet and keeps the callback in googlePayCallbackContext. The sheet's result returns
 * through onActivityResult, and onGooglePayResult exchanges the Google Pay data for a Stripe
 * PaymentMethod whose id becomes the success reply; failures reply with {error_code, message}.
 */
package io.pritevik.stripe;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import by.chemerisuk.cordova.support.CordovaMethod;
import by.chemerisuk.cordova.support.ReflectiveCordovaPlugin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.GooglePayConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KleverStripe extends ReflectiveCordovaPlugin {

    public static final String TAG = "KleverStripe";

    /**
     * Holds the callback between startGooglePayTransaction and the asynchronous activity and
     * Stripe callbacks; each new transaction replaces it, so only the latest caller gets a result.
     */
    private CallbackContext googlePayCallbackContext;

    /**
     * Tags the Google Pay activity launch so that onActivityResult can tell its result apart from
     * those of other activities.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 53;
    /**
     * Values sent as error_code: 1 for parsing, SDK and missing-data failures, 2 for user cancel
     * or Google Pay error results, 3 when setPublishableKey has not yet succeeded.
     */
    private static final int ERROR_UNKNOWN = 1;
    private static final int ERROR_CANCEL_TRANSACTION = 2;
    private static final int ERROR_INITIALIZED = 3;

    private PaymentsClient paymentsClient;
    /**
     * Stays null until setPublishableKey reaches its last step; ensurePluginInitialized treats a
     * non-null value as the sign that the clients are ready.
     */
    private Stripe stripeInstance;
    private String publishableKey;
    /**
     * Recomputed on each setPublishableKey call: a key containing test selects ENVIRONMENT_TEST
     * through GetGooglePayEnv, and any other key selects ENVIRONMENT_PRODUCTION.
     */
    private Boolean isTest = true;

    @CordovaMethod
    private void setPublishableKey(JSONObject data, CallbackContext callbackContext) throws JSONException {
        try {
            Log.d(TAG, "setPublishableKey " + data.toString());

            // If this or any later step throws, the fields assigned before the failure keep their
            // new values, later ones keep their old values, and the caller gets ERROR_UNKNOWN.
            publishableKey = data.getString("key");

            // a key containing "test" is treated as a test key
            isTest = publishableKey.contains("test");

            PaymentConfiguration.init(cordova.getActivity(), publishableKey);

            paymentsClient = Wallet.getPaymentsClient(
                    cordova.getActivity(),
                    new Wallet.WalletOptions.Builder()
                        .setEnvironment(GetGooglePayEnv(isTest))
                        .build()
            );

            // Assigned last, so on a first call ensurePluginInitialized passes only after every
            // step above has succeeded.
            stripeInstance = new Stripe(cordova.getActivity().getApplicationContext(), publishableKey);

            Log.d(TAG, "stripe setPublishableKey call succeed");
            callbackContext.success();
        } catch (Exception e) {
            Log.e(TAG, "unable to set publishable key:  = " + e.getMessage());
            sendError(callbackContext, ERROR_UNKNOWN, e.getMessage());
        }
    }

    @CordovaMethod
    private void isGooglePayAvailable(
            final CallbackContext callbackContext
    ) throws JSONException {
        // Returns without replying again, because ensurePluginInitialized has already sent
        // ERROR_INITIALIZED.
        if (!ensurePluginInitialized(callbackContext))
            return;

        IsReadyToPayRequest request = GooglePayDummyRequest();

        // The reply is the readiness that the check returned; a failed check comes back as false
        // rather than through the error callback.
        paymentsClient.isReadyToPay(request).addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // isSuccessful is checked first because getResult on a failed task throws instead
                // of returning a value.
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, task.isSuccessful() && task.getResult());
                callbackContext.sendPluginResult(pluginResult);
            }
        });
   }

    @CordovaMethod
    private void startGooglePayTransaction(
            JSONObject data,
            CallbackContext callbackContext
    ) throws JSONException {
        if (!ensurePluginInitialized(callbackContext))
            return;

        if (data == null) {
            sendError(callbackContext, ERROR_UNKNOWN,"options_empty");
            return;
        }

        // Stored before parsing so that the catch block below can reply to this caller.
        googlePayCallbackContext = callbackContext;
        Log.d(TAG, "startGooglePayTransaction | isTest: " + isTest.toString());

        try {
            // totalPrice, totalPriceStatus, currencyCode, billingAddressParams and
            // shippingAddressParameters are required: any missing one throws JSONException and the
            // sheet never opens. The other options fall back to the defaults given.
            String totalPrice = data.getString("totalPrice");
            String totalPriceStatus = data.getString("totalPriceStatus");
            String currencyCode = data.getString("currencyCode");
            String merchantName = data.optString("merchantName", "");
            boolean isEmailRequired =  data.optBoolean("emailRequired", false); //getting email address
            boolean isBillingAddressRequired = data.optBoolean("billingAddressRequired", false);
            boolean allowPrepaidCards = data.optBoolean("allowPrepaidCards", true);
            boolean shippingAddressRequired = data.optBoolean("shippingAddressRequired", false); //getting shipping address
            // optJSONArray returns null for an absent key and putOpt then leaves the key out, so
            // the card parameters carry auth methods or networks only when the caller sent them.
            JSONArray allowedAuthMethods =  data.optJSONArray("allowedAuthMethods");
            JSONArray allowedCardNetworks = data.optJSONArray("allowedCardNetworks");
            JSONObject billingAddressParams = data.getJSONObject("billingAddressParams");
            // Fills defaults into the caller's object, so {} becomes {format: MIN,
            // phoneNumberRequired: false} while values the caller gave are kept.
            if (!billingAddressParams.has("format"))
                billingAddressParams.putOpt("format", "MIN");

            if (!billingAddressParams.has("phoneNumberRequired"))
                billingAddressParams.putOpt("phoneNumberRequired", false);

            // Read even when shippingAddressRequired is false, so the key must still be sent; it
            // is attached to the request only in the shipping branch below.
            JSONObject shippingAddressParameters = data.getJSONObject("shippingAddressParameters");
            JSONObject cardPaymentMethodParameters = new JSONObject()
               .putOpt("allowedAuthMethods", allowedAuthMethods)
               .putOpt("allowedCardNetworks", allowedCardNetworks)
               .putOpt("billingAddressRequired", isBillingAddressRequired)
               .putOpt("allowPrepaidCards", allowPrepaidCards)
               .putOpt("billingAddressParameters", billingAddressParams);

            // Stripe's tokenization specification, built from the publishable key, makes Google
            // Pay return a token that createFromGooglePay can later consume.
            JSONObject tokenizationSpecification = new GooglePayConfig(publishableKey).getTokenizationSpecification();
            JSONObject cardPaymentMethod = new JSONObject()
               .putOpt("type", "CARD")
               .putOpt("parameters", cardPaymentMethodParameters)
               .putOpt("tokenizationSpecification", tokenizationSpecification);

            JSONObject transactionInfo = new JSONObject()
               .putOpt("totalPrice", totalPrice)
               .putOpt("totalPriceStatus", totalPriceStatus)
               .putOpt("currencyCode", currencyCode);

            JSONObject paymentDataRequest = new JSONObject()
               .putOpt("apiVersion", 2)
               .putOpt("apiVersionMinor", 0)
               .putOpt("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod))
               .putOpt("transactionInfo", transactionInfo)
               .putOpt("emailRequired", isEmailRequired);

            // merchantName defaults to an empty string, so merchantInfo is added only when a
            // non-empty name is given.
            if (!merchantName.isEmpty()) {
                JSONObject merchantInfo = new JSONObject().putOpt("merchantName", merchantName);
                paymentDataRequest.putOpt("merchantInfo", merchantInfo);
            }

            if (shippingAddressRequired) {
                paymentDataRequest.putOpt("shippingAddressRequired", true);
                paymentDataRequest.putOpt("shippingAddressParameters", shippingAddressParameters);
            }

            String paymentDataReqStr = paymentDataRequest.toString();

            Log.d(TAG, "payment data is: " + paymentDataReqStr);

            PaymentDataRequest request = PaymentDataRequest.fromJson(paymentDataReqStr);
            // resolveTask launches the Google Pay sheet, and its result comes back to
            // onActivityResult under request code 53.
            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), cordova.getActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE);
            // Makes this plugin the receiver of the activity result, so that onActivityResult runs
            // for this launch.
            cordova.setActivityResultCallback(this);
        } catch (JSONException e) {
            Log.e(TAG, "json parsing error: " + e.getMessage());
            sendError(googlePayCallbackContext, ERROR_UNKNOWN, e.getMessage());
            googlePayCallbackContext.error(ERROR_UNKNOWN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, and result codes other than the three handled below, send nothing,
        // so googlePayCallbackContext stays unanswered in those cases.
        switch (requestCode) {
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A RESULT_OK with no Intent cannot carry payment data, so it is reported
                        // as ERROR_UNKNOWN.
                        if (data != null) {
                            try {
                                onGooglePayResult(data);
                            } catch (JSONException e) {
                                sendError(googlePayCallbackContext, ERROR_UNKNOWN, e.getMessage());
                            }
                        } else {
                            Log.d(TAG, "Data is null");
                            sendError(googlePayCallbackContext, ERROR_UNKNOWN, "Data is null");
                        }
                        break;
                    // The Google Pay error result and a user cancel both use code 2 and differ
                    // only in the message: user_error or user_canceled.
                    case AutoResolveHelper.RESULT_ERROR:
                        sendError(googlePayCallbackContext, ERROR_CANCEL_TRANSACTION, "user_error");
                        break;
                    case Activity.RESULT_CANCELED:
                        sendError(googlePayCallbackContext, ERROR_CANCEL_TRANSACTION, "user_canceled");
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void onGooglePayResult(final Intent data) throws JSONException {
        // getFromIntent yields null when the Intent carries no payment data; that case is reported
        // as code 2 with empty_payment_data.
        final PaymentData paymentData = PaymentData.getFromIntent(data);
        if (paymentData == null)  {
            sendError(googlePayCallbackContext, ERROR_CANCEL_TRANSACTION, "empty_payment_data");
            return;
        }

        String json = paymentData.toJson();
        PaymentMethodCreateParams paymentMethodParams = PaymentMethodCreateParams.createFromGooglePay(new JSONObject(json));
        // Calls Stripe over the network; the outcome arrives later through this callback, which
        // replies on the stored context.
        stripeInstance.createPaymentMethod(paymentMethodParams, new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onSuccess(final PaymentMethod paymentMethod) {
                final JSONObject pluginResp = new JSONObject();
                Log.d(TAG, "payment confirm success");

                try {
                    // Only the PaymentMethod id reaches JavaScript, as {payment_method_id: id}.
                    pluginResp.put("payment_method_id", paymentMethod.id);
                } catch (JSONException e) {
                    sendError(googlePayCallbackContext, ERROR_UNKNOWN, e.getMessage());
                }

                googlePayCallbackContext.success(pluginResp);
            }

            @Override
            public void onError(Exception error) {
                Log.d(TAG, "paymenterror " + error.getMessage());
                sendError(googlePayCallbackContext, ERROR_UNKNOWN, error.getMessage());
            }
        });
    }

    /**
     * Guard used by isGooglePayAvailable and startGooglePayTransaction; it sends the
     * ERROR_INITIALIZED reply itself, so callers just return when it yields false.
     */
    private boolean ensurePluginInitialized(CallbackContext callbackContext) {
        if (stripeInstance == null) {
            Log.e(TAG, "You must call setPublishableKey to initialize the plugin before calling this method");
            sendError(callbackContext, ERROR_INITIALIZED,"initialized_error");
            return false;
        }

        return true;
    }

    private int GetGooglePayEnv(Boolean isTest) {
        if(isTest) {
            return WalletConstants.ENVIRONMENT_TEST;
        } else {
            return WalletConstants.ENVIRONMENT_PRODUCTION;
        }
    }

    /**
     * Fixed readiness check for card payments with PAN_ONLY and CRYPTOGRAM_3DS across five
     * networks; it does not depend on what a later transaction allows.
     */
    private IsReadyToPayRequest GooglePayDummyRequest() throws JSONException {
        JSONArray allowedAuthMethods = new JSONArray();
        allowedAuthMethods.put("PAN_ONLY");
        allowedAuthMethods.put("CRYPTOGRAM_3DS");

        JSONArray allowedCardNetworks = new JSONArray();
        allowedCardNetworks.put("AMEX");
        allowedCardNetworks.put("DISCOVER");
        allowedCardNetworks.put("JCB");
        allowedCardNetworks.put("MASTERCARD");
        allowedCardNetworks.put("VISA");

        JSONObject cardPaymentMethodParameters = new JSONObject();
        cardPaymentMethodParameters.put("allowedAuthMethods", allowedAuthMethods);
        cardPaymentMethodParameters.put("allowedCardNetworks", allowedCardNetworks);

        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");
        cardPaymentMethod.put("parameters", cardPaymentMethodParameters);

        JSONArray allowedPaymentMethods = new JSONArray();
        allowedPaymentMethods.put(cardPaymentMethod);

        JSONObject requestJson = new JSONObject();

        requestJson.put("apiVersion", 2);
        requestJson.put("apiVersionMinor", 0);
        requestJson.put("allowedPaymentMethods", allowedPaymentMethods);

        return IsReadyToPayRequest.fromJson(requestJson.toString());
    }

    /**
     * Replies with {error_code, message}; if building that object fails, a plain string carrying
     * the same values is sent instead, so the caller still receives an error.
     */
    private void sendError(CallbackContext callbackContext, int error_code, String message) {
        try {
            final JSONObject response = new JSONObject();
            response.put("error_code", error_code);
            response.put("message", message);
            callbackContext.error(response);
        } catch (JSONException e) {
            callbackContext.error("Json exception: - error_code: '" + "'" + error_code + "', message: '" + message + "'}");
            Log.e(TAG, "JSON error", e);
        }
    }
}
