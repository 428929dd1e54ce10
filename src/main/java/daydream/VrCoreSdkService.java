/*
 * Client side of the Binder interface under the descriptor
 * "com.google.vr.vrcore.common.api.IVrCoreSdkService", whose only method hands out a
 * DaydreamManager. asInterface follows DaydreamManager's pattern: a null binder gives null, a
 * same-process implementation is used directly, and anything else is wrapped in a proxy.
 */
package daydream;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.vr.sdk.common.deps.a;
import com.google.vr.sdk.common.deps.b;

/**
 * The interface to VrCore's sdk service.
 */
public interface VrCoreSdkService extends IInterface {
    abstract class VrCoreSdkServiceStub extends b implements VrCoreSdkService {
        protected VrCoreSdkServiceStub() {
            super("com.google.vr.vrcore.common.api.IVrCoreSdkService");
        }

        public static VrCoreSdkService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface("com.google.vr.vrcore.common.api.IVrCoreSdkService");
            return local instanceof VrCoreSdkService
                    ? (VrCoreSdkService) local : new VrCoreSdkServiceProxy(obj);
        }

        public static class VrCoreSdkServiceProxy extends a implements VrCoreSdkService {
            VrCoreSdkServiceProxy(IBinder obj) {
                super(obj, "com.google.vr.vrcore.common.api.IVrCoreSdkService");
            }

            @Override
            public DaydreamManager getDaydreamManager() throws RemoteException {
                Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
                // Transaction 2 carries no arguments. The strong binder read from the reply goes
                // through DaydreamManagerStub.asInterface, so a null binder in the reply becomes a
                // null manager.
                DaydreamManager manager = DaydreamManager.DaydreamManagerStub.asInterface(reply.readStrongBinder());
                reply.recycle();
                return manager;
            }
        }
    }

    DaydreamManager getDaydreamManager() throws RemoteException;
}
