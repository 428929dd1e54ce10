package com.google.vr.sdk.common.deps;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for Google VR sdk-common's parcel codecs (not served; the library ships them under
 * these short names): booleans as ints, parcelables behind a presence flag, interfaces as binders.
 */
public final class c {
    private c() {
    }

    public static boolean a(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void a(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
