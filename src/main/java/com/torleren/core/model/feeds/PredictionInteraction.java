/*
 * The result of a prediction interaction as read from JSON: its title, the interacted_text given
 * for it and whether it was correct.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PredictionInteraction implements Serializable {
    private String title;
    @SerializedName("interacted_text")
    private String interactedText;
    /**
     * Boxed Boolean, so null means the reply gave no is_correct value, which is not the same as
     * false.
     */
    @SerializedName("is_correct")
    private Boolean isCorrect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInteractedText() {
        return interactedText;
    }

    public void setInteractedText(String interactedText) {
        this.interactedText = interactedText;
    }

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Boolean isCorrect) {
        this.isCorrect = isCorrect;
    }
}
