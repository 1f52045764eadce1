/*
 * One survey option as decoded by Gson, with the same vote fields as PredictionChoice but no
 * correctness flag. Survey.incrementVote rewrites numberVotes, totalVotes and votePercentage on
 * each vote, so these values can differ from the JSON after the user votes.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurveyChoice implements Serializable {

    private Long id;
    private String title;
    private String image;

    @SerializedName("interacted_text")
    private String interactedText;

    /**
     * Nullable; incrementVote treats null as 0 when it adds a vote.
     */
    @SerializedName("number_votes")
    private Long numberVotes;

    /**
     * incrementVote keeps this equal across all choices of one survey by raising it on each choice
     * per vote, and the first choice's value serves as the percentage base.
     */
    @SerializedName("total_votes")
    private Long totalVotes;

    @SerializedName("vote_percentage")
    private Long votePercentage;



    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getInteractedText() { return interactedText; }

    public Long getNumberVotes() { return numberVotes; }

    public Long getTotalVotes() {
        return totalVotes;
    }

    public Long getVotePercentage() {
        return votePercentage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInteractedText(String interactedText) {
        this.interactedText = interactedText;
    }

    public void setNumberVotes(Long numberVotes) {
        this.numberVotes = numberVotes;
    }

    public void setTotalVotes(Long totalVotes) {
        this.totalVotes = totalVotes;
    }

    public void setVotePercentage(Long votePercentage) {
        this.votePercentage = votePercentage;
    }
}
