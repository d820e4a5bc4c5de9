// Stand-in for the maker's ad helper: one configured ad network (ids, platform, rate per ad).
package com.doodlemobile.helper;

public class AdNetwork {

    private final String id;
    private final String placementId;
    private final AdPlatform platform;
    private final float rate;

    public AdNetwork(String id, String placementId, AdPlatform platform, float rate) {
        this.id = id;
        this.placementId = placementId;
        this.platform = platform;
        this.rate = rate;
    }

    public String getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdPlatform getPlatform() {
        return platform;
    }

    public float getRate() {
        return rate;
    }
}
