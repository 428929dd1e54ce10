/*
 * Receiving side of a Binder callback. The abstract stub's dispatchTransaction handles only
 * transaction code 1, calling onTransitionComplete without writing to the reply, and returns false
 * for every other code. Instances are passed to DaydreamManager.registerTransitionCallbacks.
 */
package daydream;

import android.os.IInterface;
import android.os.Parcel;

import com.google.vr.sdk.common.deps.b;

/**
 * Binder callbacks for transition events.
 */
public interface TransitionCallbacks extends IInterface {
    abstract class TransitionCallbacksStub extends b implements TransitionCallbacks {
        public TransitionCallbacksStub() {
            super("com.google.vr.vrcore.common.api.ITransitionCallbacks");
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1) {
                return false;
            }
            onTransitionComplete();
            return true;
        }
    }

    void onTransitionComplete();
}
