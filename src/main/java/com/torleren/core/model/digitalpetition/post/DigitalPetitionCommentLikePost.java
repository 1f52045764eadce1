/*
 * Request body that carries a single type string; the three constants are the values offered for
 * it, and the class is Serializable.
 */
package com.torleren.core.model.digitalpetition.post;

import java.io.Serializable;

public class DigitalPetitionCommentLikePost implements Serializable
{
    public static final String TYPE_LIKE = "like";
    public static final String TYPE_DISLIKE = "dislike";
    public static final String TYPE_NEUTRAL = "neutral";

    private String type;

    /**
     * The value is stored as given, and nothing here limits it to the three constants.
     */
    public DigitalPetitionCommentLikePost(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }
}
