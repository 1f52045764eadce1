/*
 * Holds origin names as string constants, so callers such as those checking PointsEarned.getOrigin
 * compare against one spelling.
 */
package com.torleren.core.model.feeds.response;

public class Origin {

    public static final String SIMPLEQUIZ = "simplequiz";
    public static final String PREDICTION = "prediction";
    public static final String PLEDGE = "pledge";
    public static final String SURVEY = "survey";
    public static final String CAMPAIGN = "campaign";
    public static final String BADGE = "badge";
    public static final String QUIZ = "quiz";
    public static final String RATING = "rating";
    public static final String SCORE_PREDICTION = "score_prediction";
    /**
     * LINEUP_PREDICTION and LINE_UP_PREDICTION are different strings, so a check against one does
     * not match the other.
     */
    public static final String LINEUP_PREDICTION = "lineup_prediction";
    public static final String LINE_UP_PREDICTION = "line_up_prediction";
    public static final String MAN_OF_THE_MATCH = "man_of_the_match";
}
