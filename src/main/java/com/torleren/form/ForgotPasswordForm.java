/*
 * Holds the e-mail bound from the email view and, on each convert call, copies it into a new
 * ForgotPassword request.
 */
package com.torleren.form;

import com.torleren.R;
import com.torleren.core.model.post.ForgotPassword;
import com.rentelin.asphalt.annotation.Field;

/**
 * The form that asks for a password reset e-mail.
 */
public class ForgotPasswordForm implements Form<ForgotPassword> {

    @Field(viewId = R.id.email)
    private String email;

    @Override
    public ForgotPassword convert() {
        ForgotPassword forgotPassword = new ForgotPassword();
        forgotPassword.setEmail(email);
        return forgotPassword;
    }
}
