package app.bidding;

import com.doodlemobile.helper.AdNetwork;
import com.doodlemobile.helper.AdHelper;
import com.doodlemobile.helper.AdPlatform;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

/**
 * Functions useful for creating bidders and waterfalls
 */
public abstract class BidUtils {

    public static String EMPTY = "";

    // -----------------------------------------------------------------------
    public static Bidder createBidder(AdNetwork adn, String payload, FacebookAdBidFormat fmt){
        FacebookBidder.Builder bidbuilder =
                new FacebookBidder.Builder(adn.getId(), adn.getPlacementId(), fmt, payload);

        if ( AdHelper.testMode ) {
            bidbuilder.setTestMode(true);
        }

        return bidbuilder.build();
    }


    // -----------------------------------------------------------------------
    /**
     * Builds a waterfall from the rates of the given ad networks.
     */
    public static BidWaterfall buildWaterfall(AdNetwork[] adNetworks) {
        // A null adNetworks array gives an empty waterfall.
        BidWaterfall waterfall = new BidWaterfall();

        // - create a waterfall from config values
        if ( adNetworks != null ) {
            // - don't add the Facebook bidder
            // - don't add rates less than 0.01
            // - multiply the rate by 100 to get the cpm in cents
            for ( int i=0; i<adNetworks.length; i++ ) {
                AdNetwork a = adNetworks[i];
                if ( a !=null ) {
                    if ( a.getPlatform() != AdPlatform.FacebookBidder) {
                        if (!(adNetworks[i].getRate() < 0.01f)) {
                            // A rate of 0.05 gives 5.0 cents, and a rate of exactly 0.01 passes
                            // and gives 1.0.
                            float bid = adNetworks[i].getRate() * 100.0f;
                            // Names use the index in the input array, so skipped or null entries
                            // leave gaps, e.g. Network0, Network2.
                            String bidName = "Network" + i;
                            WaterfallBidEntry wfEntry = new WaterfallBidEntry(null, bid, bidName);
                            waterfall.insert(wfEntry);
                        }
                    }
                }
            }
        }

        // Prints the entries to standard output, highest CPM first.
        waterfall.printEntries();
        return waterfall;
    }

}
