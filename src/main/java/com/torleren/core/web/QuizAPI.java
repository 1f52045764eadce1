/*
 * Posts quiz answers and, separately, a quiz cancellation, each with its own body and response
 * type.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.post.QuizCancelPost;
import com.torleren.core.model.feeds.post.QuizPost;
import com.torleren.core.model.feeds.response.QuizCancelResp;
import com.torleren.core.model.feeds.response.QuizResp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface QuizAPI {

    @POST("/quiz_answers/")
    void answer(@Body QuizPost QuizPost, Callback<QuizResp> callback);

    /**
     * Cancelling is a separate endpoint with its own body, not a flag on the answer post.
     */
    @POST("/quiz_cancel/")
    void cancel(@Body QuizCancelPost quizPost, Callback<QuizCancelResp> callback);

}
