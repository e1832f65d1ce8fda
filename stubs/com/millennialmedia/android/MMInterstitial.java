// Stand-in for the Millennial Media interstitial: fetch() makes an ad available, display() shows it once; nothing is fetched or displayed.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {

    private boolean fetched;

    public MMInterstitial(Context context) {
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setApid(String apid) {
    }

    public synchronized void fetch() {
        fetched = true;
    }

    /** Shows the fetched ad, if there is one; a shown ad must be fetched again. */
    public synchronized boolean display() {
        if (!fetched)
            return false;
        fetched = false;
        return true;
    }
}
