/*
 * One formation option read by Gson: a name, a picture and three Long values keyed def_number,
 * mid_number and atk_number. All are read-only and null when missing from the JSON.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LineUpPredictionOrganization implements Serializable
{
    @SerializedName("def_number")
    private Long defNumber;

    @SerializedName("mid_number")
    private Long midNumber;

    @SerializedName("atk_number")
    private Long atkNumber;

    private String name;

    private String picture;

    public String getName()
    {
        return name;
    }

    public String getPicture()
    {
        return picture;
    }

    public Long getDefNumber()
    {
        return defNumber;
    }

    public Long getMidNumber()
    {
        return midNumber;
    }

    public Long getAtkNumber()
    {
        return atkNumber;
    }
}
