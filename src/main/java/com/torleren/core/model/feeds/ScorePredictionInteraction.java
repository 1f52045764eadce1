/*
 * One predicted scoreline, held as a club1 and club2 score pair mapped from club1_score and
 * club2_score; the setters allow building one in code as well as through Gson.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScorePredictionInteraction implements Serializable {

    @SerializedName("club1_score")
    private Long club1Score;

    @SerializedName("club2_score")
    private Long club2Score;

    public Long getClub1Score() {
        return club1Score; }

    public Long getClub2Score() {
        return club2Score; }

    public void setClub1Score(Long club1Score) {
        this.club1Score = club1Score; }

    public void setClub2Score(Long club2Score) {
        this.club2Score = club2Score; }
}
