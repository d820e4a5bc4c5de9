// Stand-in for the Facebook bidding kit's Bidder interface (no member of it is called here).
package com.facebook.biddingkit.bidders;

public interface Bidder {
}
