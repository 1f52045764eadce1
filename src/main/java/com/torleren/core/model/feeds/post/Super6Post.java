/*
 * Request body pairing a prediction id with a list of Super6ScorePost entries, sent under results,
 * each wrapping one score array.
 */
package com.torleren.core.model.feeds.post;

import java.io.Serializable;
import java.util.List;

public class Super6Post implements Serializable {
    private Long prediction;
    private List<Super6ScorePost> results;

    public void setPrediction(Long prediction) {
        this.prediction = prediction;
    }

    public void setResults(List<Super6ScorePost> results) {
        this.results = results;
    }
}
