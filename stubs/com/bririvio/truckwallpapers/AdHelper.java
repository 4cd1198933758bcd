// Stand-in for the ad service, which is not part of this app: the banner place stays plain.
package com.bririvio.truckwallpapers;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public final class AdHelper {
    private AdHelper() {
    }

    public static void loadBanner(Activity activity, LinearLayout bannerLayout) {
        Log.i("AdHelper", "no ad service: no banner on " + activity.getClass().getSimpleName());
    }
}
