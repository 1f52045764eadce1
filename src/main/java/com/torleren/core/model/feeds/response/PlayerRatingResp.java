/*
 * Server reply to player ratings, deserialized by Gson. It holds the badges and points earned, the
 * rated players, and the ratings as PlayerRatingPost objects.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Badge;
import com.torleren.core.model.feeds.PlayerRatingPlayer;
import com.torleren.core.model.feeds.post.PlayerRatingPost;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlayerRatingResp implements Serializable
{
    @SerializedName("badges_earned")
    private List<Badge> badgesEarned;
    @SerializedName("points_earned")
    private List<PointsEarned> pointsEarned;
    /**
     * players and ratings are separate lists, and nothing in this class ties an entry in one to an
     * entry in the other.
     */
    private List<PlayerRatingPlayer> players;
    private List<PlayerRatingPost> ratings;

    public List<Badge> getBadgesEarned() {
        return badgesEarned;
    }

    public List<PointsEarned> getPointsEarned() {
        return pointsEarned;
    }

    public List<PlayerRatingPlayer> getPlayers() {
        return players;
    }

    public List<PlayerRatingPost> getRatings() {
        return ratings;
    }

}
