// Stand-in for the Facebook bidding kit's WaterfallEntry interface: one place in a waterfall.
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

public interface WaterfallEntry {

    Bid getBid();

    double getCPMCents();

    String getEntryName();
}
