/*
 * Feed module for predicting a team line-up. It carries the selectable players, the formation
 * choices, the average and final line-ups and a list of submitted line-ups, each one a
 * LineUpPredictionLineUp. Only the average and the interaction list can be replaced through
 * setters, and the rest come from Gson. The static isLineUpInitialized check decides whether a
 * line-up has every outfield line filled.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LineUpPrediction extends Module implements Serializable
{
    @SerializedName("expired_title")
    private String expiredTitle;

    private Long points;

    private List<LineUpPredictionPlayer> players;

    @SerializedName("organization_choices")
    private List<LineUpPredictionOrganization> organizationChoices;

    private LineUpPredictionLineUp average;

    @SerializedName("final_lineup")
    private LineUpPredictionLineUp finalLineup;

    private List<LineUpPredictionLineUp> interactions;

    public String getExpiredTitle()
    {
        return expiredTitle;
    }

    public Long getPoints()
    {
        return points;
    }

    public List<LineUpPredictionPlayer> getPlayers()
    {
        return players;
    }

    public List<LineUpPredictionOrganization> getOrganizationChoices()
    {
        return organizationChoices;
    }

    public LineUpPredictionLineUp getAverage()
    {
        return average;
    }

    public void setAverage(LineUpPredictionLineUp average)
    {
        this.average = average;
    }

    public LineUpPredictionLineUp getFinalLineup()
    {
        return finalLineup;
    }

    public List<LineUpPredictionLineUp> getInteractions()
    {
        return interactions;
    }

    public void setInteractions(List<LineUpPredictionLineUp> interactions)
    {
        this.interactions = interactions;
    }

    /**
     * Returns true only when the line-up exists and its attackers, defenders and midfielders lists
     * are each non-null and non-empty. The goalkeeper and organization are not checked, so a
     * line-up with one entry in each of those three lists passes even without a keeper.
     */
    public static boolean isLineUpInitialized(LineUpPredictionLineUp lineUp)
    {
        return lineUp != null &&
                lineUp.getAttackers() != null && !lineUp.getAttackers().isEmpty() &&
                lineUp.getDefensivePlayers() != null && !lineUp.getDefensivePlayers().isEmpty() &&
                lineUp.getMidfieldPlayers() != null && !lineUp.getMidfieldPlayers().isEmpty();
    }
}
