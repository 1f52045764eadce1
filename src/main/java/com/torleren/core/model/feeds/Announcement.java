/*
 * Feed module that adds an image, text content, a link URL with its label and a video string to
 * the fields it inherits from Module. Gson maps the keys link_url, link_text and youtube_video
 * through the annotations, while image and content match their field names.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Announcement extends Module implements Serializable
{
    private String image;

    private String content;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("link_text")
    private String linkText;

    @SerializedName("youtube_video")
    private String youtubeVideo;

    /**
     * Every getter returns the raw string, or null when the JSON lacked the key.
     */
    public String getImage()
    {
        return image;
    }

    public String getYoutubeVideo()
    {
        return youtubeVideo;
    }

    public String getContent()
    {
        return content;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public String getLinkText()
    {
        return linkText;
    }
}
