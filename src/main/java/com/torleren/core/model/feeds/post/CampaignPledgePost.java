/*
 * Request body for pledging to a campaign, filled through setters and turned into JSON by Gson.
 * The annotations map the camel-case fields to snake_case keys such as campaign_reward and
 * pass_info_to_club. The class has no getters, and campaignReward is a String here, whereas
 * PledgePost holds it as a Long.
 */
package com.torleren.core.model.feeds.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CampaignPledgePost implements Serializable {
    @SerializedName("campaign_reward")
    private String campaignReward;
    private Long amount;
    @SerializedName("signup_newsletter")
    private Boolean signupNewsletter;
    @SerializedName("pass_info_to_club")
    private Boolean passInfoToClub;

    public void setCampaignReward(String campaignReward) {
        this.campaignReward = campaignReward;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setSignupNewsletter(Boolean signupNewsletter) {
        this.signupNewsletter = signupNewsletter;
    }

    public void setPassInfoToClub(Boolean passInfoToClub) {
        this.passInfoToClub = passInfoToClub;
    }
}
