/*
 * The rating dialog shows at most once per process. show sets the static flag, so shouldShow
 * returns false from then until the process ends, and the fixed ENABLED keeps the prompt switched
 * on.
 */
package com.bririvio.truckwallpapers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/** The app's own prompt asking to rate it, shown once a run; accepting opens the app's store page. */
public final class RatingPrompt {
    private static final boolean ENABLED = true;
    private static boolean shown = false;

    private RatingPrompt() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static boolean shouldShow() {
        return ENABLED && !shown;
    }

    public static void show(final Activity activity) {
        shown = true;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rating_prompt_message)
                .setPositiveButton(R.string.rating_prompt_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rating_prompt_decline, null)
                .create()
                .show();
    }
}
