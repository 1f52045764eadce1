/*
 * Posts a score prediction body and delivers the server's ScorePredictionResp through the Retrofit
 * callback when the request finishes.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.post.ScorePredictionPost;
import com.torleren.core.model.feeds.response.ScorePredictionResp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ScorePredictionAPI {

    @POST("/score_prediction/")
    void choose(@Body ScorePredictionPost scorePredictionPost, Callback<ScorePredictionResp> callback);

}
