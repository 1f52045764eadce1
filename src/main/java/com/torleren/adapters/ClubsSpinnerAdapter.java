/*
 * Spinner adapter over clubs. It hands their names to the label-value base class and keeps the
 * clubs alongside, so each position maps to both a label and a club, with the club id used as the
 * item id.
 */
package com.torleren.adapters;

import android.content.Context;

import com.torleren.core.model.Club;

import java.util.ArrayList;
import java.util.List;

public class ClubsSpinnerAdapter extends LabelValueSpinnerAdapter {

    private List<Club> clubs;

    public ClubsSpinnerAdapter(Context context, List<Club> clubs) {
        super(context, getClubNames(clubs));
        this.clubs = clubs;
    }

    private static List<String> getClubNames(List<Club> clubs) {
        List<String> clubNames = new ArrayList<>();

        for (Club club : clubs) {
            clubNames.add(club.getName());
        }

        return clubNames;
    }

    @Override
    public long getItemId(int i) {
        return clubs.get(i).getId();
    }

    @Override
    public String getItem(int i) {
        return clubs.get(i).getName();
    }

    public Club getClub(int position) {
        return clubs.get(position);
    }

    @Override
    public int getCount() {
        return clubs.size();
    }

    /**
     * clear and addAll change both lists together, so positions in the names and in the clubs stay
     * aligned.
     */
    @Override
    public void clear() {
        clubs.clear();
        super.clear();
    }

    public void addAll(List<Club> collection) {
        clubs.addAll(collection);
        super.addAll(getClubNames(collection));
    }
}
