/*
 * Groups three InstagramFeedImage variants of one post, read from the keys low_resolution,
 * thumbnail and standard_resolution. Any key absent from the JSON leaves its field null.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;

public class InstagramFeedImages {

    @SerializedName("low_resolution")
    private InstagramFeedImage lowResolution;
    @SerializedName("thumbnail")
    private InstagramFeedImage thumbnail;
    @SerializedName("standard_resolution")
    private InstagramFeedImage standardResolution;

    public InstagramFeedImage getLowResolution() {
        return lowResolution;
    }

    public InstagramFeedImage getThumbnail() {
        return thumbnail;
    }

    public InstagramFeedImage getStandardResolution() {
        return standardResolution;
    }
}
