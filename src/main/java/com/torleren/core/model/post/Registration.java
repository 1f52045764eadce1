/*
 * Sign-up request body with an email, a password and a screen name. screenName is written under
 * the JSON key screen_name.
 */
package com.torleren.core.model.post;

import com.google.gson.annotations.SerializedName;

public class Registration {
    private String email;
    private String password;
    @SerializedName("screen_name")
    private String screenName;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
