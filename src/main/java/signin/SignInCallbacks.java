/*
 * Binder interface with one callback that receives a resolved-account parcelable.
 */
package signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onResolveAccount(zak resolveAccount);
}
