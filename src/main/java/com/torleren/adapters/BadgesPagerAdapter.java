/*
 * Builds the pages of a dialog that steps through entries just earned, one page per entry. A badge
 * page shows its localized title, description and icon. A points page shows a fixed title, a text
 * chosen by where the points came from, and the amount. The dialog supplies the context and is
 * dismissed from a close button that is shown only on the final page. Each page view is itself the
 * key returned to the pager, so isViewFromObject compares by identity and destroyItem removes that
 * same view from the container.
 */
package com.torleren.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.Badge;
import com.torleren.core.model.Earnable;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.dialogs.EarnedDialog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BadgesPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private EarnedDialog dialog;
    private List<Earnable> earnables;

    /**
     * The context and inflater are taken from the dialog, so pages are inflated with the dialog's
     * context.
     */
    public BadgesPagerAdapter(EarnedDialog dialog, List<Earnable> earnables) {
        this.dialog = dialog;
        context = dialog.getContext();
        this.earnables = earnables;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return earnables.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.fragment_display_badge_individual, null);
        TextView badgeTitle = (TextView) itemView.findViewById(R.id.badgeTitle);
        ImageView badge = (ImageView) itemView.findViewById(R.id.badge_image);
        TextView pointsTextView = (TextView) itemView.findViewById(R.id.points_label);
        TextView pointsAmountTextView = (TextView) itemView.findViewById(R.id.points);
        ImageButton close = (ImageButton) itemView.findViewById(R.id.close_button);
        TextView description = (TextView) itemView.findViewById(R.id.badge_description);

        // An entry that is neither a Badge nor a PointsEarned keeps the layout's default texts and
        // image. A null entry leaves the whole page as inflated, close button included.
        Earnable earnable = earnables.get(position);
        if(earnable != null){
            if(earnable instanceof Badge){
                Badge badgeModel = (Badge)earnable;
                badgeTitle.setText(getLocalizedString(badgeModel.getTitles()));
                description.setText(getLocalizedString(badgeModel.getDescriptions()));
                // If the icon cannot be loaded, the placeholder for an unawarded badge is shown
                // instead.
                Glide.with(context)
                        .load(badgeModel.getIcon())
                        .error(R.drawable.un_awarded_badge)
                        .into(badge);
                // Badge pages carry no point amount, so both point views are hidden while still
                // keeping their space.
                pointsAmountTextView.setVisibility(View.INVISIBLE);
                pointsTextView.setVisibility(View.INVISIBLE);
            }else if(earnable instanceof PointsEarned){
                PointsEarned points = (PointsEarned)earnable;
                badgeTitle.setText(R.string.overlay_points_title);
                description.setText(getDescription(points));
                Glide.with(context)
                        .load(R.drawable.overlay_shirt)
                        .into(badge);
                pointsTextView.setVisibility(View.VISIBLE);
                pointsAmountTextView.setVisibility(View.VISIBLE);
                pointsAmountTextView.setText(String.valueOf(points.getPoints()));
            }

            // With three entries, only position 2 gets a visible close button wired to dismiss the
            // dialog; positions 0 and 1 hide it.
            boolean lastPosition = position == getCount() - 1;
            if(lastPosition){
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }else{
                close.setVisibility(View.INVISIBLE);
            }

        }
        // The page must be attached to the container here because the pager expects
        // instantiateItem to add its view; destroyItem undoes this.
        container.addView(itemView);

        return itemView;
    }

    /**
     * Tries the device language first and then falls back to English. On a German device, a map
     * with only an "en" entry yields that entry. A map with neither key, or no map at all, yields
     * an empty string, so callers never receive null.
     */
    @NonNull
    private String getLocalizedString(@Nullable Map<String, String> map) {
        String title;
        if(map == null){
            title = "";
        }else{
            final Resources resources = context.getResources();
            String currentLanguage = resources.getConfiguration().locale.getLanguage();
            title = map.get(currentLanguage);
            // The English lookup is skipped when English is already the device language, since it
            // would only repeat the first lookup.
            if(title == null && !currentLanguage.equals(Locale.ENGLISH.getLanguage())){
                title = map.get(Locale.ENGLISH.getLanguage());
            }
            if(title == null){
                title = "";
            }
        }
        return title;
    }

    /**
     * Maps the origin of the points to a format string and fills in the amount. The origin must
     * not be null, because a switch on a null string throws a NullPointerException.
     */
    @NonNull
    private String getDescription(@NonNull PointsEarned pointsEarned){
        int stringResource = -1;
        switch (pointsEarned.getOrigin()){
            case "prediction":
                stringResource = R.string.overlay_points_text_prediction;
                break;
            case "survey":
                stringResource = R.string.overlay_points_text_survey;
                break;
            case "quiz":
                stringResource = R.string.overlay_points_text_quiz;
                break;
            case "simplequiz":
                stringResource = R.string.overlay_points_text_simplequiz;
                break;
            case "campaign":
                stringResource = R.string.overlay_points_text_campaign;
                break;
            case "rating":
                stringResource = R.string.overlay_points_text_rating;
                break;
            case "badge":
                stringResource = R.string.overlay_points_text_badge;
                break;
            case "pledge":
                stringResource = R.string.overlay_points_text_pledge;
                break;
            case "man_of_the_match":
                stringResource = R.string.overlay_points_text_man_of_the_match;
                break;
            case "lineup_prediction":
                stringResource = R.string.overlay_points_text_lineup_prediction;
                break;
            case "line_up_prediction":
                stringResource = R.string.overlay_points_text_line_up_prediction;
                break;
            // Score predictions reuse the general prediction text.
            case "score_prediction":
                stringResource = R.string.overlay_points_text_prediction;
                break;
        }

        // -1 marks an origin with no matching case, which gives an empty description. Otherwise,
        // for origin "quiz" and 50 points, the quiz string is formatted with 50.
        return stringResource == -1 ? "" : String.format(context.getString(stringResource), pointsEarned.getPoints());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
