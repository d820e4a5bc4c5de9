// Stand-in for the Facebook audience network's argument checks.
package com.facebook.ads.internal.util.common;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
