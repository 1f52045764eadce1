/*
 * A Super6 score entry made of a nullable Long array of scores and a result string; only the array
 * has a setter.
 */
package com.torleren.core.model.feeds;

import java.io.Serializable;

public class Super6Score implements Serializable {

    private Long[] score;
    private String result;

    public Long[] getScore() {
        return score; }

    public void setScore(Long[] score) {
        this.score = score;
    }

    public String getResult() {
        return result; }
}
