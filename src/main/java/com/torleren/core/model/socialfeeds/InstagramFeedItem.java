/*
 * An Instagram post in a social feed. It adds an id, user, tags, link, image set and caption to
 * the platform and created time from SocialFeedItem, and Gson reads each of these fields under its
 * own name because none is annotated.
 */
package com.torleren.core.model.socialfeeds;

import java.io.Serializable;
import java.util.List;

public class InstagramFeedItem extends SocialFeedItem implements Serializable {

    private String id;
    private InstagramFeedUser user;
    private List<String> tags;
    private String link;
    private InstagramFeedImages images;
    private InstagramFeedCaption caption;

    public String getId() {
        return id;
    }

    public InstagramFeedUser getUser() {
        return user;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getLink() {
        return link;
    }

    public InstagramFeedImages getImages() {
        return images;
    }

    public InstagramFeedCaption getCaption() {
        return caption;
    }
}
