/*
 * Request body for a predicted line-up, built with setters and serialized by Gson. Unlike
 * ChoicePost and QuizPost, it does not implement Serializable. Positions are split into one
 * goalkeeper id and three lists of ids. goal_keeper and the two multi-word lists get snake_case
 * keys, while attackers keeps its field name.
 */
package com.torleren.core.model.feeds.post;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LineUpPredictionPost {
    private Long prediction;
    private String organization;
    @SerializedName("goal_keeper")
    private Long goalKeeper;
    /**
     * Each list holds player ids, and the class checks neither the list sizes nor whether an id
     * appears in more than one position.
     */
    @SerializedName("defensive_players")
    private List<Long> defensivePlayers;
    @SerializedName("midfield_players")
    private List<Long> midfieldPlayers;
    private List<Long> attackers;

    public void setPrediction(Long prediction) {
        this.prediction = prediction;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setGoalKeeper(Long goalKeeper) {
        this.goalKeeper = goalKeeper;
    }

    public void setDefensivePlayers(List<Long> defensivePlayers) {
        this.defensivePlayers = defensivePlayers;
    }

    public void setMidfieldPlayers(List<Long> midfieldPlayers) {
        this.midfieldPlayers = midfieldPlayers;
    }

    public void setAttackers(List<Long> attackers) {
        this.attackers = attackers;
    }
}
