/*
 * Feed module for a multiple-choice prediction: choices with vote counts and percentages,
 * interactions, images and an isAnimate flag. incrementVote records one new vote in place. It
 * raises the total on every choice, adds one to the chosen choice and recomputes all percentages
 * so they add up to 100. The choices and interactions lists start empty, and they stay empty when
 * the JSON omits them.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Prediction extends Module implements Serializable
{
    @SerializedName("expired_title")
    private String expiredTitle;

    private Long points;

    private List<PredictionChoice> choices = new ArrayList<>();

    @SerializedName("foreground_image")
    private String foregroundImage;

    @SerializedName("youtube_video")
    private String youtubeVideo;

    private List<PredictionInteraction> interactions = new ArrayList<>();

    private boolean isAnimate = false;

    public String getExpiredTitle()
    {
        return expiredTitle;
    }

    public void setExpiredTitle(String expiredTitle)
    {
        this.expiredTitle = expiredTitle;
    }

    public Long getPoints()
    {
        return points;
    }

    public void setPoints(Long points)
    {
        this.points = points;
    }

    public List<PredictionChoice> getChoices()
    {
        return choices;
    }

    public void setChoices(List<PredictionChoice> choices)
    {
        this.choices = choices;
    }

    public String getForegroundImage()
    {
        return foregroundImage;
    }

    public void setForegroundImage(String foregroundImage)
    {
        this.foregroundImage = foregroundImage;
    }

    public String getYoutubeVideo()
    {
        return youtubeVideo;
    }

    public void setYoutubeVideo(String youtubeVideo)
    {
        this.youtubeVideo = youtubeVideo;
    }

    public List<PredictionInteraction> getInteractions()
    {
        return interactions;
    }

    public void setInteractions(List<PredictionInteraction> interactions)
    {
        this.interactions = interactions;
    }

    /**
     * Each choice keeps its own copy of the total, and every copy rises by one so they stay equal,
     * while the choice whose id equals surveyChoiceId also gains a vote. Percentages read the
     * total from choice 0, which the loop has already updated before any choice is computed.
     */
    public void incrementVote(long surveyChoiceId)
    {
        PredictionChoice predictionChoice = null;
        int totalPercentage = 0;

        for (int i = 0; i < this.choices.size(); i++)
        {
            predictionChoice = this.choices.get(i);
            predictionChoice.setTotalVotes((predictionChoice.getTotalVotes() == null ? 0 : predictionChoice.getTotalVotes()) + 1);

            if (predictionChoice.getId().equals(surveyChoiceId))
            {
                predictionChoice.setNumberVotes((predictionChoice.getNumberVotes() == null ? 0 : predictionChoice.getNumberVotes()) + 1);
            }

            // Rounded share of this choice: votes 1, 1 and 0 with a new vote on the third give a
            // total of 3 and rounded shares of 33, 33 and 33.
            int votePercentage = getPercentage(predictionChoice);
            totalPercentage += votePercentage;

            int offset = 0;

            // Add extra percentage to the total to ensure it is 100
            // to avoid cases in which the addition of the percentages
            // of each choice is not exactly 100
            if (i == this.choices.size() - 1)
            {
                // Add remainder of the total
                offset = 100 - totalPercentage;
            }

            // Only the last choice absorbs the rounding gap. In the example above it gets 33 +
            // (100 - 99) = 34. When rounding overshoots, the offset is negative: counts 3, 3 and 2
            // out of 8 round to 38, 38 and 25, so the last value becomes 24.
            predictionChoice.setVotePercentage((long) (votePercentage + offset));
        }
    }

    /**
     * Divides this choice's vote count by the total held on choice 0 through Module.getPercentage,
     * then rounds half up. A null vote count, or a null total on choice 0, throws
     * NullPointerException.
     */
    private int getPercentage(PredictionChoice predictionChoice)
    {
        float percentage = getPercentage(predictionChoice.getNumberVotes().intValue(), this.choices != null && this.choices.size() > 0 ? this.choices.get(0).getTotalVotes().intValue() : 0);
        return Math.round(percentage);
    }

    public boolean isAnimate()
    {
        return isAnimate;
    }

    public void setIsAnimate(boolean isAnimate)
    {
        this.isAnimate = isAnimate;
    }
}
