/*
 * Caption of an Instagram post, with an id, author, text and a created_time value.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstagramFeedCaption implements Serializable {

    private String id;
    private InstagramFeedUser from;
    private String text;
    /**
     * Kept as a String here, while SocialFeedItem reads its created_time as a Long.
     */
    @SerializedName("created_time")
    private String createdTime;

    public String getId() {
        return id;
    }

    public InstagramFeedUser getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
