/*
 * Turns a JSON array of module objects into a list of concrete Module subclasses, choosing each
 * element's class from its "item_type" string and parsing it with a private Gson. It recognises
 * the same fourteen type strings as the single-module deserializer. An unknown string drops that
 * element instead of producing null, so the result can be shorter than the input. Surviving
 * elements keep the order of the input array.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a module list, picking each concrete class from the "item_type" field; unknown types are skipped.
 */
public class ModuleListDeserializer implements JsonDeserializer<List<? extends Module>> {

    /**
     * No adapters are registered on this instance, so each element is read by Gson's default field
     * mapping, not through the passed context.
     */
    private Gson gson = new Gson();

    public ModuleListDeserializer() {
        // default constructor
    }

    @Override
    public List<? extends Module> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // A fresh ArrayList on each call; an empty input array yields an empty list, not null.
        List<Module> moduleList = new ArrayList<>();
        // Throws IllegalStateException if the input is not a JSON array.
        JsonArray jsonArr = json.getAsJsonArray();
        for (JsonElement module : jsonArr) {
            // Every element must be an object with an "item_type" key; a missing key or a
            // non-object element throws and aborts the whole list, not just that element.
            String itemType = module.getAsJsonObject().get("item_type").getAsString();
            // Exact, case-sensitive match: for element types ["quiz", "poll", "article"] the
            // result holds a Quiz then an Article, and the unmatched "poll" element is silently
            // dropped.
            switch (itemType) {
            case "announcement":
                moduleList.add(gson.fromJson(module, Announcement.class));
                break;
            case "score_prediction":
                moduleList.add(gson.fromJson(module, ScorePrediction.class));
                break;
            case "prediction":
                moduleList.add(gson.fromJson(module, Prediction.class));
                break;
            case "rating":
                moduleList.add(gson.fromJson(module, PlayerRating.class));
                break;
            case "simple_quiz":
                moduleList.add(gson.fromJson(module, SimpleQuiz.class));
                break;
            case "survey":
                moduleList.add(gson.fromJson(module, Survey.class));
                break;
            case "man_of_the_match":
                moduleList.add(gson.fromJson(module, ManOfTheMatch.class));
                break;
            case "line_up_prediction":
                moduleList.add(gson.fromJson(module, LineUpPrediction.class));
                break;
            case "quiz":
                moduleList.add(gson.fromJson(module, Quiz.class));
                break;
            case "campaign":
                moduleList.add(gson.fromJson(module, Campaign.class));
                break;
            case "super6":
                moduleList.add(gson.fromJson(module, Super6.class));
                break;
            case "petition":
                moduleList.add(gson.fromJson(module, DigitalPetition.class));
                break;
            case "article":
                moduleList.add(gson.fromJson(module, Article.class));
                break;
            case "highlight":
                moduleList.add(gson.fromJson(module, Highlight.class));
                break;
            }
        }
        // The wildcard return type lets callers read elements as Module but not add to the list
        // through that type.
        return moduleList;
    }
}
