/*
 * Request body carrying one chosen option. Gson writes choiceId under the JSON key choice, not
 * under the field name.
 */
package com.torleren.core.model.feeds.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChoicePost implements Serializable {
    @SerializedName("choice")
    private Long choiceId;

    public void setChoiceId(Long choiceId) {
        this.choiceId = choiceId;
    }

    public Long getChoiceId() {
        return choiceId;
    }
}
