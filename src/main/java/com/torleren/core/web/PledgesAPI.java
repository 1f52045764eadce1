/*
 * Posts a campaign pledge and delivers the CampaignPledgeResp to the callback when the request
 * finishes.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.post.PledgePost;
import com.torleren.core.model.feeds.response.CampaignPledgeResp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PledgesAPI {

    @POST("/pledges/")
    void post(@Body PledgePost pledge, Callback<CampaignPledgeResp> callback);

}
