/*
 * Request body with the quiz id, written under the key quiz, and the chosen answers as strings
 * under choices.
 */
package com.torleren.core.model.feeds.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuizPost implements Serializable{
    @SerializedName("quiz")
    private Long quizId;
    private List<String> choices;

    public void setQuizId(Long quizId) {
        this.quizId = quizId;
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }
}
