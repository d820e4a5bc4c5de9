/*
 * Binder stub that decodes incoming sign-in callback transactions by their code. For each known
 * code it reads that code's parcelables from the data parcel in their fixed order. Only code 8 is
 * passed on, to the onResolveAccount method that subclasses implement. Handled codes write an
 * empty exception header to the reply and return true.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.BinderStub;
import com.google.android.gms.internal.ParcelReader;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The descriptor string is handed unchanged to BinderStub.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    /**
     * Final, so subclasses only implement onResolveAccount and cannot change how codes are
     * dispatched.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Only code 8 is forwarded; the other callbacks are read from the parcel and ignored.
        switch (code) {
            case 3: {
                ConnectionResult connectionResult = ParcelReader.readParcelable(data, ConnectionResult.CREATOR);
                zaa accountResult = ParcelReader.readParcelable(data, zaa.CREATOR);
                break;
            }
            case 4: {
                Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                break;
            }
            case 6: {
                Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                break;
            }
            case 7: {
                Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelReader.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            }
            case 8:
                // Reading happens on the binder thread, and onResolveAccount runs there
                // synchronously before the reply is written.
                zak response = ParcelReader.readParcelable(data, zak.CREATOR);
                onResolveAccount(response);
                break;
            case 9: {
                zag recordResult = ParcelReader.readParcelable(data, zag.CREATOR);
                break;
            }
            // Returning false without touching the reply tells BinderStub the code was not handled
            // here.
            default:
                return false;
        }
        // This is written for every handled code, including those whose payload is ignored, so the
        // caller sees no exception.
        reply.writeNoException();
        return true;
    }

}
