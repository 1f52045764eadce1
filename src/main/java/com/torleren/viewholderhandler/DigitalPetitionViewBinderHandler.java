/*
 * Binds a digital petition card directly onto its dedicated view holder rather than through a
 * generic view model. It fills in the club, colors, images, title, club name and a formatted
 * supporter count, then picks the minimized or maximized layout. The minimized state has two
 * sources: the module's own flag and an id stored through PetitionMinimizeProvider. Tapping
 * minimize updates both, so a later bind still shows the card minimized. Both action buttons open
 * the petition detail activity with the module as an extra, and recycling clears pending Glide
 * loads on the two image views.
 */
package com.torleren.viewholderhandler;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.adapters.FeedsAdapterHolders;
import com.torleren.core.model.User;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.persistence.PetitionMinimizeProvider;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DigitalPetitionViewBinderHandler
        extends ViewHolderBinderHandler<FeedsAdapterHolders.DigitalPetitionViewHolder, DigitalPetition> {

    private static final String TAG = "DigitalPetitionViewBinderHandler";

    public DigitalPetitionViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        super(adapter, fragment);
    }

    @Override
    public void bind(final int position, final FeedsAdapterHolders.DigitalPetitionViewHolder vh, final DigitalPetition module) {
        Log.i(TAG, "#bind(position: "+position+")");
        // A module without a club is changed to take the user's current club. Later binds then
        // reuse that club, and the color, logo and name reads below have a club to work with.
        if (module.getClub() == null) {
            final User user = adapter.getCurrentUser();
            module.setClub(user.getCurrentClub());
        }
        // parseColor throws IllegalArgumentException if the club's color string is not in a format
        // it accepts.
        final int bgColor = Color.parseColor(module.getClub().getBackgroundColor2());
        final int textColor = Color.WHITE;
        final long minimizedPetitionId = PetitionMinimizeProvider.getInstance(context).get();
        final boolean isPetitionMinimized = module.getId().equals(minimizedPetitionId);
        // Minimized wins. The card is maximized only when its id differs from the stored one and
        // its own flag says maximized.
        if (isPetitionMinimized || !module.isMaximized()) {
            vh.maximizedView.setVisibility(View.GONE);
            vh.minimizedView.setVisibility(View.VISIBLE);
        } else {
            vh.maximizedView.setVisibility(View.VISIBLE);
            vh.minimizedView.setVisibility(View.GONE);
        }
        vh.minimizedView.setBackgroundColor(bgColor);
        Glide.with(context).load(module.getBackgroundImage()).dontAnimate().into(vh.digitalPetitionImage);
        vh.digitalPetitionImageFilter.setBackgroundColor(bgColor);
        vh.petitionTitle.setTextColor(textColor);
        vh.petitionTitle.setText(module.getTitle());
        vh.petitionTitleMin.setTextColor(textColor);
        vh.petitionTitleMin.setText(module.getTitle());
        Glide.with(context).load(module.getClub().getLogo()).dontAnimate().into(vh.clubLogo);
        vh.clubName.setTextColor(textColor);
        vh.clubName.setText(module.getClub().getName());
        // The pattern groups digits by three, and the separator is replaced with a space, so
        // 1234567 signatures display as "1 234 567".
        final DecimalFormat formatter = new DecimalFormat("#,###,###");
        final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(dfs);
        vh.petitionCount.setTextColor(textColor);
        vh.petitionCount.setText(String.format(context.getString(R.string.digital_petition_supporters_count), formatter.format(module.getSignatureNumber())));
        vh.minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.maximizedView.setVisibility(View.GONE);
                vh.minimizedView.setVisibility(View.VISIBLE);
                module.setIsMaximized(false);
                // Saving the id is what keeps this petition minimized when the holder is bound
                // again, since bind reads the stored id back.
                PetitionMinimizeProvider.getInstance(context).save(module.getId());
            }
        });
        vh.petitionAccessButton.setTextColor(textColor);
        vh.petitionAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, DigitalPetitionActivity.class);
                intent.putExtra(DigitalPetition.class.getName(), module);
                context.startActivity(intent);
            }
        });
        vh.petitionMoreButton.setTextColor(textColor);
        vh.petitionMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, DigitalPetitionActivity.class);
                intent.putExtra(DigitalPetition.class.getName(), module);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onRecycle(FeedsAdapterHolders.DigitalPetitionViewHolder vh) {
        // Glide.clear stops pending loads, so a recycled holder does not later receive the
        // previous petition's images.
        super.onRecycle(vh);
        Glide.clear(vh.digitalPetitionImage);
        Glide.clear(vh.clubLogo);
    }
}
