/*
 * Describes one quiz question decoded via Gson: a title, a background image, the allowed answer
 * time and the choices, plus a mutable remainingTime.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuizQuestion implements Serializable {

    private String title;

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("answer_time")
    private Long answerTime;

    private List<QuizQuestionChoice> choices;

    /**
     * A plain int with no SerializedName, so Gson maps a remainingTime key if one is present and
     * otherwise leaves it at 0; the setter lets it change after decoding.
     */
    private int remainingTime;

    public String getTitle() {
        return title; }

    public String getBackgroundImage() {
        return backgroundImage; }

    public Long getAnswerTime() {
        return answerTime; }

    public List<QuizQuestionChoice> getChoices() {
        return choices; }

    public int getRemainingTime() {
        return remainingTime; }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime; }
}
