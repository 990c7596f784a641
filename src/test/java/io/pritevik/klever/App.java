package io.pritevik.klever;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The app started as a device starts it, and its plugins called as Cordova's bridge calls them. */
public class App {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final CordovaWebView appView = ReflectionHelpers.getField(activity, "appView");
    public final PluginManager pluginManager = appView.getPluginManager();

    public CordovaPlugin plugin(String service) {
        return pluginManager.getPlugin(service);
    }

    /** Runs a service's action with the JSON arguments that the app's JavaScript would send. */
    public Answer exec(String service, String action, String rawArgs) throws JSONException {
        Answer answer = new Answer(appView);
        answer.handled = plugin(service).execute(action, rawArgs, answer);
        return answer;
    }

    /** Passes results on to the app's web view and keeps the one the caller receives. */
    public static class Answer extends CallbackContext {
        public boolean handled;
        public PluginResult result;

        Answer(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            if (!finished) {
                result = pluginResult;
            }
            super.sendPluginResult(pluginResult);
        }

        /** The answer as the JavaScript side receives it, "ok:" or "error:" before its JSON. */
        public String text() {
            if (result == null) {
                return null;
            }
            boolean ok = result.getStatus() == PluginResult.Status.OK.ordinal();
            return (ok ? "ok:" : "error:") + result.getMessage();
        }
    }
}
