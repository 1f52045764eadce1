/*
 * Holds the single id string of a Twitter link reply, read from JSON.
 */
package com.torleren.core.model;

import java.io.Serializable;

public class TwitterLinkResponse implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
