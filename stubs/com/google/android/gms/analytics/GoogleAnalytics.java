// Stand-in for Google Analytics: one instance per application, handing out trackers that keep their hits; nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context application;

    private GoogleAnalytics(Context application) {
        this.application = application;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application)
            instance = new GoogleAnalytics(application);
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
