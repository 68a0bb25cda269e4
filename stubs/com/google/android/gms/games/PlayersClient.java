// Stand-in for Google Play Games Services, not the SDK itself: the game service can't be
// reached here, so this plain stand-in only lets the app's code compile and run.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** The player is the signed-in account, under its display name ("" when it has none). */
    public Task<Player> getCurrentPlayer() {
        String name = account == null ? null : account.getDisplayName();
        return Tasks.forResult(new Player(name == null ? "" : name));
    }
}
