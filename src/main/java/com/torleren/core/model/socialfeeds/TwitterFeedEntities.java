/*
 * Lists the hashtags, user mentions, URLs and media of a tweet. A key missing from the JSON leaves
 * its list null, not empty.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TwitterFeedEntities {

    private List<TwitterFeedHashtag> hashtags;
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
