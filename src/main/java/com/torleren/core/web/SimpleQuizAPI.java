package com.torleren.core.web;

import com.torleren.core.model.feeds.post.ChoicePost;
import com.torleren.core.model.feeds.response.SimpleQuizResp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit interface. choose posts a ChoicePost and returns the SimpleQuizResp asynchronously
 * through the callback.
 */
public interface SimpleQuizAPI {

    /*
     * this method is used to check simple quiz choices
     */
    @POST("/simple_quiz_answers/")
    void choose(@Body ChoicePost post, Callback<SimpleQuizResp> callback);
}
