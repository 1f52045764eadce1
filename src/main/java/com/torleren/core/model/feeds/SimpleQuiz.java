/*
 * Holds a single-question quiz module decoded by Gson: points, an expiry title, a video and
 * foreground image, the answer choices, and a title and image for a good or a bad result. Only
 * interactions has a setter, so recorded answers can be swapped in after decoding while every
 * other field stays as read from JSON.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SimpleQuiz extends Module implements Serializable {

    private Long points;

    @SerializedName("expired_title")
    private String expiredTitle;

    @SerializedName("youtube_video")
    private String youtubeVideo;

    @SerializedName("foreground_image")
    private String foregroundImage;

    /**
     * Has no initializer, so this is null, not empty, when the JSON has no choices key.
     */
    private List<SimpleQuizChoice> choices;

    @SerializedName("good_result_title")
    private String goodResultTitle;

    @SerializedName("good_result_image")
    private String goodResultImage;

    @SerializedName("bad_result_title")
    private String badResultTitle;

    @SerializedName("bad_result_image")
    private String badResultImage;

    /**
     * Replaced through setInteractions, and null when the key is absent from the JSON.
     */
    private List<SimpleQuizInteraction> interactions;

    public Long getPoints() {
        return points; }

    public String getExpiredTitle() {
        return expiredTitle; }

    public String getForegroundImage() {
        return foregroundImage; }

    public String getYoutubeVideo() {
        return youtubeVideo; }

    public String getGoodResultTitle() {
        return goodResultTitle; }

    public String getGoodResultImage() {
        return goodResultImage; }

    public String getBadResultTitle() {
        return badResultTitle; }

    public String getBadResultImage() {
        return badResultImage; }

    public List<SimpleQuizChoice> getChoices() {
        return choices; }

    public List<SimpleQuizInteraction> getInteractions() {
        return interactions; }

    public void setInteractions(List<SimpleQuizInteraction> interactions) {
        this.interactions = interactions; }
}
