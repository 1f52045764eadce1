package com.torleren.core.web;

import com.torleren.core.model.Club;
import com.torleren.core.model.League;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Clubs are listed per league. A null not_using_torleren leaves that filter out of the query.
 */
public interface LeaguesAPI {

    //Leagues
    @GET("/leagues/")
    void getLeagues(Callback<List<League>> callback);

    //Clubs
    @GET("/leagues/{league_pk}/clubs/")
    void getClubs(@Path("league_pk") Long leaguePk, @Query("not_using_torleren") Boolean not_using_torleren, Callback<List<Club>> callback);

}
