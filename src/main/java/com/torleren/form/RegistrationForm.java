/*
 * Holds the e-mail, password and screen name bound from three views, exposes them for checks, and
 * copies all three into a new Registration in convert.
 */
package com.torleren.form;

import com.torleren.R;
import com.torleren.core.model.post.Registration;
import com.rentelin.asphalt.annotation.Field;

/**
 * The e-mail sign-up form. Unbound fields read as empty text.
 */
public class RegistrationForm implements Form<Registration> {

    @Field(viewId = R.id.email)
    private String email = "";
    @Field(viewId = R.id.password)
    private String password = "";
    @Field(viewId = R.id.screen_name)
    private String screenName = "";

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public Registration convert() {
        // Each call builds a fresh Registration from the field values at that moment.
        Registration registration = new Registration();
        registration.setEmail(email);
        registration.setPassword(password);
        registration.setScreenName(screenName);
        return registration;
    }
}
