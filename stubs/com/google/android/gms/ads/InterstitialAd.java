// Stand-in for the AdMob interstitial: loadAd makes it loaded, show() counts a showing and unloads it; nothing is fetched or displayed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;
    private int showCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public synchronized void loadAd(AdRequest request) {
        loaded = true;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad only if it is loaded, as the real one does; a shown ad must be loaded again. */
    public synchronized void show() {
        if (!loaded)
            return;
        loaded = false;
        showCount++;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public synchronized int getShowCount() {
        return showCount;
    }
}
