package com.google.vr.sdk.common.deps;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for Google VR sdk-common's base class of binder proxies (not served; the library ships
 * it under this short name). It writes the interface token, sends a call to the remote binder and
 * reads the remote exception back from the reply.
 */
public class a implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected a(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected Parcel obtainAndWriteInterfaceToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends {@code data} (recycled here) and returns the reply, which the caller recycles. */
    protected Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
        }
        return reply;
    }
}
