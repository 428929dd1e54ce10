/*
 * Exercises the Binder proxies and stubs for the SDK service, the daydream manager and the
 * transition callbacks, with both sides as Binders in one process. The service binder answers
 * transaction code 2 with the manager binder. The manager, on code 9, reads the caller's callback
 * binder and calls it with code 1, then writes whether that call was handled into its reply. The
 * second test checks that asInterface returns a stub from the same process as is, not wrapped.
 */
package daydream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaydreamBinderTest {
    /** VrCore's daydream manager on the far side: calls registered callbacks back, is never ready. */
    private final Binder remoteManager = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws if the proxy wrote a different interface token, so every
            // call also checks the proxy's descriptor.
            data.enforceInterface("com.google.vr.vrcore.common.api.IDaydreamManager");
            boolean result = false;
            // Any other code falls through with result false. The test reads that false back from
            // isDaydreamReady.
            if (code == 9) {
                Parcel call = Parcel.obtain();
                call.writeInterfaceToken("com.google.vr.vrcore.common.api.ITransitionCallbacks");
                try {
                    // The callback stub lives in this process, so transact runs its onTransact
                    // right here even with FLAG_ONEWAY. That is why completed[0] is already true
                    // when registerTransitionCallbacks returns.
                    result = data.readStrongBinder().transact(1, call, null, IBinder.FLAG_ONEWAY);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                call.recycle();
            }
            // Reply layout: the no-exception header, then an int of 1 or 0, which the proxy reads
            // back as its boolean result.
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }
    };

    private final Binder remoteService = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.vr.vrcore.common.api.IVrCoreSdkService");
            reply.writeNoException();
            // Any code other than 2 gets a null binder.
            reply.writeStrongBinder(code == 2 ? remoteManager : null);
            return true;
        }
    };

    @Test
    public void proxiesCallTheRemoteSideAndCallbacksComeBack() throws Exception {
        // A one-element array, so the anonymous stub can set a value the test method reads.
        boolean[] completed = {false};
        TransitionCallbacks callbacks = new TransitionCallbacks.TransitionCallbacksStub() {
            @Override
            public void onTransitionComplete() {
                completed[0] = true;
            }
        };

        // remoteService is a plain Binder with no local interface attached, so the calls below
        // travel as Parcels through the proxies.
        VrCoreSdkService service = VrCoreSdkService.VrCoreSdkServiceStub.asInterface(remoteService);
        DaydreamManager manager = service.getDaydreamManager();
        assertTrue(manager.registerTransitionCallbacks(callbacks));
        assertTrue(completed[0]);
        assertFalse(manager.isDaydreamReady());
    }

    @Test
    public void asInterfaceFindsAStubInTheSameProcess() {
        VrCoreSdkService.VrCoreSdkServiceStub local = new VrCoreSdkService.VrCoreSdkServiceStub() {
            @Override
            public DaydreamManager getDaydreamManager() {
                return null;
            }

            @Override
            protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
                return false;
            }
        };
        // The stub itself comes back, so calls on it skip Parcels entirely.
        assertSame(local, VrCoreSdkService.VrCoreSdkServiceStub.asInterface(local));
    }
}
