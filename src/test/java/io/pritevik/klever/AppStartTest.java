/*
 * Builds the app as a device starts it and checks the plugins that must be registered at launch.
 * Only the deep link plugin runs at once, shown by its single "Branch" log line. Looking up the
 * other plugins by service name must not run it again. The web view must have loaded the asset
 * page from config.xml.
 */
package io.pritevik.klever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import io.pritevik.braintree.PriteVikBraintree;
import io.pritevik.facebook.PriteVikFacebookDeferredDeeplinks;
import io.pritevik.stripe.KleverStripe;
import io.pritevik.tapjoy.KleverTapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startRegistersThePluginsAndLoadsTheDeepLinkPluginAtOnce() {
        App app = new App();

        // onload: the plugin ran at start, before any call from JavaScript
        assertEquals(1, ShadowLog.getLogsForTag("Branch").size());
        assertEquals("Facebook app link check enabled", ShadowLog.getLogsForTag("Branch").get(0).msg);

        assertTrue(app.plugin("PriteVikFacebookDeferredDeeplinks") instanceof PriteVikFacebookDeferredDeeplinks);
        assertTrue(app.plugin("PriteVikBraintree") instanceof PriteVikBraintree);
        assertTrue(app.plugin("KleverStripe") instanceof KleverStripe);
        assertTrue(app.plugin("KleverTapjoy") instanceof KleverTapjoy);
        // The count is still one after the lookups, so looking up plugins did not run the deep
        // link plugin a second time.
        assertEquals(1, ShadowLog.getLogsForTag("Branch").size());
        assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) app.appView.getView()).getLastLoadedUrl());
    }
}
