/*
 * Server reply to a line-up prediction, deserialized by Gson. Besides the badges and points
 * earned, it returns two LineUpPredictionLineUp values: the user's own line-up and an averaged
 * one. There are no setters.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Badge;
import com.torleren.core.model.feeds.LineUpPredictionLineUp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LineUpPredictionResp implements Serializable {
    @SerializedName("badges_earned")
    private List<Badge> badgesEarned;
    @SerializedName("points_earned")
    private List<PointsEarned> pointsEarned;
    /**
     * average and prediction have no annotation, so their JSON keys are the field names
     * themselves.
     */
    private LineUpPredictionLineUp average;
    private LineUpPredictionLineUp prediction;

    public List<Badge> getBadgesEarned() {
        return badgesEarned;
    }

    public List<PointsEarned> getPointsEarned() {
        return pointsEarned;
    }

    public LineUpPredictionLineUp getAverage() {
        return average;
    }

    public LineUpPredictionLineUp getPrediction() {
        return prediction;
    }

}
