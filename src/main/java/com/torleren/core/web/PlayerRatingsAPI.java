/*
 * Posts a whole list of player ratings as one request body and receives a single PlayerRatingResp
 * for the batch.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.post.PlayerRatingPost;
import com.torleren.core.model.feeds.response.PlayerRatingResp;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PlayerRatingsAPI {

    @POST("/player_ratings/")
    void choose(@Body List<PlayerRatingPost> playerRatingPost, Callback<PlayerRatingResp> callback);
}
