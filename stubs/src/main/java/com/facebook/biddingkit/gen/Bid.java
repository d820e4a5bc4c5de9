// Stand-in for the Facebook bidding kit's Bid interface: a bidder's answer, its price in cents.
package com.facebook.biddingkit.gen;

public interface Bid {

    double getPrice();

    String getBidderName();
}
