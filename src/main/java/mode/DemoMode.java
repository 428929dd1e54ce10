package mode;

import android.content.Context;
import android.text.TextUtils;

import api.TokenManager;

/** Demo use: the app runs without a signed-in account, and the tour list shows sample tours. */
public class DemoMode {

    /**
     * Demo mode is not stored. It is on whenever the cached access token is null or empty, and it
     * is checked anew on each call.
     */
    public static boolean isEnabled(Context context) {
        return TextUtils.isEmpty(TokenManager.getCachedToken(context));
    }
}
