// Stand-in for the analytics service, which is not part of this app: it logs each event.
package com.bririvio.truckwallpapers;

import android.util.Log;

public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
