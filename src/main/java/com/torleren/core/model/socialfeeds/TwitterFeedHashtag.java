/*
 * One hashtag of a tweet, holding its text plus a list of boxed integer indices as given in the
 * JSON.
 */
package com.torleren.core.model.socialfeeds;

import java.io.Serializable;
import java.util.List;

public class TwitterFeedHashtag implements Serializable {

    private List<Integer> indices;
    private String text;

    public List<Integer> getIndices() {
        return indices;
    }

    public String getText() {
        return text;
    }
}
