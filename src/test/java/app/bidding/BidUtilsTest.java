/*
 * Tests the bid helpers. A Facebook bidder built from an ad network copies its ids, token and
 * format, and takes its test mode from the helper's static flag. A waterfall is built from network
 * rates, highest first. A waterfall also mixes bids with fixed entries and can be copied.
 */
package app.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.helper.AdHelper;
import com.doodlemobile.helper.AdNetwork;
import com.doodlemobile.helper.AdPlatform;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BidUtilsTest {
  /**
   * Every network shares the same app and placement ids; only the platform and rate vary.
   */
  private static AdNetwork network(AdPlatform platform, float rate) {
    return new AdNetwork("app", "placement", platform, rate);
  }

  /**
   * Flattens a waterfall to name=CPM-cents strings so that order and prices can be compared in one
   * assertion.
   */
  private static List<String> names(Waterfall waterfall) {
    List<String> names = new ArrayList<>();
    for (WaterfallEntry entry : waterfall.entries()) {
      names.add(entry.getEntryName() + "=" + entry.getCPMCents());
    }
    return names;
  }

  @Test
  public void createsFacebookBidderInTheHelpersTestMode() {
    FacebookBidder plain = (FacebookBidder) BidUtils.createBidder(
        network(AdPlatform.FacebookBidder, 0.5f), "token", FacebookAdBidFormat.INTERSTITIAL);
    assertEquals("app", plain.appId);
    assertEquals("placement", plain.placementId);
    assertEquals("token", plain.bidderToken);
    assertEquals(FacebookAdBidFormat.INTERSTITIAL, plain.format);
    assertFalse(plain.testMode);

    // AdHelper.testMode is static, so it is restored in finally to keep other tests on the
    // default.
    AdHelper.testMode = true;
    try {
      assertTrue(((FacebookBidder) BidUtils.createBidder(
          network(AdPlatform.FacebookBidder, 0.5f), "token", FacebookAdBidFormat.INTERSTITIAL)).testMode);
    } finally {
      AdHelper.testMode = false;
    }
  }

  @Test
  public void buildsWaterfallHighestRateFirst() {
    // The null slot and the FacebookBidder network are left out, and 0.009 is dropped while 0.01
    // stays. Names keep the array index, so index 2 stays Network2 despite the null before it.
    // Rates become cents, so 0.2 gives 20.0.
    BidWaterfall waterfall = BidUtils.buildWaterfall(new AdNetwork[] {
        network(AdPlatform.Admob, 0.05f), null, network(AdPlatform.Admob, 0.2f),
        network(AdPlatform.FacebookBidder, 0.5f), network(AdPlatform.Admob, 0.009f),
        network(AdPlatform.Admob, 0.01f)});

    assertEquals(List.of("Network2=20.0", "Network0=5.0", "Network5=1.0"), names(waterfall));
  }

  @Test
  public void noNetworksGiveAnEmptyWaterfall() {
    // A null array gives a waterfall with no entries rather than an exception.
    assertFalse(BidUtils.buildWaterfall(null).entries().iterator().hasNext());
  }

  @Test
  public void waterfallTakesBidsAndEntriesAndCopiesThem() {
    Bid bid = new Bid() {
      @Override
      public double getPrice() {
        return 150.0;
      }

      @Override
      public String getBidderName() {
        return "fb";
      }
    };
    BidWaterfall waterfall = new BidWaterfall();
    waterfall.insert(new WaterfallBidEntry(null, 100.0, "config"));
    // Insertion order is 100, 150, 300, but entries come out by price, descending; the bid appears
    // under its bidder name with its price.
    waterfall.insert(bid);
    waterfall.insert(new WaterfallBidEntry(null, 300.0, "top"));

    assertEquals(List.of("top=300.0", "fb=150.0", "config=100.0"), names(waterfall));
    Waterfall copy = waterfall.createWaterfallCopy();
    // An entry added after copying must not show in the copy, so later inserts are not shared with
    // it.
    waterfall.insert(new WaterfallBidEntry(null, 1.0, "late"));
    assertEquals(List.of("top=300.0", "fb=150.0", "config=100.0"), names(copy));
    List<WaterfallEntry> entries = new ArrayList<>();
    copy.entries().forEach(entries::add);
    // The copy keeps the same Bid object, and a plain entry carries no bid.
    assertSame(bid, entries.get(1).getBid());
    assertNull(entries.get(2).getBid());
  }
}
