/*
 * Holds a survey module decoded by Gson and updates its vote tallies in place. incrementVote
 * records one vote by raising every choice's total, the chosen choice's count and each rounded
 * percentage. The private getPercentage divides against the first choice's total. Choices and
 * interactions start as empty lists rather than null.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Survey extends Module implements Serializable {

    private Long points;

    @SerializedName("expired_title")
    private String expiredTitle;

    @SerializedName("youtube_video")
    private String youtubeVideo;

    @SerializedName("foreground_image")
    private String foregroundImage;

    private List<SurveyChoice> choices = new ArrayList<>();

    private List<SurveyInteraction> interactions= new ArrayList<>();

    boolean isAnimate = false;

    public String getExpiredTitle() {
        return expiredTitle; }

    public Long getPoints() {
        return points; }

    public List<SurveyChoice> getChoices() {
        return choices; }

    public String getForegroundImage() {
        return foregroundImage; }

    public String getYoutubeVideo() {
        return youtubeVideo; }

    public List<SurveyInteraction> getInteractions() {
        return interactions; }

    public void setInteractions(List<SurveyInteraction> interactions) {
        this.interactions = interactions; }

    /**
     * Every choice's totalVotes goes up by one, so all totals stay equal. Only the choice whose id
     * equals surveyChoiceId gains a vote, and if no id matches, only the totals change.
     */
    public void incrementVote(long surveyChoiceId) {
        int totalPercentage = 0;
        for (int i = 0; i< choices.size(); i++){
            SurveyChoice choice = choices.get(i);
            choice.setTotalVotes((choice.getTotalVotes() == null ? 0 : choice.getTotalVotes()) + 1);
            if(choice.getId().equals(surveyChoiceId)) {
                choice.setNumberVotes((choice.getNumberVotes() == null ? 0 : choice.getNumberVotes()) + 1);
            }
            // The first choice's total was already raised at index 0, so every choice is measured
            // against the updated total.
            int votePercentage = getPercentage(choice);
            totalPercentage += votePercentage;
            // the last choice absorbs rounding so the percentages sum to 100
            int offset = 0;
            // For rounded values of 33, 33 and 33, totalPercentage reaches 99 at the last index,
            // so offset is 1 and the last choice stores 34.
            if(i == choices.size()-1) offset = 100 - totalPercentage;
            choice.setVotePercentage((long)(votePercentage + offset));
        }
    }

    /**
     * Takes the first choice's totalVotes as the shared base, or 0 for an empty list, and rounds
     * the two-argument result to an int.
     */
    private int getPercentage(SurveyChoice surveyChoice){
        int total = 0;
        if(choices != null && choices.size() > 0) {
            total = choices.get(0).getTotalVotes().intValue();
        }
        int percentage = Math.round(getPercentage(surveyChoice.getNumberVotes().intValue(), total));
        return percentage;
    }

    public boolean isAnimate() { return isAnimate; }

    public void setIsAnimate(boolean isAnimate) {
    this.isAnimate = isAnimate; }
}
