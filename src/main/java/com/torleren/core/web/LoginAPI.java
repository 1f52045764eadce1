/*
 * Logs in by posting credentials to the tokens endpoint and logs out by deleting there. The logout
 * request has no body and its reply is read as a plain Object.
 */
package com.torleren.core.web;

import com.torleren.core.model.LoginResponse;
import com.torleren.core.model.post.Credentials;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;

public interface LoginAPI {

    @POST("/tokens/")
    void login(@Body Credentials credentials, Callback<LoginResponse> callback);

    @DELETE("/tokens/")
    void logout(Callback<Object> callback);

}
