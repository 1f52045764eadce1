/*
 * A Facebook post in a social feed. It adds an id, object id, author, message, picture and link to
 * the platform and time inherited from SocialFeedItem.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FacebookFeedItem extends SocialFeedItem implements Serializable {

    private String id;
    @SerializedName("object_id")
    private String objectId;
    private FacebookFeedFrom from;
    private String message;
    /**
     * Each string key maps to a list of tags, and Gson builds both levels from the message_tags
     * object.
     */
    @SerializedName("message_tags")
    private Map<String,List<FacebookFeedMessageTag>> messageTags;
    private String picture;
    private String link;

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public FacebookFeedFrom getFrom() {
        return from;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, List<FacebookFeedMessageTag>> getMessageTags() {
        return messageTags;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }
}
