// Stand-in for Play Games Services v2: no player is signed in until signIn(), which signs the stand-in's player in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {

    private static boolean sSignedIn = false;

    public Task<AuthenticationResult> isAuthenticated() {
        return PlayGames.completeLater(new AuthenticationResult(sSignedIn));
    }

    // There is no account screen here.
    public Task<AuthenticationResult> signIn() {
        sSignedIn = true;
        return PlayGames.completeLater(new AuthenticationResult(true));
    }
}
