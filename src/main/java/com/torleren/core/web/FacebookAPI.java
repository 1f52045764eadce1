/*
 * Posts Facebook login data either to the social users endpoint, answered with a LoginResponse, or
 * to the social links endpoint, answered with a FacebookLinkResponse.
 */
package com.torleren.core.web;

import com.torleren.core.model.FacebookLinkResponse;
import com.torleren.core.model.LoginResponse;
import com.torleren.core.model.post.Facebook;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface FacebookAPI {

    @POST("/social_users/")
    void signup(@Body Facebook facebook, Callback<LoginResponse> callback);

    @POST("/social_links/")
    void link(@Body Facebook facebook, Callback<FacebookLinkResponse> callback);

}
