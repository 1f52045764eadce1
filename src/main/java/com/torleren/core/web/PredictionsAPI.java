/*
 * Posts a prediction choice to the predictions endpoint and delivers the parsed PredictionResp
 * through the callback.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.post.ChoicePost;
import com.torleren.core.model.feeds.response.PredictionResp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PredictionsAPI {

    @POST("/predictions/")
    void choose(@Body ChoicePost choicePost, Callback<PredictionResp> callback);

}
