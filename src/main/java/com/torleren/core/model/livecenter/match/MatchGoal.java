/*
 * Pairs the scoring player with a time value for one goal; Match counts these entries to get each
 * score.
 */
package com.torleren.core.model.livecenter.match;

import com.torleren.core.model.Player;

import java.io.Serializable;

public class MatchGoal implements Serializable {

    private Player player;
    private Long time;

    public Player getPlayer() {
        return player;
    }

    public Long getTime() {
        return time;
    }
}
