/*
 * A reply carries every field of a DigitalPetitionComment plus two more: json_cache text, and a
 * commentId that has both a getter and a setter.
 */
package com.torleren.core.model.digitalpetition;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DigitalPetitionCommentReply extends DigitalPetitionComment implements Serializable {
    @SerializedName("json_cache")
    private String jsonCache;
    private Long commentId;

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }
}
