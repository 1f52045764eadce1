/*
 * Retrofit endpoints for the club list and for each club's social feed and leaderboards. The
 * leaderboard calls page with an offset query parameter, and Retrofit leaves it out of the URL
 * when it is null.
 */
package com.torleren.core.web;

import com.torleren.core.model.Club;
import com.torleren.core.model.RankingItem;
import com.torleren.core.model.socialfeeds.SocialFeedItem;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ClubsAPI {

    @GET("/clubs/")
    void get(Callback<List<Club>> callback);

    /**
     * A null flag leaves not_using_torleren out of the query, which makes this the same request
     * as the plain get.
     */
    @GET("/clubs/")
    void get(
            @Query("not_using_torleren") Boolean not_using_torleren,
            Callback<List<Club>> callback
    );

    /**
     * The wildcard list type is what selects the SocialFeedDeserializer registered in APIClient's
     * Gson.
     */
    @GET("/clubs/{id}/social_feed/")
    void getSocialFeed(@Path("id") Long clubId, Callback<List<? extends SocialFeedItem>> callback);

    /**
     * The overall, weekly and season leaderboards take the same club id and offset and differ only
     * in path.
     */
    @GET("/clubs/{id}/leaderboard/")
    void getLeaderboard(@Path("id") Long clubId, @Query("offset") Long offset, Callback<List<RankingItem>> callback);

    @GET("/clubs/{id}/weekly_leaderboard/")
    void getWeeklyLeaderboard(@Path("id") Long clubId, @Query("offset") Long offset, Callback<List<RankingItem>> callback);

    @GET("/clubs/{id}/season_leaderboard/")
    void getSeasonLeaderboard(@Path("id") Long clubId, @Query("offset") Long offset, Callback<List<RankingItem>> callback);

}
