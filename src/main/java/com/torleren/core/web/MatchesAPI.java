/*
 * Match listings grouped by league for a date, optionally narrowed by an id query, or for a single
 * league returned as one MatchLeague.
 */
package com.torleren.core.web;

import com.torleren.core.model.livecenter.match.MatchLeague;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MatchesAPI {

    @GET("/leagues/matches/")
    void getMatches(@Query("date") Long date, Callback<List<MatchLeague>> callback);

    /**
     * Same path as the date-only overload; a null id is dropped from the query, which makes the
     * two requests identical.
     */
    @GET("/leagues/matches/")
    void getMatches(@Query("date") Long date, @Query("id") String id, Callback<List<MatchLeague>> callback);

    //League Matches
    @GET("/leagues/{leagueId}/matches/")
    void getLeagueMatches(@Path("leagueId") Long leagueId, @Query("date") Long date, Callback<MatchLeague> callback);

}
