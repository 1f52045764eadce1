/*
 * Holds a Super6 module decoded by Gson: the matches, the results, the points entries, the user's
 * interactions and a ranking, plus display texts. The interactions and the results share the
 * Super6Score type, so both use the same shape of a score array or a result. getTotalPoints sums
 * the points entries, and isResultsNull reports whether any result holds data.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Super6 extends Module implements Serializable {

    /**
     * Each list element is an array, so one entry groups several Super6Match objects.
     */
    private List<Super6Match[]> matches;

    @SerializedName("expired_title")
    private String expiredTitle;

    @SerializedName("best_player_text")
    private String bestPlayerText;

    @SerializedName("foreground_image")
    private String foregroundImage;

    private List<Super6Score> results;
    private List<Super6Points> points;
    private List<Super6Score> interactions;
    private List<Super6Rank> ranking;

    public List<Super6Match[]> getMatches() {
        return matches; }

    public List<Super6Score> getResults() {
        return results; }

    public List<Super6Points> getPoints() {
        return points; }

    public List<Super6Score> getInteractions() {
        return interactions; }

    public List<Super6Rank> getRanking() {
        return ranking; }

    public String getForegroundImage() {
        return foregroundImage; }

    public String getBestPlayerText() {
        return  bestPlayerText; }

    public String getExpiredTitle() {
        return expiredTitle; }

    public void setInteractions(List<Super6Score> interactions) {
        this.interactions = interactions;
    }

    public void setResults(List<Super6Score> results) {
        this.results = results;
    }

    public void setRanking(List<Super6Rank> ranking) {
        this.ranking = ranking;
    }

    /**
     * Adds every entry's points and counts a null value as 0, so entries of 3, null and 5 give 8.
     * The points list itself must be non-null, because the loop iterates it directly.
     */
    public long getTotalPoints() {
        long result = 0;
        for (Super6Points p : points) {
            result += p.getPoints() == null ? 0 : p.getPoints();
        }
        return result;
    }

    /**
     * True when results is null, empty, or no entry holds data. An entry holds data if its score
     * array has at least two elements and the first two are not both null, or if its result is
     * non-null.
     */
    public boolean isResultsNull() {
        if (results != null) {
            for(Super6Score super6Score : results) {
                Long[] scores = super6Score.getScore();
                // A score of {null, 2} counts as data. A score of {null, null}, or a one-element
                // array, falls through to the result check. The first entry with data ends the
                // scan.
                if (scores != null && scores.length >= 2 &&
                        !(scores[0] == null && scores[1] == null)) {
                    return false;
                } else if (super6Score.getResult() != null){
                    return false;
                }
            }
        }
        return true;
    }
}
