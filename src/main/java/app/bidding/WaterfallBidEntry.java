/*
 * Holds a CPM value, an entry name and an optional Bid for use in a Waterfall. Entries order
 * themselves by CPM, highest first, so a sorted set of them iterates from the best price down.
 */
package app.bidding;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

/**
 * A class that can satisfy the minimal interfaces needed by a Waterfall.
 */
public class WaterfallBidEntry implements WaterfallEntry, Comparable {
    /**
     * Null for entries built from configured rates; set when wrapped from a real bid.
     */
    private Bid bid;
    private double cpmCents;
    private String name;

    // -----------------------------------------------------------------------
    public WaterfallBidEntry(Bid bid, double cpmCents, String name) {
        this.bid = bid;
        this.cpmCents = cpmCents;
        this.name = name;
    }

    // -----------------------------------------------------------------------
    // WaterfallEntry interface
    // -----------------------------------------------------------------------
    @Override
    public Bid getBid() { return bid; }

    @Override
    public double getCPMCents() { return cpmCents; }

    @Override
    public String getEntryName() { return name; }

    @Override
    public String toString() { return "waterfall entry: " + name + "  " + cpmCents; }

    // -----------------------------------------------------------------------
    // Comparable interface
    // Sorts by descending CPM; never reports equality, so equal CPMs are all kept
    // -----------------------------------------------------------------------
    @Override
    public int compareTo(Object obj) {
        return compareCpm( (WaterfallBidEntry)obj );
    }

    public int compareCpm( WaterfallBidEntry arg ) {
        if ( arg.getCPMCents() > getCPMCents() ) {
            return 1;
        }
        // Also reached when CPMs are equal; in a tree set the newly added entry then sorts before
        // the existing one.
        return -1;
    }
}
