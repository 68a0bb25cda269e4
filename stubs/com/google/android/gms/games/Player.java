// Stand-in for Google Play Games Services, not the SDK itself: the game service can't be
// reached here, so this plain stand-in only lets the app's code compile and run.
package com.google.android.gms.games;

public class Player {
    private final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
