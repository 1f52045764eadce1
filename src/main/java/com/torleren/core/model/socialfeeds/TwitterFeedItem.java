/*
 * A tweet in a social feed. It adds numeric and string ids, an author, language, text and two
 * entity sets to the platform and time from SocialFeedItem.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TwitterFeedItem extends SocialFeedItem implements Serializable {

    private Long id;
    /**
     * Filled from id_str separately from the numeric id; neither value is derived from the other.
     */
    @SerializedName("id_str")
    private String idStr;
    private TwitterFeedUser user;
    private String lang;
    private String text;
    /**
     * Both extended_entities and entities are kept, and either is null when its key is absent.
     */
    @SerializedName("extended_entities")
    private TwitterFeedExtendedEntities extendedEntities;
    private TwitterFeedEntities entities;

    public Long getId() {
        return id;
    }

    public String getIdStr() {
        return idStr;
    }

    public TwitterFeedUser getUser() {
        return user;
    }

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }

    public TwitterFeedExtendedEntities getExtendedEntities() {
        return extendedEntities;
    }

    public TwitterFeedEntities getEntities() {
        return entities;
    }
}
