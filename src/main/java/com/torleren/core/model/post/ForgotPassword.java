/*
 * Request body carrying only an email, under the key email.
 */
package com.torleren.core.model.post;


public class ForgotPassword {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
