// Stand-in for Play services' Api type: its abstract client builder and the client it builds.
package d1;

import android.content.Context;
import android.os.Looper;

public final class a_2 {

    private a_2() {
    }

    /** A client that an Api's builder makes. */
    public interface f_2 {
    }

    /** Builds an Api's client from the caller's settings, options and connection listeners. */
    public abstract static class a_3 {
        public abstract f_2 a(Context context, Looper looper, f1.b_2 clientSettings, Object options,
                e_2.a_2 connectionCallbacks, e_2.b_2 connectionFailedListener);
    }
}
