// Stand-in for Play services' consent record result (the granted scope): a Parcelable that reads back what it writes.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zag implements Parcelable {

    public static final Creator<zag> CREATOR = new Creator<zag>() {
        @Override
        public zag createFromParcel(Parcel in) {
            return new zag(in.readString());
        }

        @Override
        public zag[] newArray(int size) {
            return new zag[size];
        }
    };

    public final String grantedScope;

    public zag(String grantedScope) {
        this.grantedScope = grantedScope;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(grantedScope);
    }
}
