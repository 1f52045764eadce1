/*
 * Server reply to a quiz answer, with a getter and setter for every field, so it can be filled by
 * Gson or built by hand. It reports the quiz id and the submitted choices as strings. It also
 * gives how many answers were correct out of the total, an average, a top percentage, and the
 * badges and points earned.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Badge;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuizResp implements Serializable{
    private Long quiz;
    private List<String> choices;
    /**
     * correctAnswers and totalAnswers are boxed Longs. A ratio such as 3 of 4 needs both unboxed
     * and converted to floating point, since 3 / 4 in long arithmetic gives 0.
     */
    @SerializedName("correct_answers")
    private Long correctAnswers;
    @SerializedName("total_answers")
    private Long totalAnswers;
    /**
     * The average arrives as its own Float, and this class does not derive it from the two counts.
     */
    private Float average;
    /**
     * topPercent is a whole number read from top_percent, and the class sets no range on it.
     */
    @SerializedName("top_percent")
    private Long topPercent;
    @SerializedName("points_earned")
    private List<PointsEarned> pointsEarned;
    @SerializedName("badges_earned")
    private List<Badge> badgesEarned;

    public Long getQuiz() {
        return quiz;
    }

    public List<String> getChoices() {
        return choices;
    }

    public Long getCorrectAnswers() {
        return correctAnswers;
    }

    public Long getTotalAnswers() {
        return totalAnswers;
    }

    public List<PointsEarned> getPointsEarned() {
        return pointsEarned;
    }

    public Float getAverage() {
        return average;
    }

    public Long getTopPercent() {
        return topPercent;
    }

    public List<Badge> getBadgesEarned() {
        return badgesEarned;
    }

    public void setQuiz(Long quiz) {
        this.quiz = quiz;
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    public void setCorrectAnswers(Long correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public void setTotalAnswers(Long totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public void setPointsEarned(List<PointsEarned> pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public void setAverage(Float average) {
        this.average = average;
    }

    public void setTopPercent(Long topPercent) {
        this.topPercent = topPercent;
    }

    public void setBadgesEarned(List<Badge> badgesEarned) {
        this.badgesEarned = badgesEarned;
    }
}
