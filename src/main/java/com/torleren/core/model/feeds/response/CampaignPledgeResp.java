/*
 * Server reply to a campaign pledge, filled by Gson from JSON and exposed through getters only. It
 * echoes the pledged values and adds the record id, creation stamp and item type, plus the badges
 * and points earned. campaignReward is a String, as in CampaignPledgePost.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Badge;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CampaignPledgeResp implements Serializable {
    private Long id;
    /**
     * The creation time is kept as the raw string, and this class does no parsing of it.
     */
    private String created;
    @SerializedName("campaign_reward")
    private String campaignReward;
    private Long amount;
    @SerializedName("item_type")
    private String itemType;
    @SerializedName("signup_newsletter")
    private Boolean signupNewsletter;
    @SerializedName("pass_info_to_club")
    private Boolean passInfoToClub;
    @SerializedName("badges_earned")
    private List<Badge> badgesEarned;
    /**
     * Each entry is a PointsEarned whose origin string can be compared with the Origin constants.
     */
    @SerializedName("points_earned")
    private List<PointsEarned> pointsEarned;

    public Long getId() {
        return id;
    }

    public String getCreated() {
        return created;
    }

    public String getCampaignReward() {
        return campaignReward;
    }

    public Long getAmount() {
        return amount;
    }

    public String getItemType() {
        return itemType;
    }

    public Boolean getSignupNewsletter() {
        return signupNewsletter;
    }

    public Boolean getPassInfoToClub() {
        return passInfoToClub;
    }

    public List<Badge> getBadgesEarned() {
        return badgesEarned;
    }

    public List<PointsEarned> getPointsEarned() {
        return pointsEarned;
    }
}
