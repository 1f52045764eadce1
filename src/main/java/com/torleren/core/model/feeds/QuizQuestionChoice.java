/*
 * Read-only answer option for a quiz question, filled by Gson; the string id, the title and the
 * nullable is_correct flag have getters but no setters.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuizQuestionChoice implements Serializable {

    private String id;
    private String title;

    @SerializedName("is_correct")
    private Boolean isCorrect;

    public String getId() {
        return id; }

    public String getTitle() {
        return title; }

    public Boolean getIsCorrect() {
        return isCorrect; }
}
