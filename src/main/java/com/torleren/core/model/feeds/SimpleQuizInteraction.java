/*
 * A simple quiz interaction record as read from JSON: the chosen choice as a number, plus a title,
 * correctness and interacted text.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SimpleQuizInteraction implements Serializable {
    /**
     * Holds only a Long, not a SimpleQuizChoice object, so none of the choice's other fields come
     * with it.
     */
    private Long choice;
    private String title;
    @SerializedName("is_correct")
    private Boolean isCorrect;
    @SerializedName("interacted_text")
    private String interactedText;

    public Long getChoice() {
        return choice;
    }

    public void setChoice(Long choice) {
        this.choice = choice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getInteractedText() {
        return interactedText;
    }

    public void setInteractedText(String interactedText) {
        this.interactedText = interactedText;
    }
}
