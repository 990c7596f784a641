// Stand-in for the Branch SDK (link attribution): one instance for the app, which logs that the
// Facebook app-link check for deferred deep links is on.
package io.branch.referral;

import android.content.Context;
import android.util.Log;

public class Branch {
    private static Branch instance;

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public void enableFacebookAppLinkCheck() {
        Log.d("Branch", "Facebook app link check enabled");
    }
}
