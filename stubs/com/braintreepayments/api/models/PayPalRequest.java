// Stand-in for Braintree's PayPalRequest: it keeps the values that are set, in order, and shows
// them as its text.
package com.braintreepayments.api.models;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayPalRequest {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public PayPalRequest(String amount) {
        values.put("amount", amount);
    }

    private PayPalRequest set(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public PayPalRequest billingAgreementDescription(String description) { return set("billingAgreementDescription", description); }
    public PayPalRequest currencyCode(String currencyCode) { return set("currencyCode", currencyCode); }
    public PayPalRequest displayName(String displayName) { return set("displayName", displayName); }
    public PayPalRequest localeCode(String localeCode) { return set("localeCode", localeCode); }
    public PayPalRequest merchantAccountId(String merchantAccountId) { return set("merchantAccountId", merchantAccountId); }
    public PayPalRequest offerCredit(boolean offerCredit) { return set("offerCredit", offerCredit); }
    public PayPalRequest shippingAddressEditable(boolean editable) { return set("shippingAddressEditable", editable); }
    public PayPalRequest shippingAddressOverride(PostalAddress address) { return set("shippingAddressOverride", address); }
    public PayPalRequest shippingAddressRequired(boolean required) { return set("shippingAddressRequired", required); }
    public PayPalRequest userAction(String userAction) { return set("userAction", userAction); }

    @Override
    public String toString() {
        // Braintree's class has getters such as getAmount, but this stub gives its values back
        // only as this text in the order first set, for example {amount=1.00, currencyCode=USD}.
        return values.toString();
    }
}
