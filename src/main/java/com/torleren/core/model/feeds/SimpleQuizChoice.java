/*
 * One quiz choice from JSON: id, title, image, correctness and interacted text.
 * SimpleQuizImageViewPagerAdapter loads the image for this choice's page.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SimpleQuizChoice implements Serializable {
    private Long id;
    private String title;
    /**
     * Passed straight to Glide's load, so it must be a source Glide can resolve, such as a URL
     * string.
     */
    private String image;
    /**
     * Boxed, so null stands for an is_correct key missing from the reply rather than for false.
     */
    @SerializedName("is_correct")
    private Boolean isCorrect;
    @SerializedName("interacted_text")
    private String interactedText;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
