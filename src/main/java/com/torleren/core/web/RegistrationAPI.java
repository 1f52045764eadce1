/*
 * Registers an email account by posting the registration data; the server's reply is read as a
 * User.
 */
package com.torleren.core.web;

import com.torleren.core.model.User;
import com.torleren.core.model.post.Registration;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface RegistrationAPI {

    @POST("/email_users/")
    void register(@Body Registration registration,Callback<User> callback);

}
