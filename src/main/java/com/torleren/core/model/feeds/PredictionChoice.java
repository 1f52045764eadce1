/*
 * Holds one prediction choice as read from JSON through Gson, whose SerializedName keys map the
 * snake_case keys onto these fields. Vote counts and the percentage are nullable Longs, and the
 * correctness flag has two accessor pairs that work on the same field.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PredictionChoice implements Serializable {

    private Long id;
    private String title;
    private String image;

    @SerializedName("interacted_text")
    private String interactedText;

    @SerializedName("number_votes")
    private Long numberVotes;

    @SerializedName("vote_percentage")
    private Long votePercentage;

    @SerializedName("total_votes")
    private Long totalVotes;

    /**
     * Starts as false, so when Gson builds the object through its no-arg constructor and the JSON
     * has no is_correct key, the choice reads as not correct; an explicit JSON null still replaces
     * it.
     */
    @SerializedName("is_correct")
    private Boolean isCorrect = false;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getInteractedText() {
        return interactedText;
    }

    public Long getNumberVotes() {
        return numberVotes;
    }

    public Long getVotePercentage() {
        return votePercentage;
    }

    public Long getTotalVotes() {
        return totalVotes;
    }

    public Boolean getIsCorrect() {
        return isCorrect;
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

    public void setVotePercentage(Long votePercentage) {
        this.votePercentage = votePercentage;
    }

    public void setTotalVotes(Long totalVotes) {
        this.totalVotes = totalVotes;
    }

    /**
     * Returns the same value as getIsCorrect; both accessor pairs read and write the one isCorrect
     * field.
     */
    public Boolean getCorrect() {
        return isCorrect;
    }

    public void setCorrect(Boolean correct) {
        isCorrect = correct;
    }
}
