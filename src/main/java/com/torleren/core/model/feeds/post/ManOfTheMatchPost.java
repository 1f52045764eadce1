/*
 * Request body naming a module and a player. The field names differ from the JSON keys: moduleId
 * goes out as man_of_the_match and playerId as player.
 */
package com.torleren.core.model.feeds.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManOfTheMatchPost implements Serializable {
    @SerializedName("man_of_the_match")
    private Long moduleId;
    @SerializedName("player")
    private Long playerId;

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
    }
}
