// Stand-in for the Facebook bidding kit's Facebook bidder and its builder: it keeps what it was
// built with and asks no ad server.
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public final class FacebookBidder implements Bidder {

    public final String appId;
    public final String placementId;
    public final FacebookAdBidFormat format;
    public final String bidderToken;
    public final boolean testMode;

    private FacebookBidder(Builder builder) {
        this.appId = builder.appId;
        this.placementId = builder.placementId;
        this.format = builder.format;
        this.bidderToken = builder.bidderToken;
        this.testMode = builder.testMode;
    }

    public static final class Builder {
        private final String appId;
        private final String placementId;
        private final FacebookAdBidFormat format;
        private final String bidderToken;
        private boolean testMode;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.appId = appId;
            this.placementId = placementId;
            this.format = format;
            this.bidderToken = bidderToken;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Bidder build() {
            return new FacebookBidder(this);
        }
    }
}
