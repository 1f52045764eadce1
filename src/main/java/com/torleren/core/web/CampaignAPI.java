/*
 * Fetches one campaign by its primary key and delivers it to the callback when the request
 * finishes.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.Campaign;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface CampaignAPI {

    @GET("/campaigns/{pk}/")
    void get(@Path("pk") Long id, Callback<Campaign> callback);

}
