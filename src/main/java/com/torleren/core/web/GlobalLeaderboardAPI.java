/*
 * Three global leaderboards, overall, weekly and season, each returning a list of RankingItem.
 * Each is paged by an offset query parameter, which Retrofit leaves out when it is null.
 */
package com.torleren.core.web;

import com.torleren.core.model.RankingItem;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GlobalLeaderboardAPI {

    @GET("/global_leaderboard/")
    void getLeaderboard(@Query("offset") Long offset, Callback<List<RankingItem>> callback);

    @GET("/global_weekly_leaderboard/")
    void getWeeklyLeaderboard(@Query("offset") Long offset, Callback<List<RankingItem>> callback);

    @GET("/global_season_leaderboard/")
    void getSeasonLeaderboard(@Query("offset") Long offset, Callback<List<RankingItem>> callback);

}
