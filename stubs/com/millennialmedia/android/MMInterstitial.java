// Stand-in for the Millennial Media interstitial: fetch() makes an ad available, display() counts a showing; nothing is fetched or displayed.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {

    private String apid;
    private MMRequest request;
    private boolean fetched;
    private int displayCount;

    public MMInterstitial(Context context) {
    }

    public void setMMRequest(MMRequest request) {
        this.request = request;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public synchronized void fetch() {
        fetched = true;
    }

    /** Shows the fetched ad, if there is one; a shown ad must be fetched again. */
    public synchronized boolean display() {
        if (!fetched)
            return false;
        fetched = false;
        displayCount++;
        return true;
    }

    public String getApid() {
        return apid;
    }

    public synchronized int getDisplayCount() {
        return displayCount;
    }
}
