package media;

import android.content.Context;

import playback.PlayerState;

/**
 * Stands in for the vendored 360° viewer library's player status holder (not served): the context
 * the player loads from and the player's current state, IDLE at first.
 */
public class PlayerHost {
    private final Context context;
    private PlayerState state = PlayerState.IDLE;

    public PlayerHost(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PlayerState getState() {
        return state;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }
}
