// Stand-in for the Play Games achievements API: keeps the ids of unlocked achievements; nothing is sent.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Achievements {

    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    private final List<String> unlocked = new ArrayList<>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_VIEW_ACHIEVEMENTS);
    }

    /** Unlocks the achievement if the client is signed in; otherwise does nothing. */
    public synchronized void unlock(GoogleApiClient client, String achievementId) {
        if (client != null && client.isConnected() && !unlocked.contains(achievementId))
            unlocked.add(achievementId);
    }

    /** The unlocked achievement ids, each once, in the order they were first unlocked. */
    public synchronized List<String> getUnlocked() {
        return Collections.unmodifiableList(new ArrayList<>(unlocked));
    }
}
