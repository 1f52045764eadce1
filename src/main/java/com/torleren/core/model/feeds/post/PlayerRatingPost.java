/*
 * Request body with three numbers: rating, player and choice. Each is boxed, so a value left unset
 * stays null.
 */
package com.torleren.core.model.feeds.post;


public class PlayerRatingPost {
    private Long rating;
    private Long player;
    private Long choice;

    public Long getRating() {
        return rating;
    }

    public void setRating(Long rating) {
        this.rating = rating;
    }

    public Long getPlayer() {
        return player;
    }

    public void setPlayer(Long player) {
        this.player = player;
    }

    public Long getChoice() {
        return choice;
    }

    public void setChoice(Long choice) {
        this.choice = choice;
    }
}
