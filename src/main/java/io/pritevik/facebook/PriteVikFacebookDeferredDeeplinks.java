/*
 * When the plugin starts, turns on the Branch SDK's Facebook app link check for the application
 * context; any exception is logged and startup continues without it.
 */
package io.pritevik.facebook;

import io.branch.referral.Branch;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;

public class PriteVikFacebookDeferredDeeplinks extends CordovaPlugin {
    private static final String TAG = "PriteVikFacebookDeferredDeeplinks";

    @Override
    protected void pluginInitialize() {
        try {
            Branch.getAutoInstance(this.cordova.getActivity().getApplicationContext()).enableFacebookAppLinkCheck();
        } catch (Exception e) {
            LOG.e(TAG, "Unable to initialize branch sdk with facebook", e);
        }
    }
}
