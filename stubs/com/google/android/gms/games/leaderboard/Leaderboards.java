// Stand-in for the Play Games leaderboards API: keeps submitted scores; nothing is sent.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Leaderboards {

    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    /** One score as it was submitted. */
    public record SubmittedScore(String leaderboardId, long score) {
    }

    private final List<SubmittedScore> submitted = new ArrayList<>();

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /** Keeps the score if the client is signed in; otherwise does nothing. */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (client != null && client.isConnected())
            submitted.add(new SubmittedScore(leaderboardId, score));
    }

    public synchronized List<SubmittedScore> getSubmittedScores() {
        return Collections.unmodifiableList(new ArrayList<>(submitted));
    }
}
