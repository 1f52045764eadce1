/*
 * Request body for a two-side score guess. moduleId is sent under the key prediction, and the
 * scores under club1_score and club2_score. The scores are boxed Longs, so a score that is never
 * set stays null.
 */
package com.torleren.core.model.feeds.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScorePredictionPost implements Serializable {

    @SerializedName("prediction")
    private Long moduleId;

    @SerializedName("club1_score")
    private Long club1Score;

    @SerializedName("club2_score")
    private Long club2Score;

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public void setClub1Score(Long club1Score) {
        this.club1Score = club1Score;
    }

    public void setClub2Score(Long club2Score) {
        this.club2Score = club2Score;
    }
}
