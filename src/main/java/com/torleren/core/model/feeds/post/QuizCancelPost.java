/*
 * Request body holding only the id to cancel, set once by the constructor.
 */
package com.torleren.core.model.feeds.post;

public class QuizCancelPost {
    private Long id;

    public QuizCancelPost(Long id) {
        this.id = id;
    }
}
