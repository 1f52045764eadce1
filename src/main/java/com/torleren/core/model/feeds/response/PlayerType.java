/*
 * String constants naming the two player types, field player and goalkeeper.
 */
package com.torleren.core.model.feeds.response;

public class PlayerType {

    public static final String TYPE_FIELD_PLAYER = "field_player";

    public static final String TYPE_GOAL_KEEPER = "goal_keeper";
}
