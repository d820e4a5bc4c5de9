// Stand-in for Play services' resolve-account response: a status code and an optional connection
// result; a Parcelable that reads back what it writes.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ParcelReader;

/**
 * Parcels a status code, a 0/1 flag and any connection result, without the field headers of Play
 * services' safe-parcel format.
 */
public class zak implements Parcelable {

    public static final Creator<zak> CREATOR = new Creator<zak>() {
        @Override
        public zak createFromParcel(Parcel in) {
            return new zak(in.readInt(), ParcelReader.readParcelable(in, ConnectionResult.CREATOR));
        }

        @Override
        public zak[] newArray(int size) {
            return new zak[size];
        }
    };

    public final int statusCode;
    public final ConnectionResult connectionResult;

    public zak(int statusCode, ConnectionResult connectionResult) {
        this.statusCode = statusCode;
        this.connectionResult = connectionResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(statusCode);
        if (connectionResult == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            connectionResult.writeToParcel(out, flags);
        }
    }
}
