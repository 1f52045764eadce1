/*
 * Extends ManOfTheMatch with the badges and points earned. One Gson-parsed object therefore
 * carries the inherited fields plus these two lists, read from badges_earned and points_earned.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Badge;
import com.torleren.core.model.feeds.ManOfTheMatch;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ManOfTheMatchResp extends ManOfTheMatch implements Serializable {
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
