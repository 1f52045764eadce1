/*
 * Serializable holder for a mentioned user's numeric id, screen name and name, filled from JSON by
 * Gson.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TwitterFeedUserMention implements Serializable {
    private Long id;
    /**
     * Gson maps the JSON key screen_name here, while id and name match their keys directly.
     */
    @SerializedName("screen_name")
    private String screenName;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
