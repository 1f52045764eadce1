package com.torleren.core.model;

import java.io.Serializable;

/**
 * Common base of the rewards a response can carry; "type" is "points" or "badge".
 */
public class Reward implements Serializable {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
