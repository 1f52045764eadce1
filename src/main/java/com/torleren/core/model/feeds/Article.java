/*
 * Feed module for an article card, read from JSON by Gson and editable through setters. It meets
 * DailyPulse through the public getPublishDate it inherits from Module, so it can sit in a list of
 * that interface beside Highlight. The size arrives as raw text and is exposed only as the
 * ArticleSize enum.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Article extends Module implements DailyPulse, Serializable
{
    @SerializedName("module_name")
    private String moduleName;

    private String header;

    private String source;

    private String content;

    private String image;

    @SerializedName("link_text")
    private String linkText;

    @SerializedName("sharing_link")
    private String sharingLink;

    /**
     * Holds raw text such as " Big ", and since there is no setter it gets a value only from the
     * JSON.
     */
    private String size;

    public String getModuleName()
    {
        return moduleName;
    }

    public String getHeader()
    {
        return header;
    }

    public String getSource()
    {
        return source;
    }

    public String getContent()
    {
        return content;
    }

    public String getImage()
    {
        return image;
    }

    public String getLinkText()
    {
        return linkText;
    }

    public String getSharingLink()
    {
        return sharingLink;
    }

    /**
     * Any other value after trimming and lowercasing, such as "medium" or an empty string, gives
     * SMALL. A null size throws NullPointerException, so this needs a deserialized value.
     */
    public ArticleSize getSize()
    {
        // It compares lowercase to avoid problems with case insensitive or not trimmed text.
        return this.size.trim().toLowerCase().equals("big") ? ArticleSize.BIG : ArticleSize.SMALL;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setLinkText(String linkText)
    {
        this.linkText = linkText;
    }

    public void setSharingLink(String sharingLink)
    {
        this.sharingLink = sharingLink;
    }

    /**
     * A two-way choice that getSize derives rather than stores.
     */
    public static enum ArticleSize
    {
        BIG,
        SMALL
    }
}
