// Stand-in for Braintree's PostalAddress: it keeps the fields that are set and shows them as its
// text.
package com.braintreepayments.api.models;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostalAddress {
    private final Map<String, String> fields = new LinkedHashMap<>();

    private PostalAddress set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public PostalAddress streetAddress(String streetAddress) { return set("streetAddress", streetAddress); }
    public PostalAddress extendedAddress(String extendedAddress) { return set("extendedAddress", extendedAddress); }
    public PostalAddress locality(String locality) { return set("locality", locality); }
    public PostalAddress region(String region) { return set("region", region); }
    public PostalAddress postalCode(String postalCode) { return set("postalCode", postalCode); }
    public PostalAddress countryCodeAlpha2(String countryCode) { return set("countryCodeAlpha2", countryCode); }
    public PostalAddress recipientName(String recipientName) { return set("recipientName", recipientName); }

    @Override
    public String toString() {
        // Braintree's class has getters such as getStreetAddress, but this stub returns its fields
        // only as this text.
        return fields.toString();
    }
}
