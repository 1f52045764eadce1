package com.torleren.core.web;

import com.torleren.core.model.feeds.post.ChoicePost;
import com.torleren.core.model.feeds.response.SurveyResp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Uses the same ChoicePost body as SimpleQuizAPI, but posts it to the survey replies endpoint.
 */
public interface SurveyAPI {

    /*
     * this method is used to check survey choices
     */
    @POST("/survey_replies/")
    void choose(@Body ChoicePost post, Callback<SurveyResp> callback);
}
