/*
 * Holds a score-prediction module decoded by Gson: two clubs, the match type, the two club scores,
 * an expiry title, points and the list of score interactions. It exposes getters only, so its data
 * comes solely from deserialization.
 */
package com.torleren.core.model.feeds;

import com.torleren.core.model.Club;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScorePrediction extends Module implements Serializable {

    private Club club1;
    private Club club2;

    @SerializedName("match_type")
    private String matchType;

    @SerializedName("club1_score")
    private Long club1Score;

    @SerializedName("club2_score")
    private Long club2Score;

    @SerializedName("expired_title")
    private String expiredTitle;

    private Long points;

    /**
     * Each entry pairs a club1 score with a club2 score, in the same club1/club2 order as the
     * fields above.
     */
    private List<ScorePredictionInteraction> interactions;

    public Club getClub1() {
        return club1; }

    public Club getClub2() {
        return club2; }

    public String getMatchType() {
        return matchType; }

    public Long getClub1Score() {
        return club1Score; }

    public Long getClub2Score() {
        return club2Score; }

    public String getExpiredTitle() {
        return expiredTitle; }

    public Long getPoints() {
        return points; }

    public List<ScorePredictionInteraction> getInteractions() {
        return interactions; }
}
