// Stand-in for Play services' Parcel reader: an int flag (0 for null) then the Parcelable itself.
package p1;

import android.os.Parcel;
import android.os.Parcelable;

public final class c_2 {

    private c_2() {
    }

    public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
