/*
 * Wraps one launcher, registered at construction, and a single pending callback. launch stores the
 * callback, and the registered result handler takes it back out.
 */
package ir.ixrevel.ixrevel.utils;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Starts activities for a result with a callback given at each launch. It must be made while its
 * activity or fragment is being created, as registerForActivityResult requires.
 */
public class ActivityResultHelper {

    public interface OnResult {
        void onResult(ActivityResult result);
    }

    private final ActivityResultLauncher<Intent> launcher;
    private OnResult pending;

    private ActivityResultHelper(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            OnResult callback = pending;
            // The callback is cleared before it runs, so a result calls it only once, and a
            // callback that launches again can set a new one without it being cleared.
            pending = null;
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    public static ActivityResultHelper registerActivityForResult(ActivityResultCaller caller) {
        return new ActivityResultHelper(caller);
    }

    public void launch(Intent intent, OnResult onResult) {
        // Only one launch waits at a time: launching again before a result arrives replaces the
        // earlier callback, which then never runs.
        pending = onResult;
        launcher.launch(intent);
    }
}
