/*
 * One recorded interaction with a petition: an id, a creation value, an item_type and comment
 * text. DigitalPetition.isInteracted checks only whether any interaction exists, not what it
 * contains.
 */
package com.torleren.core.model.digitalpetition;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DigitalPetitionInteraction implements Serializable {
    private Long id;
    private Long created;
    @SerializedName("item_type")
    private String itemType;
    private String comment;

    public Long getId() {
        return id;
    }

    public Long getCreated() {
        return created;
    }

    public String getItemType() {
        return itemType;
    }

    public String getComment() {
        return comment;
    }
}
