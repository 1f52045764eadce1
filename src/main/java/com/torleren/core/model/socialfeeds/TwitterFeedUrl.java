/*
 * Serializable holder for a link in three forms: its url, the expanded url and the display url,
 * filled from JSON by Gson.
 */
package com.torleren.core.model.socialfeeds;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TwitterFeedUrl implements Serializable {
    private String url;
    /**
     * Gson maps expanded_url and display_url to these fields; the plain url field needs no
     * annotation because its name already matches its key.
     */
    @SerializedName("expanded_url")
    private String expandedUrl;
    @SerializedName("display_url")
    private String displayUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExpandedUrl() {
        return expandedUrl;
    }

    public void setExpandedUrl(String expandedUrl) {
        this.expandedUrl = expandedUrl;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }
}
