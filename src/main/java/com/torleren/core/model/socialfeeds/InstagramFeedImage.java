/*
 * Serializable holder for an image url with its width and height; all three start null and change
 * only through setters.
 */
package com.torleren.core.model.socialfeeds;

import java.io.Serializable;

public class InstagramFeedImage implements Serializable {
    private String url;
    /**
     * Width and height are boxed, so an unknown size reads as null, not zero.
     */
    private Integer width;
    private Integer height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
