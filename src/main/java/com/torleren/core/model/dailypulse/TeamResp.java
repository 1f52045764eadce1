/*
 * Carries one parsed response: a list of social posts, a separate count of posts, and a list of
 * article modules. The wildcard element types let the lists hold any subclass of SocialFeedItem or
 * Module. The class is read-only, with getters and no setters.
 */
package com.torleren.core.model.dailypulse;

import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamResp {
    @SerializedName("social_posts")
    private List<? extends SocialFeedItem> socialPosts;
    /**
     * Parsed as its own value, not computed from socialPosts, so it can differ from that list's
     * size.
     */
    @SerializedName("social_posts_count")
    private Long socialPostsCount;
    private List<? extends Module> articles;

    public Long getSocialPostsCount() {
        return socialPostsCount;
    }

    public List<? extends SocialFeedItem> getSocialPosts() {
        return socialPosts;
    }

    public List<? extends Module> getArticles() {
        return articles;
    }
}
