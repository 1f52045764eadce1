/*
 * Serializable holder for a tagged item: a string id and name plus an offset and a length, all
 * starting null and set through plain setters.
 */
package com.torleren.core.model.socialfeeds;

import java.io.Serializable;

public class FacebookFeedMessageTag implements Serializable {
    private String id;
    private String name;
    /**
     * Boxed Integer, so offset and length read as null when never set instead of defaulting to
     * zero.
     */
    private Integer offset;
    private Integer length;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
