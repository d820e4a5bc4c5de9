// Stand-in for Play services' advertising id client: the id is a random UUID made once per process;
// no Play services are asked.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String ID = UUID.randomUUID().toString();

    /**
     * Here the id is returned on any thread. Play services' client throws IllegalStateException
     * when called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException {
        return new Info(ID);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
