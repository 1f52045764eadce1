/*
 * Adds points_earned and badges_earned lists to the comment-reply model, as Gson reads them from a
 * JSON reply. Each getter returns the stored list reference, which is null when the key is absent.
 */
package com.torleren.core.model.digitalpetition.response;

import com.torleren.core.model.Badge;
import com.torleren.core.model.digitalpetition.DigitalPetitionCommentReply;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DigitalPetitionCommentReplyLikeResp extends DigitalPetitionCommentReply implements Serializable
{
    /**
     * Neither list has a setter, so only deserialization gives them values.
     */
    @SerializedName("points_earned")
    private List<PointsEarned> pointsEarned;

    @SerializedName("badges_earned")
    private List<Badge> badgesEarned;

    public List<Badge> getBadgesEarned()
    {
        return badgesEarned;
    }

    public List<PointsEarned> getPointsEarned()
    {
        return pointsEarned;
    }
}
