/*
 * Holds a quiz module decoded from JSON via Gson, extending Module with intro, timeout, expiry and
 * good or bad result texts and images, the question list and the interaction results. Alongside
 * the decoded data it carries transient per-session state: the answers the user picked, the
 * current question, a done flag and a QuizResp. Gson and Java serialization both skip these
 * transient fields, so they start empty on every decoded or restored instance and are filled in
 * through the setters.
 */
package com.torleren.core.model.feeds;

import com.torleren.core.model.feeds.response.QuizResp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Quiz extends Module implements Serializable {

    public static final int PASSING_PERCENTAGE = 60;

    @SerializedName("intro_image")
    private String introImage;

    @SerializedName("timeout_title")
    private String timeoutTitle;

    @SerializedName("timeout_image")
    private String timeoutImage;

    @SerializedName("max_points")
    private Long maxPoints;

    @SerializedName("expired_title")
    private String expiredTitle;

    @SerializedName("youtube_video")
    private String youtubeVideo;

    @SerializedName("foreground_image")
    private String foregroundImage;

    @SerializedName("good_result_title")
    private String goodResultTitle;

    @SerializedName("good_result_image")
    private String goodResultImage;

    @SerializedName("bad_result_title")
    private String badResultTitle;

    @SerializedName("bad_result_image")
    private String badResultImage;

    private List<QuizQuestion> questions;
    private List<QuizInteraction> interactions;
    /**
     * Because it is transient it is never taken from JSON, and it stays null until getUserChoices
     * first creates it or setUserChoices replaces it.
     */
    private transient List<QuizQuestionChoice> userChoices = null;
    private transient QuizQuestion currentQuizQuestion;
    /**
     * Also transient, so a restored or freshly decoded quiz starts as not done.
     */
    private transient boolean done = false;
    private transient QuizResp quizResp;

    public String getIntroImage() {
        return introImage; }

    public String getTimeoutTitle() {
        return timeoutTitle; }

    public String getTimeoutImage() {
        return timeoutImage; }

    public Long getMaxPoints() {
        return maxPoints; }

    public String getExpiredTitle() {
        return expiredTitle; }

    public String getForegroundImage() {
        return foregroundImage; }

    public String getYoutubeVideo() {
        return youtubeVideo; }

    public String getGoodResultTitle() {
        return goodResultTitle; }

    public String getBadResultTitle() {
        return badResultTitle; }

    public List<QuizQuestion> getQuestions() {
        return questions; }

    public List<QuizInteraction> getInteractions() {
        return interactions; }

    public void setInteractions(List<QuizInteraction> interactions) {
        this.interactions = interactions; }

    public QuizQuestion getCurrentQuizQuestion() {
        return currentQuizQuestion; }

    public void setCurrentQuizQuestion(QuizQuestion currentQuizQuestion) {
        this.currentQuizQuestion = currentQuizQuestion; }

    /**
     * Never returns null. A null list, including one left by deserialization or by
     * setUserChoices(null), is replaced by a new empty list. The same list object is returned on
     * later calls, so entries added to it stay with the quiz.
     */
    public List<QuizQuestionChoice> getUserChoices() {
        if (userChoices == null) {
            userChoices = new ArrayList<>(); };
        return userChoices; }

    public void setUserChoices(List<QuizQuestionChoice> userChoices) {
        this.userChoices = userChoices; }

    public boolean isDone() {
        return done; }

    public void setDone(boolean done) {
        this.done = done; }

    public String getGoodResultImage() {
        return goodResultImage; }

    public void setGoodResultImage(String goodResultImage) {
        this.goodResultImage = goodResultImage; }

    public String getBadResultImage() {
        return badResultImage; }

    public void setBadResultImage(String badResultImage) {
        this.badResultImage = badResultImage; }

    public void setTimeoutImage(String timeoutImage) {
        this.timeoutImage = timeoutImage; }

    public QuizResp getQuizResp() {
        return quizResp; }

    public void setQuizResp(QuizResp quizResp) {
        this.quizResp = quizResp; }
}
