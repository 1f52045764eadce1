/*
 * Posts a lineup prediction body and delivers the parsed LineUpPredictionResp to the callback when
 * the request finishes.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.post.LineUpPredictionPost;
import com.torleren.core.model.feeds.response.LineUpPredictionResp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface LineUpPredictionsAPI {

    @POST("/lineup_prediction/")
    void choose(@Body LineUpPredictionPost lineUpPredictionPost, Callback<LineUpPredictionResp> callback);

}
