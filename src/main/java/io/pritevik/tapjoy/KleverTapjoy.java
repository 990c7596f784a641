package io.pritevik.tapjoy;

import android.content.Context;
import android.util.Log;

import by.chemerisuk.cordova.support.CordovaMethod;
import by.chemerisuk.cordova.support.ReflectiveCordovaPlugin;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class KleverTapjoy extends ReflectiveCordovaPlugin {
	/**
	 * Constant for tag log
	 */
	public final static String TAG = "KleverTapjoy";
	/**
	 * Constant for error in connect
	 */
	private static final int ERROR_CONNECT = 1;
	/**
	 * Constant for error in setUserID
	 */
	private static final int ERROR_SET_USER_ID = 2;
	/**
	 * Constant for error in open placement
	 */
	private static final int ERROR_OPEN_PLACEMENT = 3;

	/**
	 * Placement for Tapjoy offerwall
	 */
	private TJPlacement placement;

	@Override
	protected void pluginInitialize() {
		Log.d(TAG, "Starting KleverTapjoy plugin");
	}

	/**
	 * This method allows you to initialize the Tapjoy service with your application.
	 * 
	 * @param key
	 *            Your SDK Key
	 * @param options
	 *            The following fields are supported:
	 *            ENABLE_LOGGING : passed to Tapjoy as the logging connect option ("true"/"false")
	 *            USER_ID : The ID that Tapjoy should use to identify the user
	 * @param callbackContext
	 *            The callback success in case of success and error in case of failure
	 */
	@CordovaMethod
	private void connect(final String key, final JSONObject options, final CallbackContext callbackContext) throws JSONException {
		Log.d(TAG, "KleverTapjoy connect");

		// The application context is passed rather than the activity itself.
		Context context = cordova.getActivity().getApplicationContext();

		// Only options present in the JSON are forwarded, so absent keys are left to the SDK's own
		// defaults.
		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		if (options.has("ENABLE_LOGGING")) {
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", options.getString("ENABLE_LOGGING"));
		}
		if (options.has("USER_ID")) {
			connectFlags.put("TJC_OPTION_USER_ID", options.getString("USER_ID"));
		}

		Log.d(TAG, "Tapjoy connect key = " + key);
		Log.d(TAG, "Tapjoy connect options = " + options.toString());

		Tapjoy.connect(context, key, connectFlags, new TJConnectListener() {

			@Override
			public void onConnectSuccess() {
				Log.d(TAG, "Tapjoy connect call succeed");
				callbackContext.success("connect_success");
			}

			@Override
			public void onConnectFailure() {
				// The SDK was not able to connect
				Log.e(TAG, "Tapjoy connect call failed");
				sendError(callbackContext, ERROR_CONNECT, "connect_error");
			}
		});
	}

	/**
	 * Method used to set user ID
	 * 
	 * @param userID
	 *            String - User ID
	 * @param callbackContext
	 *            CallbackContext - Callback to return success or error for JavaScript
	 */
	@CordovaMethod
	private void setUserID(final String userID, final CallbackContext callbackContext) throws JSONException {
		Log.d(TAG, "Tapjoy userID = " + userID);
		Tapjoy.setUserID(userID, new TJSetUserIDListener() {
			@Override
			public void onSetUserIDSuccess() {
				Log.d(TAG, "Tapjoy setUserID call succeed");
				// Resolved with an empty string; JavaScript only learns that the call succeeded.
				callbackContext.success("");
			}

			@Override
			public void onSetUserIDFailure(String error) {
				Log.e(TAG, "Tapjoy setUserID call failed = " + error);
				sendError(callbackContext, ERROR_SET_USER_ID, error);
			}
		});
	}

	/**
	 * Open a content placement
	 * 
	 * @param placementName
	 *            The name of the placement
	 * @param callbackContext
	 *            CallbackContext - Callback to return success or error for JavaScript
	 */
	@CordovaMethod
	private void openPlacement(final String placementName, final CallbackContext callbackContext) throws JSONException {
		// The SDK is given the current activity before the request, so it has an activity to show
		// content over once onContentReady fires.
		Tapjoy.setActivity(cordova.getActivity());

		// Create the offerwall placement
		placement = Tapjoy.getPlacement(placementName, new TJPlacementListener() {

			@Override
			public void onRequestSuccess(TJPlacement placement) {
				Log.d(TAG, "onRequestSuccess for placement " + placement.getName());
				// The JavaScript callback is resolved as soon as the request succeeds, even if no
				// content is available. Showing the content happens later, in onContentReady.
				callbackContext.success("openPlacement_success");

				// If there is not an offerwall ready to be displayed, isContentAvailable() returns false
				if (!placement.isContentAvailable()) {
					Log.d(TAG, "No Offerwall content available");
				}
			}

			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				Log.e(TAG, "Offerwall error: " + error.message);
				sendError(callbackContext, ERROR_OPEN_PLACEMENT, error.message);
			}

			@Override
			public void onContentReady(TJPlacement placement) {
				// Content is shown as soon as it is ready, with no further call from JavaScript.
				Log.d(TAG, "onContentReady for placement " + placement.getName());
				// Display the Offerwall
				placement.showContent();
			}

			// The remaining events only log. The callback has already been resolved or rejected by
			// the request result.
			@Override
			public void onContentShow(TJPlacement placement) {
				Log.d(TAG, "onContentShow for placement " + placement.getName());
			}

			@Override
			public void onContentDismiss(TJPlacement placement) {
				Log.d(TAG, "onContentDismiss for placement " + placement.getName());
			}

			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
				Log.d(TAG, "onPurchaseRequest for placement " + placement.getName());
			}

			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
				Log.d(TAG, "onRewardRequest for placement " + placement.getName());
			}

			@Override
			public void onClick(TJPlacement placement) {
				Log.d(TAG, "onClick for placement " + placement.getName());
			}
		});
		// Starts the request; the outcome arrives through the listener above.
		placement.requestContent();
	}

	/**
	 * Method use to send error to JavaScript
	 * 
	 * @param callbackContext CallbackContext - Callback to return success or error for JavaScript
	 * @param errorCode int - Constant for error
	 * @param message String - Message to send to JavaScript
	 */
	private void sendError(CallbackContext callbackContext, int errorCode, String message) {
		try {
			// Rejects with an object such as {"error_code": 3, "message": "..."}.
			callbackContext.error(createErrorResponse(errorCode, message));
		} catch (JSONException jsonError) {
			// If building the JSON object fails, the code and message are sent as a plain string
			// instead.
			callbackContext.error("Json exception: - error_code: ''" + errorCode + "', message: '" + message + "'}");
			Log.e(TAG, "JSON error", jsonError);
		}
	}

	/**
	 * Method used to create an error object to send to JavaScript
	 * 
	 * @param errorCode int - Constant for error
	 * @param message String - Message to send to JavaScript
	 * @return JSONObject - Error object
	 */
	private JSONObject createErrorResponse(int errorCode, String message) throws JSONException {
		JSONObject errorResponse = new JSONObject();
		errorResponse.put("error_code", errorCode);
		// With org.json, putting a null message removes the key, so the object then carries only
		// error_code.
		errorResponse.put("message", message);

		return errorResponse;
	}
}
