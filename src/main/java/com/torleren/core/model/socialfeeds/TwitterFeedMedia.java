/*
 * Serializable holder for a media item's numeric id, media url and type, filled from JSON by Gson.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TwitterFeedMedia implements Serializable {
    private Long id;
    /**
     * Gson reads and writes this field under the JSON key media_url, so renaming the Java field
     * leaves the key unchanged.
     */
    @SerializedName("media_url")
    private String mediaUrl;
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
