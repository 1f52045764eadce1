package com.torleren.core.web;

import com.torleren.core.model.feeds.post.Super6Post;
import com.torleren.core.model.feeds.response.Super6Resp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit interface. choose posts a Super6Post and returns the Super6Resp asynchronously through
 * the callback.
 */
public interface Super6API {

    /*
     * this method is used to check super6 choices
     */
    @POST("/super6_prediction/")
    void choose(@Body Super6Post post, Callback<Super6Resp> callback);
}
