// Stand-in for the Facebook audience network's bidder token provider: the token names the app's
// package and a random id made once per process; no ad server is asked.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public final class BidderTokenProvider {

    private static final String SESSION = UUID.randomUUID().toString();

    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return context.getPackageName() + ":" + SESSION;
    }
}
