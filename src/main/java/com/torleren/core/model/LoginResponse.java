/*
 * Login reply read from JSON: a token string and the user profile returned with it.
 */
package com.torleren.core.model;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    private String token;
    /**
     * Filled from the JSON key profile as a full User.
     */
    private User profile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getProfile() {
        return profile;
    }

    public void setProfile(User profile) {
        this.profile = profile;
    }
}
