/*
 * Builds one row of a club list. It reuses convertView when one is given and keeps the logo and
 * name views in a ViewHolder stored as the view's tag. It then loads the club logo with Glide, or
 * a placeholder crest when the logo is null, sets the name, and chooses the row background from an
 * alternating pair of selectors.
 */
package com.torleren.viewmodels;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.Club;
import com.rentelin.theplan.base.ViewModel;

public class ClubViewModel extends ViewModel<Club> {

    /**
     * Indexed by position % 2, so even rows get the first selector and odd rows the alternate one;
     * position 5 gives index 1.
     */
    private int[] selectors = { R.drawable.listitem_club_list_selector,
                                R.drawable.listitem_club_list_alt_selector };

    public ClubViewModel(Club model) {
        super(model);
    }

    @Override
    public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.listitem_clubs_list, null);

            holder.clubLogo 	= (ImageView)convertView.findViewById(R.id.club_logo);
            holder.clubName 	= (TextView)convertView.findViewById(R.id.club_name);

            convertView.setTag(holder);
        }

        else {
            // Holder saved by an earlier call, so reused rows skip findViewById.
            holder = (ViewHolder)convertView.getTag();
        }

        if (getObject().getLogo() == null) {
            Glide.with(inflater.getContext()).load(R.mipmap.ic_badge_crest_empty).into(holder.clubLogo);
        }
        else {
            Glide.with(inflater.getContext()).load(getObject().getLogo()).into(holder.clubLogo);
        }

        holder.clubName.setText(getObject().getName());

        convertView.setBackground(ContextCompat.getDrawable(inflater.getContext(), selectors[position % selectors.length]));

        return convertView;
    }

    static class ViewHolder {
        ImageView clubLogo;
        TextView clubName;
    }
}
