/*
 * Signs the player in to Google Play Games, then submits leaderboard scores and opens the
 * leaderboard screen for the current game activity. login() first checks for an existing session
 * and falls back to an interactive sign-in, storing the outcome in a static flag. submitScore and
 * showLeaderboard read that flag and return silently while it is false, so login() must have
 * finished successfully before either has any effect.
 */
package org.cocos2dx.javascript.util.leaderboard;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LeaderboardHelper {
    /**
     * Only the asynchronous sign-in callbacks set this, so it stays false until login() completes.
     * A failed check or sign-in task leaves it unchanged.
     */
    private static boolean signedIn = false;
    private static final int RC_SIGN_IN = 9000;
    private static final int RC_LEADERBOARD_UI = 9004;

    public static void login() {
        GamesSignInClient gamesSignInClient =
                PlayGames.getGamesSignInClient((Activity)Cocos2dxActivity.getContext());
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            // A failed check counts as not authenticated, so the code falls through to an
            // interactive sign-in rather than giving up.
            boolean isAuthenticated =
                    (task.isSuccessful() &&
                            task.getResult().isAuthenticated());

            if (!isAuthenticated) {
                gamesSignInClient.signIn()
                        .addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                            @Override
                            public void onSuccess(AuthenticationResult result) {
                                signedIn = result.isAuthenticated();
                            }
                        });
            } else {
                signedIn = true;
            }
        });
    }

    public static void submitScore(String id, int score) {
        if (!signedIn) {
            return;
        }
        // No listener is attached, so the caller never learns whether the score reached the
        // server.
        PlayGames.getLeaderboardsClient((Activity)Cocos2dxActivity.getContext())
                .submitScore(id, score);
    }

    public static void showLeaderboard(String id) {
        if (!signedIn) {
            return;
        }
        final Activity activity = (Activity)Cocos2dxActivity.getContext();
        PlayGames.getLeaderboardsClient(activity)
                .getLeaderboardIntent(id)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // The request code is passed along so that the returning result can be
                        // told apart from other activity results.
                        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }
}
