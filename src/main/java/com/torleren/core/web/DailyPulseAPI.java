/*
 * Daily pulse feeds, each chosen by a fixed type query written into the path, with the from and to
 * bounds added as extra query parameters.
 */
package com.torleren.core.web;

import com.torleren.core.model.dailypulse.TeamResp;
import com.torleren.core.model.feeds.Module;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The latest, most popular and our choice feeds declare List<? extends Module>, so
 * ModuleListDeserializer parses them.
 */
public interface DailyPulseAPI {


    //Daily Pulse
    @GET("/daily_pulse/?type=latest")
    void getLatest(
            @Query("from") Long from,
            @Query("to") Long to,
            Callback<List<? extends Module>> callback
    );

    /**
     * Unlike the other feeds, the team feed is read as one TeamResp object.
     */
    @GET("/daily_pulse/?type=team")
    void getTeam(
            @Query("from") Long from,
            @Query("to") Long to,
            Callback<TeamResp> callback
    );

    @GET("/daily_pulse/?type=most_popular")
    void getMostPopular(
            @Query("from") Long from,
            @Query("to") Long to,
            Callback<List<? extends Module>> callback
    );

    @GET("/daily_pulse/?type=our_choice")
    void getOurChoice(
            @Query("from") Long from,
            @Query("to") Long to,
            Callback<List<? extends Module>> callback
    );

}
