/*
 * Extends Prediction with the badges and points earned, so one Gson-parsed object carries the
 * inherited fields plus these two lists.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Badge;
import com.torleren.core.model.feeds.Prediction;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PredictionResp extends Prediction implements Serializable {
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
