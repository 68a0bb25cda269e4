// Stand-in for Google Play Games Services, not the SDK itself: the game service can't be
// reached here, so this plain stand-in only lets the app's code compile and run.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

/** Keeps the unlocks it is given so the app's effect can be observed; increments go nowhere. */
public class AchievementsClient {
    private final Set<String> unlocked = new HashSet<String>();

    AchievementsClient() {
    }

    public void increment(String id, int numSteps) {
    }

    public void unlock(String id) {
        unlocked.add(id);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    public Set<String> getUnlocked() {
        return unlocked;
    }
}
