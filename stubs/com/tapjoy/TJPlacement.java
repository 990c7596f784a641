// Stand-in for Tapjoy's TJPlacement: once Tapjoy is connected, a request succeeds and its content
// is ready at once; showing it only reports it shown.
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentAvailable;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public void requestContent() {
        if (!Tapjoy.connected) {
            listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
            return;
        }
        contentAvailable = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public void showContent() {
        Log.d(Tapjoy.TAG, "showContent " + name);
        listener.onContentShow(this);
    }
}
