/*
 * Feed module for a man-of-the-match vote: a list of candidate players, a points value, an expired
 * title and an interactions count that can be set after loading. getPlayerPercentage turns the
 * players' counts into one player's share of all votes.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ManOfTheMatch extends Module implements Serializable
{
    @SerializedName("expired_title")
    private String expiredTitle;

    private Long points;

    private List<ManOfTheMatchPlayer> players;

    private Long interactions;

    public String getExpiredTitle()
    {
        return expiredTitle;
    }

    public Long getPoints()
    {
        return points;
    }

    public List<ManOfTheMatchPlayer> getPlayers()
    {
        return players;
    }

    public Long getInteractions()
    {
        return interactions;
    }

    public void setInteractions(Long interactions)
    {
        this.interactions = interactions;
    }

    /**
     * Scans every player once, summing the counts with null treated as 0 and taking the count of
     * the player whose id equals the argument's. For example, counts 2, null and 6 with the third
     * player asked for give 6 / 8 * 100 = 75. An id that is not in the list yields 0, as does a
     * zero total, and with duplicate ids the last match wins. players must be non-null.
     */
    public float getPlayerPercentage(ManOfTheMatchPlayer manOfTheMatchPlayer)
    {
        float percentage = 0;
        long playerVotes = 0;
        long total = 0;

        for (ManOfTheMatchPlayer player : this.players)
        {
            if (player.getId().equals(manOfTheMatchPlayer.getId()))
            {
                playerVotes = player.getCount() == null ? 0 : player.getCount();
            }

            total = total + (player.getCount() == null ? 0 : player.getCount());
        }

        if (total != 0)
        {
            percentage = ((float) playerVotes / (float) total) * 100;
        }

        return percentage;
    }
}
