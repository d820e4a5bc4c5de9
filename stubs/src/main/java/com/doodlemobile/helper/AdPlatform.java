// Stand-in for the maker's ad helper: the ad platforms a configured network runs on.
package com.doodlemobile.helper;

public enum AdPlatform {
    Admob,
    FacebookBidder
}
