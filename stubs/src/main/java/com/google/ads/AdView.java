/*
 * Extends TextView, whereas the SDK's AdView is a RelativeLayout that hosts a web view.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view, which can't be had here. Nothing is fetched: once loaded,
 * the banner shows the ad unit id it was given.
 */
public class AdView extends TextView {
    private final String adUnitId;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        setText(adUnitId);
    }

    /** Nothing to release: the stand-in runs no web view or timers. */
    public void destroy() {
    }
}
