/*
 * Feed module for a funding campaign: money figures as Float, point and backer counts as Long, a
 * list of CampaignReward tiers and the owning Club, all filled by Gson. Every field is read-only
 * here. The types are boxed, so each getter can return null when the JSON omits the key, and
 * callers must check before unboxing.
 */
package com.torleren.core.model.feeds;

import com.torleren.core.model.Club;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Campaign extends Module implements Serializable
{
    private String description;

    @SerializedName("max_points")
    private Long maxPoints;

    private Float goal;

    @SerializedName("amount_promised")
    private Float amountPromised;

    @SerializedName("number_backers")
    private Long numberBackers;

    /**
     * Reward tiers, returned as the same list instance and null if the key is absent.
     */
    private List<CampaignReward> rewards;

    private Club club;

    private String video;

    @SerializedName("background_image")
    private String backgroundImage;

    /**
     * The getters add no logic and pass the stored values straight through.
     */
    public String getVideo()
    {
        return video;
    }

    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    public String getDescription()
    {
        return description;
    }

    public Long getMaxPoints()
    {
        return maxPoints;
    }

    public Float getGoal()
    {
        return goal;
    }

    public Float getAmountPromised()
    {
        return amountPromised;
    }

    public Long getNumberBackers()
    {
        return numberBackers;
    }

    public List<CampaignReward> getRewards()
    {
        return rewards;
    }

    public Club getClub()
    {
        return club;
    }
}
