/*
 * Player subtype whose only addition is a toString.
 */
package com.torleren.core.model.feeds;

import com.torleren.core.model.Player;

import java.io.Serializable;

public class LineUpPredictionPlayer extends Player implements Serializable
{
    /**
     * Formats as the id in parentheses, a space, then the name, for example "(9) " followed by the
     * name.
     */
    @Override
    public String toString()
    {
        return "(" + getId() + ") " + getName();
    }
}
