/*
 * Read-only author summary attached to a comment. It holds the screen_name and avatar_url values
 * and exposes them through getters only.
 */
package com.torleren.core.model.digitalpetition;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DigitalPetitionCommentUser implements Serializable {
    @SerializedName("screen_name")
    private String screenName;
    @SerializedName("avatar_url")
    private String avatarUrl;

    public String getScreenName() {
        return screenName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
