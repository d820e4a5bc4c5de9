// Stand-in for Play services' null check.
package com.google.android.gms.common.internal;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * This stub returns nothing. Play services' checkNotNull returns the reference it checked, and
     * throws NullPointerException on null just as here.
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
    }
}
