/*
 * Request body for a payment pledge, with a getter and setter on each field. Unlike
 * CampaignPledgePost, it holds campaign_reward as a Long and is not Serializable.
 */
package com.torleren.core.model.feeds.post;

import com.google.gson.annotations.SerializedName;

public class PledgePost {
    /**
     * The annotation repeats the field name, so this key stays camel-case while campaign_reward is
     * snake_case.
     */
    @SerializedName("stripeToken")
    private String stripeToken;
    @SerializedName("campaign_reward")
    private Long campaignReward;
    private Long amount;

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public Long getCampaignReward() {
        return campaignReward;
    }

    public void setCampaignReward(Long campaignReward) {
        this.campaignReward = campaignReward;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }
}
