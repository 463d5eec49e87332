/*
 * Checks that LeaderboardHelper's score submission and leaderboard screen do nothing before login
 * and work after it, judged by the activity they start for a result.
 */
package org.cocos2dx.javascript.util.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardHelperTest {

    @Test
    public void scoresAndLeaderboardWaitForLogin() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        LeaderboardHelper.submitScore("high_scores", 500);
        LeaderboardHelper.showLeaderboard("high_scores");
        shadowOf(Looper.getMainLooper()).idle();
        // Before login, neither call starts an activity, even once the looper has been drained.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The login has to be drained before the calls below, or they would be made while still
        // logged out.
        LeaderboardHelper.login();
        shadowOf(Looper.getMainLooper()).idle();
        LeaderboardHelper.submitScore("high_scores", 120);
        LeaderboardHelper.showLeaderboard("high_scores");
        shadowOf(Looper.getMainLooper()).idle();
        // The intent checked here carries the score submitted after login, 120, not the 500 sent
        // before it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 9004 is the request code that the leaderboard screen is started with.
        assertEquals(9004, started.requestCode);
        assertEquals("high_scores", started.intent.getStringExtra("leaderboardId"));
        assertEquals(120L, started.intent.getLongExtra("score", 0));
    }
}
