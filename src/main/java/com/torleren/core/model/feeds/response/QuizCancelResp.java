/*
 * Server reply to cancelling a quiz, deserialized by Gson. It carries the id and the chosen answer
 * ids, counts of correct and total answers, an average, a top percentage, and the badges and
 * points earned. Unlike QuizResp, its choices are Long ids and it is not Serializable.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Badge;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizCancelResp {
    private Long id;
    private List<Long> choices;
    @SerializedName("correct_answers")
    private Long correctAnswers;
    @SerializedName("total_answers")
    private Long totalAnswers;
    /**
     * The average is a boxed Float that stays null if the JSON omits it, so unboxing it needs a
     * null check.
     */
    private Float average;
    @SerializedName("top_percent")
    private Long topPercent;
    @SerializedName("points_earned")
    private List<PointsEarned> pointsEarned;
    @SerializedName("badges_earned")
    private List<Badge> badgesEarned;

    public Long getId() {
        return id;
    }

    public List<Long> getChoices() {
        return choices;
    }

    public Long getCorrectAnswers() {
        return correctAnswers;
    }

    public Long getTotalAnswers() {
        return totalAnswers;
    }

    public Float getAverage() {
        return average;
    }

    public Long getTopPercent() {
        return topPercent;
    }

    public List<PointsEarned> getPointsEarned() {
        return pointsEarned;
    }

    public List<Badge> getBadgesEarned() {
        return badgesEarned;
    }
}
