/*
 * Player subtype that adds a Long average with no setter, so Gson fills it.
 */
package com.torleren.core.model.feeds;

import com.torleren.core.model.Player;

import java.io.Serializable;

public class PlayerRatingPlayer extends Player implements Serializable
{
    private Long average;

    public Long getAverage()
    {
        return average;
    }
}
