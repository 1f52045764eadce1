/*
 * Base of every feed item: an id, a title, expiry fields, creation and publish date strings, a
 * Boolean flag and an item_type string, all filled by Gson and editable through setters. The
 * ITEM_TYPE constants name string values for item_type. Equality depends only on the class, id and
 * item type, so two loads of the same item compare equal and hash alike whatever their other
 * fields hold. getPercentage is shared arithmetic that Prediction calls.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Module implements Serializable
{
    /**
     * These names do not always match their strings: ITEM_TYPE_GENERAL_PREDICTION is "prediction"
     * and ITEM_TYPE_PLAYER_RATINGS is "rating".
     */
    public static final String ITEM_TYPE_MAN_OF_THE_MATCH = "man_of_the_match";
    public static final String ITEM_TYPE_SCORE_PREDICTION = "score_prediction";
    public static final String ITEM_TYPE_ANNOUNCEMENT = "announcement";
    public static final String ITEM_TYPE_ARTICLE = "article";
    public static final String ITEM_TYPE_SURVEY = "survey";
    public static final String ITEM_TYPE_CAMPAIGN = "campaign";
    public static final String ITEM_TYPE_PETITION = "petition";
    public static final String ITEM_TYPE_HIGHLIGHT = "highlight";
    public static final String ITEM_TYPE_LINE_UP_PREDICTION = "line_up_prediction";
    public static final String ITEM_TYPE_GENERAL_PREDICTION = "prediction";
    public static final String ITEM_TYPE_SUPER6 = "super6";
    public static final String ITEM_TYPE_SIMPLE_QUIZ = "simple_quiz";
    public static final String ITEM_TYPE_QUIZ = "quiz";
    public static final String ITEM_TYPE_PLAYER_RATINGS = "rating";

    private Long id;

    private String title;

    @SerializedName("expires_at")
    private String expiresAt;

    private Boolean expired;

    private String created;

    @SerializedName("publish_date")
    private String publishDate;

    /**
     * Read through both getIsTorleRen and getTorleRen, and written only by setTorleRen.
     */
    @SerializedName("is_torleren")
    private Boolean isTorleRen;

    @SerializedName("item_type")
    private String itemType;

    public Long getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getExpiresAt()
    {
        return expiresAt;
    }

    public Boolean getExpired()
    {
        return expired;
    }

    public String getCreated()
    {
        return created;
    }

    public String getPublishDate()
    {
        return publishDate;
    }

    public Boolean getIsTorleRen()
    {
        return isTorleRen;
    }

    public String getItemType()
    {
        return itemType;
    }

    /**
     * Returns number as a percent of total without rounding, so 1 of 3 gives about 33.33. A zero
     * total returns 0 instead of dividing by zero.
     */
    public float getPercentage(int number, int total)
    {
        float percentage = 0;

        if (total != 0)
        {
            percentage = ((float) number / (float) total) * 100;
        }

        return percentage;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setExpiresAt(String expiresAt)
    {
        this.expiresAt = expiresAt;
    }

    public void setExpired(Boolean expired)
    {
        this.expired = expired;
    }

    public void setCreated(String created)
    {
        this.created = created;
    }

    public void setPublishDate(String publishDate)
    {
        this.publishDate = publishDate;
    }

    /**
     * Reads the same field as getIsTorleRen, so both getters always agree.
     */
    public Boolean getTorleRen()
    {
        return isTorleRen;
    }

    public void setTorleRen(Boolean torleren)
    {
        this.isTorleRen = torleren;
    }

    public void setItemType(String itemType)
    {
        this.itemType = itemType;
    }

    /**
     * Requires the exact same runtime class, so an Article and a Highlight with the same id and
     * item type are not equal. A null id or item type matches only a null in the same field.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Module module = (Module) o;

        if (id != null ? !id.equals(module.id) : module.id != null) return false;
        return !(itemType != null ? !itemType.equals(module.itemType) : module.itemType != null);
    }

    /**
     * Combines id and itemType with the multiplier 31, counting null as 0, which covers the same
     * fields equals compares so equal modules hash alike.
     */
    @Override
    public int hashCode()
    {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (itemType != null ? itemType.hashCode() : 0);
        return result;
    }
}
