package com.torleren.core.model.feeds;

import com.torleren.core.model.Player;

/**
 * A player to vote for as man of the match, with the votes counted for him.
 */
public class ManOfTheMatchPlayer extends Player {
    private Long count;

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
