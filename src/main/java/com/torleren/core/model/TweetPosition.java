/*
 * Wraps a single boxed club id, set only by the constructor and never exposed by a getter.
 */
package com.torleren.core.model;

public class TweetPosition {
    private Long club;

    public TweetPosition(Long club) {
        this.club = club;
    }
}
