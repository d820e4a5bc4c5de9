/*
 * Keeps waterfall entries in a tree set ordered by the entries' own comparison, which for
 * WaterfallBidEntry puts the highest CPM first. Entries arrive either ready-made or wrapped from a
 * bidding-kit Bid, and entries() hands out the set for iteration in that order.
 */
package app.bidding;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A basic implementation of the Waterfall interface.
 *
 */
public class BidWaterfall implements Waterfall {
    /**
     * Raw set; every element must be a WaterfallBidEntry, since its compareTo casts the other
     * object to that class.
     */
    SortedSet bidSet = new TreeSet<WaterfallEntry>();

    public void printEntries() {
        Iterator iter = bidSet.iterator();
        while ( iter.hasNext() ) {
            System.out.println( iter.next() );
        }
    }


    // -----------------------------------------------------------------------
    @Override
    public Waterfall createWaterfallCopy() {
        // The copy gets the same entry objects, not duplicates of them.
        Waterfall copy = new BidWaterfall();
        Iterator iter = bidSet.iterator();
        while ( iter.hasNext() ) {
            Object o = iter.next();
            copy.insert((WaterfallEntry)o);
        }

        return copy;
    }

    // -----------------------------------------------------------------------
    @Override
    public Iterable entries() {
        return bidSet;
    }

    // -----------------------------------------------------------------------
    @Override
    public void insert(WaterfallEntry entry) {
        bidSet.add(entry);
    }

    // -----------------------------------------------------------------------
    @Override
    public void insert(Bid bid) {
        WaterfallEntry entry = new WaterfallBidEntry( bid, bid.getPrice(), bid.getBidderName() );
        bidSet.add(entry);
    }
}
