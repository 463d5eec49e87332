// Stand-in for Play Games Services v2: keeps each leaderboard's best (highest) score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

    private static final Map<String, Long> sBestScores = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        // Always keeps the higher score here; real leaderboards may rank lower scores better.
        sBestScores.merge(leaderboardId, score, Math::max);
    }

    // The intent names the leaderboard and carries its best score.
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return PlayGames.completeLater(new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra("leaderboardId", leaderboardId)
                .putExtra("score", sBestScores.get(leaderboardId)));
    }
}
