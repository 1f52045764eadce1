/*
 * Holds a user's result for a quiz as decoded by Gson: correct and total answer counts, points
 * earned, an average and a top-percent figure. Every field is a nullable wrapper, so a key absent
 * from the JSON stays null and must be checked before unboxing.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuizInteraction implements Serializable {

    @SerializedName("correct_answers")
    private Long correctAnswers;

    @SerializedName("total_answers")
    private Long totalAnswers;

    @SerializedName("points_earned")
    private Long pointsEarned;

    /**
     * This is a Float, unlike the Long counts, so it can hold a fractional value.
     */
    private Float average;

    @SerializedName("top_percent")
    private Long topPercent;

    public Long getCorrectAnswers() {
        return correctAnswers; }

    public Long getTotalAnswers() {
        return totalAnswers; }

    public Long getPointsEarned() {
        return pointsEarned; }

    public Float getAverage() {
        return average; }

    public Long getTopPercent() {
        return topPercent; }

    public void setCorrectAnswers(Long correctAnswers) {
        this.correctAnswers = correctAnswers; }

    public void setTotalAnswers(Long totalAnswers) {
        this.totalAnswers = totalAnswers; }

    public void setPointsEarned(Long pointsEarned) {
        this.pointsEarned = pointsEarned; }

    public void setAverage(Float average) {
        this.average = average; }

    public void setTopPercent(Long topPercent) {
        this.topPercent = topPercent; }
}
