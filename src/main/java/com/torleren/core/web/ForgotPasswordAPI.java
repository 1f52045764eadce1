/*
 * Posts a forgot-password request to the reset-email endpoint; the response body is read only as a
 * plain Object.
 */
package com.torleren.core.web;

import com.torleren.core.model.post.ForgotPassword;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ForgotPasswordAPI {

    @POST("/reset-email/")
    void resend(@Body ForgotPassword forgotPassword, Callback<Object> callback);

}
