/*
 * Models one line-up: a single goalkeeper value and three lists of Long values for defence,
 * midfield and attack, plus a prediction number, a trainer picture and an organization name. Gson
 * fills it from the snake_case keys, and the setters let code build or edit a line-up before
 * LineUpPrediction.isLineUpInitialized checks it.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineUpPredictionLineUp implements Serializable
{
    @SerializedName("goal_keeper")
    private Long goalKeeper;

    @SerializedName("defensive_players")
    private List<Long> defensivePlayers;

    @SerializedName("midfield_players")
    private List<Long> midfieldPlayers;

    private List<Long> attackers;

    private Long prediction;

    @SerializedName("trainer_picture")
    private String trainerPicture;

    private String organization;

    public Long getPrediction()
    {
        return prediction;
    }

    public String getTrainerPicture()
    {
        return trainerPicture;
    }

    public String getOrganization()
    {
        return organization;
    }

    public void setOrganization(String organization)
    {
        this.organization = organization;
    }

    public Long getGoalKeeper()
    {
        return goalKeeper;
    }

    public void setGoalKeeper(Long goalKeeper)
    {
        this.goalKeeper = goalKeeper;
    }

    public List<Long> getDefensivePlayers()
    {
        return defensivePlayers;
    }

    /**
     * The list is stored by reference, so later changes the caller makes show through
     * getDefensivePlayers.
     */
    public void setDefensivePlayers(List<Long> defensivePlayers)
    {
        this.defensivePlayers = defensivePlayers;
    }

    public List<Long> getMidfieldPlayers()
    {
        return midfieldPlayers;
    }

    /**
     * Accepts only an ArrayList even though the field and getter use List, so a caller holding
     * another List type must copy it into an ArrayList first.
     */
    public void setMidfieldPlayers(ArrayList<Long> midfieldPlayers)
    {
        this.midfieldPlayers = midfieldPlayers;
    }

    public List<Long> getAttackers()
    {
        return attackers;
    }

    public void setAttackers(List<Long> attackers)
    {
        this.attackers = attackers;
    }
}
