// Stand-in for the Facebook bidding kit's ad formats that a Facebook bidder bids for.
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    BANNER_HEIGHT_50,
    INTERSTITIAL,
    REWARDED_VIDEO
}
