// Stand-in for the Google Analytics tracker: keeps every hit sent, stamped with the screen name set at the time; nothing is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** The hit key that carries the screen name. */
    public static final String SCREEN_NAME = "&cd";

    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    public synchronized void enableAdvertisingIdCollection(boolean enabled) {
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put(SCREEN_NAME, screenName);
        hits.add(Collections.unmodifiableMap(hit));
    }

    /** The hits sent so far, oldest first; each is a copy with "&cd" = the screen name then set. */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
