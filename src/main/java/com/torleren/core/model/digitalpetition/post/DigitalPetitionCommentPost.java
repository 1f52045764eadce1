/*
 * Request body holding only the text of a petition comment, sent under the key text.
 */
package com.torleren.core.model.digitalpetition.post;


public class DigitalPetitionCommentPost {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
