/*
 * Turns one JSON object into a concrete Module by reading its "item_type" string and parsing the
 * whole object again with a private Gson bound to the class that string selects. Fourteen type
 * strings are recognised, and any other string leaves the result null instead of raising an error.
 * The passed context is not used, so each concrete class is read by Gson's default reflective
 * field mapping.
 */
package com.torleren.core.json;

import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.feeds.Announcement;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.model.feeds.Campaign;
import com.torleren.core.model.feeds.Highlight;
import com.torleren.core.model.feeds.LineUpPrediction;
import com.torleren.core.model.feeds.ManOfTheMatch;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.PlayerRating;
import com.torleren.core.model.feeds.Prediction;
import com.torleren.core.model.feeds.Quiz;
import com.torleren.core.model.feeds.ScorePrediction;
import com.torleren.core.model.feeds.SimpleQuiz;
import com.torleren.core.model.feeds.Super6;
import com.torleren.core.model.feeds.Survey;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Picks the concrete module class from the "item_type" field; unknown types yield null.
 */
public class ModuleDeserializer implements JsonDeserializer<Module> {

    /**
     * Created with no registered adapters, so parsing a concrete class here never loops back into
     * this deserializer; one instance is reused for every call.
     */
    private Gson gson = new Gson();

    public ModuleDeserializer() {
        // default constructor
    }

    @Override
    public Module deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Throws IllegalStateException when the input is not a JSON object, for example an array
        // or a bare string.
        JsonElement content = json.getAsJsonObject();
        Module module = null;
        // A missing "item_type" key makes get return null and the chained getAsString call throw,
        // so every module object must carry this field; for {"item_type":"quiz", ...} the Quiz
        // branch is taken.
        String itemType = content.getAsJsonObject().get("item_type").getAsString();

        // Matching is exact and case-sensitive: "Quiz" or "quiz " hits no case, there is no
        // default branch, and module stays null.
        switch (itemType) {
        case "announcement":
            module = gson.fromJson(content, Announcement.class);
            break;
        case "score_prediction":
            module = gson.fromJson(content, ScorePrediction.class);
            break;
        case "prediction":
            module = gson.fromJson(content, Prediction.class);
            break;
        case "rating":
            module = gson.fromJson(content, PlayerRating.class);
            break;
        case "simple_quiz":
            module = gson.fromJson(content, SimpleQuiz.class);
            break;
        case "survey":
            module = gson.fromJson(content, Survey.class);
            break;
        case "man_of_the_match":
            module = gson.fromJson(content, ManOfTheMatch.class);
            break;
        case "line_up_prediction":
            module = gson.fromJson(content, LineUpPrediction.class);
            break;
        case "quiz":
            module = gson.fromJson(content, Quiz.class);
            break;
        case "campaign":
            module = gson.fromJson(content, Campaign.class);
            break;
        case "super6":
            module = gson.fromJson(content, Super6.class);
            break;
        case "petition":
            module = gson.fromJson(content, DigitalPetition.class);
            break;
        case "article":
            module = gson.fromJson(content, Article.class);
            break;
        case "highlight":
            module = gson.fromJson(content, Highlight.class);
            break;
        }
        // Null for an unrecognised type, so callers must check the result before using it.
        return module;
    }
}
