/*
 * Server reply to a simple quiz that holds only the badges and points earned, read from
 * badges_earned and points_earned. It extends no base class.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Badge;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SimpleQuizResp implements Serializable {
    @SerializedName("badges_earned")
    private List<Badge> badgesEarned;
    @SerializedName("points_earned")
    private List<PointsEarned> pointsEarned;

    public List<Badge> getBadgesEarned() {
        return badgesEarned;
    }

    public List<PointsEarned> getPointsEarned() {
        return pointsEarned;
    }
}
