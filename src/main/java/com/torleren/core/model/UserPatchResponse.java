/*
 * Reads the updated user fields through User and, alongside them, the badges_earned and
 * points_earned lists from the same reply.
 */
package com.torleren.core.model;

import com.google.gson.annotations.SerializedName;
import com.torleren.core.model.feeds.response.PointsEarned;

import java.util.List;

/**
 * The reply to PATCH /users/{pk}/: the updated user, with what the update earned.
 */
public class UserPatchResponse extends User {
    /**
     * These use the same keys and types as in RewardAwareResponse, but here they sit on a User
     * subtype. Either list stays null when the reply omits it.
     */
    @SerializedName("badges_earned")
    private List<Badge> badgesEarned;
    @SerializedName("points_earned")
    private List<PointsEarned> pointsEarned;

    public List<Badge> getBadgesEarned() {
        return badgesEarned;
    }

    public void setBadgesEarned(List<Badge> badgesEarned) {
        this.badgesEarned = badgesEarned;
    }

    public List<PointsEarned> getPointsEarned() {
        return pointsEarned;
    }

    public void setPointsEarned(List<PointsEarned> pointsEarned) {
        this.pointsEarned = pointsEarned;
    }
}
