/*
 * One points award: its origin name, its point count and the id of its source. It extends Reward,
 * implements Earnable, and has setters as well as getters, so it can be built in code as well as
 * parsed.
 */
package com.torleren.core.model.feeds.response;

import com.torleren.core.model.Earnable;
import com.torleren.core.model.Reward;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsEarned extends Reward implements Serializable, Earnable {
    private String origin;
    private Long points;
    /**
     * originId is a String and is read from the key origin_id, while many ids elsewhere in these
     * classes are Long.
     */
    @SerializedName("origin_id")
    private String originId;

    public String getOrigin() {
        return origin;
    }

    public Long getPoints() {
        return points;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }
}
