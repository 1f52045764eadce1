/*
 * Base of the Facebook, Instagram and Twitter items, holding the platform and created_time and
 * exposing the time as a DailyPulse publish date.
 */
package com.torleren.core.model.socialfeeds;

import com.torleren.core.model.feeds.DailyPulse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialFeedItem implements DailyPulse, Serializable {

    private String platform;
    @SerializedName("created_time")
    private Long createdTime;

    public String getPlatform() {
        return platform;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    @Override
    public String getPublishDate() {
        // Turns the Long into decimal text, so 1500 becomes "1500"; a null createdTime is unboxed
        // here and throws NullPointerException.
        return Long.toString(createdTime);
    }
}
