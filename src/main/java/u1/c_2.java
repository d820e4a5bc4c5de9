package u1;

import android.content.Context;
import android.os.Looper;

final class c_2 extends d1.a_2.a_3 {
    @Override
    public final d1.a_2.f_2 a(Context context, Looper looper, f1.b_2 clientSettings, Object options, d1.e_2.a_2 connectionCallbacks, d1.e_2.b_2 connectionFailedListener) {
        g.c_2.a(options);
        return new com.google.android.gms.signin.internal.a_2(context, looper, true, clientSettings,
                com.google.android.gms.signin.internal.a_2.L(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
