/*
 * Posts a man of the match choice and delivers the server's ManOfTheMatchResp to the callback when
 * done.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.post.ManOfTheMatchPost;
import com.torleren.core.model.feeds.response.ManOfTheMatchResp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ManOfTheMatchAPI {

    @POST("/man_of_the_match/")
    void choose(@Body ManOfTheMatchPost manOfTheMatchPost, Callback<ManOfTheMatchResp> callback);

}
