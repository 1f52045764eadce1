/*
 * Has the same four lists as TwitterFeedEntities and is read from a tweet's extended_entities key;
 * unlike that class, it is Serializable.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TwitterFeedExtendedEntities implements Serializable {

    private List<TwitterFeedHashtag> hashtags;
    /**
     * Gson needs this annotation because the JSON key is user_mentions, not the field name.
     */
    @SerializedName("user_mentions")
    private List<TwitterFeedUserMention> userMentions;
    private List<TwitterFeedUrl> urls;
    private List<TwitterFeedMedia> media;

    public List<TwitterFeedHashtag> getHashtags() {
        return hashtags;
    }

    public List<TwitterFeedUserMention> getUserMentions() {
        return userMentions;
    }

    public List<TwitterFeedMedia> getMedia() {
        return media;
    }

    public List<TwitterFeedUrl> getUrls() {
        return urls;
    }
}
