/*
 * Profile of an Instagram user with an id, full name, picture and username; the two multiword
 * fields are mapped from full_name and profile_picture.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstagramFeedUser implements Serializable {

    private String id;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_picture")
    private String profilePicture;
    private String username;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getUsername() {
        return username;
    }
}
