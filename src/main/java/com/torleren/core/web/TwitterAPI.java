package com.torleren.core.web;

import com.torleren.core.model.LoginResponse;
import com.torleren.core.model.TweetPosition;
import com.torleren.core.model.TwitterLinkResponse;
import com.torleren.core.model.post.Twitter;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * signup and link send the same Twitter body to different endpoints. signup answers with a
 * LoginResponse and link with a TwitterLinkResponse.
 */
public interface TwitterAPI {

    /*
        this method is used to signup/login with Twitter account
     */
    @POST("/social_users/")
    void signup(@Body Twitter post, Callback<LoginResponse> callback);


    /*
       this method is used to associate Twitter account with existing account
     */
    @POST("/social_links/")
    void link(@Body Twitter post, Callback<TwitterLinkResponse> callback);


    /*
        this method is used to store tweet position in a module
     */
    @POST("/position_tweeted/")
    void positionTweeted(@Body TweetPosition post, Callback<Object> callback);
}
