/*
 * One Super6 points entry: a nullable point value, a description and a reward, all read-only after
 * Gson decoding.
 */
package com.torleren.core.model.feeds;

import java.io.Serializable;

public class Super6Points implements Serializable {

    private Long points;
    private String description;
    private String reward;

    public Long getPoints() {
        return points; }

    public String getDescription() {
        return description; }

    public String getReward() {
        return reward; }
}
