/*
 * Runs the KleverTapjoy plugin's connect, setUserID and openPlacement actions and checks both
 * their answers and the Tapjoy SDK calls they cause, which Tapjoy logs under the tag "Tapjoy".
 * Tapjoy connects only with a non-empty key, and placements and setUserID need that connection.
 */
package io.pritevik.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.pritevik.klever.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KleverTapjoyTest {
    private final App app = new App();

    private App.Answer call(String action, String rawArgs) throws Exception {
        return app.exec("KleverTapjoy", action, rawArgs);
    }

    /**
     * Matches whole messages anywhere in the log, since several calls log lines under the same
     * tag.
     */
    private boolean tapjoyLogged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tapjoy")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void connectSetUserIdAndOpenPlacementShowTheContent() throws Exception {
        assertEquals("ok:\"connect_success\"", call("connect", "[\"sdk-key\", {\"USER_ID\": \"u1\"}]").text());
        // The option USER_ID reaches the SDK as the flag TJC_OPTION_USER_ID.
        assertTrue(tapjoyLogged("connect key=sdk-key flags={TJC_OPTION_USER_ID=u1}"));
        // A successful setUserID is answered with an empty string.
        assertEquals("ok:\"\"", call("setUserID", "[\"u2\"]").text());

        assertEquals("ok:\"openPlacement_success\"", call("openPlacement", "[\"offerwall\"]").text());
        // The placement is fetched for u2, so setUserID replaced the u1 given at connect.
        assertTrue(tapjoyLogged("getPlacement offerwall for user u2"));
        assertTrue(tapjoyLogged("showContent offerwall"));
    }

    @Test
    public void withoutAConnectionEachActionAnswersItsError() throws Exception {
        // An empty key fails with connect_error. It also sets the SDK's static connected flag to
        // false, so the rest of this test holds whatever an earlier test left. ENABLE_LOGGING is
        // passed on as TJC_OPTION_ENABLE_LOGGING.
        assertEquals("error:{\"error_code\":1,\"message\":\"connect_error\"}",
                call("connect", "[\"\", {\"ENABLE_LOGGING\": \"true\"}]").text());
        assertTrue(tapjoyLogged("connect key= flags={TJC_OPTION_ENABLE_LOGGING=true}"));

        // Both actions carry the SDK's message "Tapjoy is not connected", but each has its own
        // code: 3 for openPlacement and 2 for setUserID.
        assertEquals("error:{\"error_code\":3,\"message\":\"Tapjoy is not connected\"}",
                call("openPlacement", "[\"offerwall\"]").text());
        assertEquals("error:{\"error_code\":2,\"message\":\"Tapjoy is not connected\"}",
                call("setUserID", "[\"u2\"]").text());
    }
}
