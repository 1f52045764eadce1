/*
 * Spinner adapter over leagues: the superclass gets the league names as labels, while this class
 * keeps the League list and answers getItem, getItemId and getCount from it. addAll must extend
 * both lists together so positions keep matching.
 */
package com.torleren.adapters;

import android.content.Context;

import com.torleren.core.model.League;

import java.util.ArrayList;
import java.util.List;

public class LeaguesSpinnerAdapter extends LabelValueSpinnerAdapter {

    private List<League> leagues;

    public LeaguesSpinnerAdapter(Context context, List<League> leagues) {
        super(context, getLeagueNames(leagues));
        this.leagues = leagues;
    }

    private static List<String> getLeagueNames(List<League> leagues) {
        List<String> leagueNames = new ArrayList<>();
        for (League league : leagues) {
            leagueNames.add(league.getName());
        }
        return leagueNames;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the league's own id, so a selection listener's id argument is the chosen
        // league's id.
        return leagues.get(position).getId();
    }

    @Override
    public String getItem(int position) {
        return leagues.get(position).getName();
    }

    @Override
    public int getCount() {
        return leagues.size();
    }

    public void addAll(List<League> collection) {
        // Copying first leaves the caller's list, including the one passed to the constructor,
        // unmodified.
        List<League> updated = new ArrayList<>(leagues);
        updated.addAll(collection);
        leagues = updated;
        super.addAll(getLeagueNames(collection));
    }
}
