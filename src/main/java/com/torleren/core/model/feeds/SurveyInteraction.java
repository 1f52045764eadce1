/*
 * A survey interaction read from JSON via Gson, with an id, a title and the interacted_text key.
 * Each has a getter and a setter, so a record can also be built in code.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurveyInteraction implements Serializable {

    private Long id;

    private String title;

    @SerializedName("interacted_text")
    private String interactedText;

    public Long getId() {
        return id; }

    public String getTitle() {
        return title; }

    public String getInteractedText() { return interactedText; }

    public void setId(Long id) {
        this.id = id; }

    public void setTitle(String title) {
        this.title = title; }

    public void setInteractedText(String interactedText) {
        this.interactedText = interactedText; }
}
