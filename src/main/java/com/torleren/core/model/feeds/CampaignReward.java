/*
 * One reward tier of a campaign, holding its id, text, image, point value, backer figures, minimum
 * amount, delivery flag and shipment date as Gson reads them. The fields are public as well as
 * exposed through getters, so other code can also change them directly.
 */
package com.torleren.core.model.feeds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CampaignReward implements Serializable
{
    public String id;
    public String description;
    public String image;
    public Long points;

    @SerializedName("max_backers")
    public Long maxBackers;

    @SerializedName("number_backers")
    public Long numberBackers;

    @SerializedName("min_amount")
    public Long minAmount;

    @SerializedName("needs_delivery")
    public Boolean needsDelivery;

    /**
     * Kept as the raw JSON string, because no date parsing happens in this class.
     */
    @SerializedName("shipment_date")
    public String shipmentDate;

    public String getId()
    {
        return id;
    }

    public String getDescription()
    {
        return description;
    }

    public String getImage()
    {
        return image;
    }

    public Long getPoints()
    {
        return points;
    }

    public Long getMaxBackers()
    {
        return maxBackers;
    }

    public Long getNumberBackers()
    {
        return numberBackers;
    }

    public Long getMinAmount()
    {
        return minAmount;
    }

    public Boolean getNeedsDelivery()
    {
        return needsDelivery;
    }

    public String getShipmentDate()
    {
        return shipmentDate;
    }
}
