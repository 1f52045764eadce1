/*
 * Feeds a grid of badges where each cell shows the badge title in the device's language and an
 * image. The image is the badge icon once the badge is earned and a shared placeholder otherwise.
 * The list given to the constructor is read directly, so cell count and content follow that list.
 * Cells are recycled through a tag that holds their two views.
 */
package com.torleren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.Badge;

import java.util.List;
import java.util.Map;

public class BadgesAdapter extends BaseAdapter {

    /**
     * Caches the title and image views of a cell so a recycled cell skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView badgeTitle;
        ImageView badgeImg;
    }

    private Context mContext;
    private List<Badge> badges;
    private LayoutInflater inflater;

    public BadgesAdapter(Context c, @NonNull List<Badge> badges) {
        mContext = c;
        this.badges = badges;
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        ViewHolder holder;
        // A cell is inflated only when there is none to reuse. Its holder is stored as the tag so
        // the else branch can recover it.
        if(convertView == null) {
            grid = inflater.inflate(R.layout.badge_item_grid, null);

            holder = new ViewHolder();
            holder.badgeTitle = (TextView) grid.findViewById(R.id.textBadge);
            holder.badgeImg = (ImageView) grid.findViewById(R.id.imageBadge);
            grid.setTag(holder);
        } else {
            grid = convertView;
            holder = (ViewHolder)grid.getTag();
        }

        if(badges != null){
            final Resources resources = grid.getResources();
            // Titles are keyed by language code, so a device set to French looks up "fr". A badge
            // without a title map gets an empty label.
            String currentLanguage = resources.getConfiguration().locale.getLanguage();
            Map<String, String> title = badges.get(position).getTitles();
            String badgeLabel;
            if(title != null){
                badgeLabel = title.get(currentLanguage);
            }else {
                badgeLabel = "";

            }

            holder.badgeTitle.setText(badgeLabel);
        }else{
            holder.badgeTitle.setText("");
        }

        // Glide loads into the reused image view in both branches, replacing whatever an earlier
        // badge left there.
        if(badges.get(position).getEarned().equals(true)){
            Glide.with(inflater.getContext())
                    .load(badges.get(position).getIcon())
                    .into(holder.badgeImg);
        }else{
            Glide.with(inflater.getContext())
                    .load(R.drawable.un_awarded_badge)
                    .into(holder.badgeImg);
        }

        return grid;
    }
}
