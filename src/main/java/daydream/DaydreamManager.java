/*
 * Client side of the Binder interface named by the descriptor
 * "com.google.vr.vrcore.common.api.IDaydreamManager". asInterface turns an IBinder into a
 * DaydreamManager. The proxy turns each interface method into a numbered transaction, writes the
 * arguments into a Parcel and returns a boolean read from the reply.
 * VrCoreSdkService.getDaydreamManager is one source of the binder passed to asInterface.
 */
package daydream;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.vr.sdk.common.deps.a;
import com.google.vr.sdk.common.deps.b;
import com.google.vr.sdk.common.deps.c;

/**
 * Binder interface to the VrCore daydream manager.
 */
public interface DaydreamManager extends IInterface {

    abstract class DaydreamManagerStub extends b implements DaydreamManager {
        protected DaydreamManagerStub() {
            super("com.google.vr.vrcore.common.api.IDaydreamManager");
        }

        /**
         * A null binder yields null. When queryLocalInterface finds a same-process implementation
         * registered under this descriptor, that object is used directly. Otherwise the binder is
         * wrapped in a proxy that sends transactions.
         */
        public static DaydreamManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface("com.google.vr.vrcore.common.api.IDaydreamManager");
            return local instanceof DaydreamManager ? (DaydreamManager) local : new DaydreamManagerProxy(obj);
        }

        public static class DaydreamManagerProxy extends a implements DaydreamManager {
            DaydreamManagerProxy(IBinder obj) {
                super(obj, "com.google.vr.vrcore.common.api.IDaydreamManager");
            }

            @Override
            public boolean setVrActivity(PendingIntent pendingIntent, ComponentName activity) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                c.a(data, pendingIntent);
                c.a(data, activity);
                // Transaction codes are fixed per method (7 here; 8, 9, 10 and 17 below). They
                // must equal the codes the remote side dispatches on, or the call reaches a
                // different method.
                Parcel reply = transactAndReadException(7, data);
                boolean result = c.a(reply);
                // Recycles the reply only after the boolean has been read; reading after recycle
                // would use a Parcel already returned to the pool.
                reply.recycle();
                return result;
            }

            @Override
            public boolean registerTransitionCallbacks(TransitionCallbacks callbacks) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                c.a(data, callbacks);
                Parcel reply = transactAndReadException(9, data);
                boolean result = c.a(reply);
                reply.recycle();
                return result;
            }

            @Override
            public boolean cancelVrIntent(PendingIntent pendingIntent) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                c.a(data, pendingIntent);
                Parcel reply = transactAndReadException(10, data);
                boolean result = c.a(reply);
                reply.recycle();
                return result;
            }

            @Override
            public boolean isDaydreamReady() throws RemoteException {
                // Takes no arguments, so the Parcel from obtainAndWriteInterfaceToken is passed
                // straight into the transaction.
                Parcel reply = transactAndReadException(8, obtainAndWriteInterfaceToken());
                boolean result = c.a(reply);
                reply.recycle();
                return result;
            }

            @Override
            public boolean setVrParams(Bundle params) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                c.a(data, params);
                Parcel reply = transactAndReadException(17, data);
                boolean result = c.a(reply);
                reply.recycle();
                return result;
            }
        }
    }

    boolean setVrActivity(PendingIntent vrIntent, ComponentName listenerService)
            throws RemoteException;

    boolean registerTransitionCallbacks(TransitionCallbacks callbacks)
            throws RemoteException;

    boolean cancelVrIntent(PendingIntent intent) throws RemoteException;

    boolean isDaydreamReady() throws RemoteException;

    boolean setVrParams(Bundle params)
            throws RemoteException;
}
