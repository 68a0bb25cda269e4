// Stand-in for Google Play Games Services, not the SDK itself: the game service can't be
// reached here, so this plain stand-in only lets the app's code compile and run.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    private int gravityForPopups;
    private View viewForPopups;

    GamesClient() {
    }

    public Task<Void> setGravityForPopups(int gravity) {
        this.gravityForPopups = gravity;
        return Tasks.forResult(null);
    }

    public Task<Void> setViewForPopups(View view) {
        this.viewForPopups = view;
        return Tasks.forResult(null);
    }
}
