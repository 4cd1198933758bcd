package com.bririvio.truckwallpapers;

import android.content.Context;

/** The app's id on the device: its uid without the user part. */
public final class AppIdProvider {
    /**
     * Each user gets a block of 100000 uids, so uid 1010123 gives app id 10123.
     */
    private static final int PER_USER_RANGE = 100000;

    private AppIdProvider() {
    }

    public static int getAppId(Context context) {
        return context.getApplicationInfo().uid % PER_USER_RANGE;
    }
}
