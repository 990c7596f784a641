// Stand-in for Stripe's GooglePayConfig: Google Pay's tokenization block for the gateway "stripe".
package com.stripe.android;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayConfig {
    private final String publishableKey;

    public GooglePayConfig(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    /**
     * Only the gateway and the key are set, whereas Stripe's block also carries "stripe:version".
     */
    public JSONObject getTokenizationSpecification() throws JSONException {
        return new JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", new JSONObject()
                        .put("gateway", "stripe")
                        .put("stripe:publishableKey", publishableKey));
    }
}
