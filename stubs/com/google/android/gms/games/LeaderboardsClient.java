// Stand-in for Google Play Games Services, not the SDK itself: the game service can't be
// reached here, so this plain stand-in only lets the app's code compile and run.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/** Keeps the best score submitted per leaderboard so the app's effect can be observed. */
public class LeaderboardsClient {
    private final Map<String, Long> bestScores = new HashMap<String, Long>();

    LeaderboardsClient() {
    }

    // Takes the Int that the app passes (SharedHelper.score()).
    public void submitScore(String leaderboardId, int score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, (long) score);
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }

    public Map<String, Long> getBestScores() {
        return bestScores;
    }
}
