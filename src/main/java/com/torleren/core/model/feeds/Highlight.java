/*
 * Feed module featuring one Player with a background image and a club name, filled by Gson or
 * through its setters. It counts as a DailyPulse because Module already supplies the public
 * getPublishDate that the interface asks for.
 */
package com.torleren.core.model.feeds;

import com.torleren.core.model.Player;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Highlight extends Module implements DailyPulse, Serializable
{
    private Player player;

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("club_name")
    private String clubName;

    public Player getPlayer()
    {
        return player;
    }

    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    public String getClubName()
    {
        return clubName;
    }

    /**
     * The setters store references as given, with no checks, so a null player is accepted.
     */
    public void setPlayer(Player player)
    {
        this.player = player;
    }

    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    public void setClubName(String clubName)
    {
        this.clubName = clubName;
    }
}
