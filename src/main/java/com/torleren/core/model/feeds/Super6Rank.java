/*
 * One row of the Super6 ranking read by Gson. The avatar_url key fills imageUrl, while points, the
 * is_great_slam flag and screen_name arrive as nullable values that have getters only.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Super6Rank implements Serializable {

    @SerializedName("avatar_url")
    private String imageUrl;

    private Long points;

    @SerializedName("is_great_slam")
    private Boolean isGreatSlam;

    @SerializedName("screen_name")
    private String screenName;

    public String getImageUrl() {
        return imageUrl; }

    public Long getPoints() {
        return points; }

    public Boolean getIsGreatSlam() {
        return isGreatSlam; }

    public String getScreenName() {
        return screenName; }
}
