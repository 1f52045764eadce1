/*
 * A player as read from JSON: id, name, picture and type, where the type arrives under the key
 * player_type.
 */
package com.torleren.core.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Player implements Serializable {
    private Long id;
    private String name;
    private String picture;
    /**
     * The type stays a plain string, and no set of allowed values is enforced here.
     */
    @SerializedName("player_type")
    private String playerType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }
}
