package com.bririvio.truckwallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate sets the screen's content layout, records the screen with
 * Analytics and asks for the interstitial; ads are reloaded when the screen comes back. Every
 * screen but the root shows Up in its action bar, and Up goes back.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** True only for the launcher screen, which lists the others. */
    protected abstract boolean isRootActivity();

    /** The class names of the app's screens, which the root lists. */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * The screen's kind, sent to Analytics with the title when the screen is created.
     */
    protected abstract String getActivityTypeName();

    /**
     * The title recorded with Analytics; setActivityTitle sets the title the action bar shows.
     */
    protected abstract String getActivityTitle();

    /** Asks for the screen's interstitial; returns whether one is shown. */
    protected abstract boolean shouldShowInterstitial();

    /** Sets the screen's content view, before the screen looks up its views. */
    protected abstract void setContentLayout();

    /** Reloads the screen's ads. Screens that show a banner add it here. */
    public void reloadAds() {
    }

    /**
     * Sets the title, and Up on every screen but the root. Without an action bar only the title is
     * set.
     */
    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before anything else, because a subclass's onCreate runs after this and
        // looks up its views.
        setContentLayout();
        Analytics.trackEvent("Screen", getActivityTypeName(), getActivityTitle());
        // Only asks for the interstitial; the answer is not used here.
        shouldShowInterstitial();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart, not onResume: ads reload only when a stopped screen returns, not on its first
        // start.
        reloadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as Back, returning to the screen below it.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stand-in for the ad network's interstitial: no ad network is part of this app, so no
     * interstitial is ever shown. The id "none" means the screen asks for none.
     */
    static class InterstitialHelper {
        boolean shouldShow(Activity activity, String adUnitId) {
            // Every id other than "none" is logged; the answer is false either way.
            if (!"none".equals(adUnitId)) {
                Log.i("InterstitialHelper", "no ad network: no interstitial for " + adUnitId);
            }
            return false;
        }
    }
}
