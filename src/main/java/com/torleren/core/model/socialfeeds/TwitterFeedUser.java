/*
 * Author of a tweet, with numeric and string ids, a name, screen name and language, and two
 * profile image URLs: one from profile_image_url and one from profile_image_url_https.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TwitterFeedUser implements Serializable {

    private Long id;
    /**
     * Gson fills idStr and id from the separate keys id_str and id, without checking one against
     * the other.
     */
    @SerializedName("id_str")
    private String idStr;
    private String name;
    @SerializedName("screen_name")
    private String screenName;
    private String lang;
    @SerializedName("profile_image_url")
    private String profileImageUrl;
    @SerializedName("profile_image_url_https")
    private String profileImageUrlHttps;

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getLang() {
        return lang;
    }

    public String getIdStr() {
        return idStr;
    }

    public Long getId() {
        return id;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getProfileImageUrlHttps() {
        return profileImageUrlHttps;
    }
}
