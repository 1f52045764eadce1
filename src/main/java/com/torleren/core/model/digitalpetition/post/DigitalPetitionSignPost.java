/*
 * Request body holding one comment string, sent under the key comment.
 */
package com.torleren.core.model.digitalpetition.post;


public class DigitalPetitionSignPost {
    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
