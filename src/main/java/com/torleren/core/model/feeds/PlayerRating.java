/*
 * Feed module for rating players. It holds the players, a list of interaction maps, a voted flag
 * that starts false and a ratings map that starts as an empty HashMap. getScoreInInteraction looks
 * up a player's score in the interaction maps.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerRating extends Module implements Serializable
{
    @SerializedName("expired_title")
    private String expiredTitle;

    private Long points;

    private List<PlayerRatingPlayer> players;

    /**
     * Each map links a player id, written as a decimal string, to a score string.
     */
    private List<Map<String, String>> interactions;

    private boolean voted = false;
    private HashMap<String, Integer> playerRatings = new HashMap<>();

    public String getExpiredTitle()
    {
        return expiredTitle;
    }

    public Long getPoints()
    {
        return points;
    }

    public List<PlayerRatingPlayer> getPlayers()
    {
        return players;
    }

    public void setPlayers(List<PlayerRatingPlayer> players)
    {
        this.players = players;
    }

    public List<Map<String, String>> getInteractions()
    {
        return interactions;
    }

    public void setInteractions(List<Map<String, String>> interactions)
    {
        this.interactions = interactions;
    }

    /**
     * Starts at 1 and walks every map, so when several maps hold the id the last one wins. For
     * example, [{"7":"3"},{"7":"5"}] with id 7 gives 5, and an id found in no map gives 1. A
     * non-numeric score throws NumberFormatException, and interactions must be non-null.
     */
    public int getScoreInInteraction(long id)
    {
        int score = 1;

        for (Map<String, String> interaction : this.interactions)
        {
            if (interaction.get(id + "") != null)
            {
                score = Integer.parseInt(interaction.get(id + ""));
            }
        }

        return score;
    }

    public boolean isVoted()
    {
        return voted;
    }

    public void setVoted(boolean voted)
    {
        this.voted = voted;
    }

    public HashMap<String, Integer> getPlayerRatings()
    {
        return playerRatings;
    }

    /**
     * Replaces the map outright, so passing null makes getPlayerRatings return null.
     */
    public void setPlayerRatings(HashMap<String, Integer> playerRatings)
    {
        this.playerRatings = playerRatings;
    }
}
