/*
 * Holds one score array. The constructor keeps the caller's array itself, so later changes to it
 * show through getScore.
 */
package com.torleren.core.model.feeds.post;

import java.io.Serializable;

public class Super6ScorePost implements Serializable{
    private Long[] score;

    public Super6ScorePost(Long[] score) {
        this.score = score;
    }

    public Long[] getScore() {
        return score;
    }
}
