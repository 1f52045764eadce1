/*
 * Shows one badge in a modal, untitled dialog with a transparent background. The title and
 * description are picked from per-language maps by the device language, with an English fallback,
 * and the icon is loaded with Glide only for earned badges. The static helpers wrap construction
 * and a null-safe close. Back presses and outside touches are ignored, so the close button is the
 * only way out.
 */
package com.torleren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.Badge;

import java.util.Locale;
import java.util.Map;

public class BadgeDialog extends Dialog {

    private static final String TAG = "BadgeDialog";

    /**
     * The constructor builds the whole view, so the returned dialog is already filled in and
     * visible.
     */
    public static BadgeDialog show(@NonNull Context context, @NonNull Badge badge) {
        BadgeDialog dialog = new BadgeDialog(context, badge);
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing when the dialog is null or already hidden.
     */
    public static void dismiss(BadgeDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public BadgeDialog(Context context, @NonNull Badge badge) {
        super(context);
        // The title feature must be turned off before setContentView; Android throws if a window
        // feature is requested after content was added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_display_badge_individual);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);

        final TextView badgeLabel = (TextView) findViewById(R.id.badgeTitle);
        final ImageView badgeImage = (ImageView) findViewById(R.id.badge_image);
        final TextView badgeDescription = (TextView) findViewById(R.id.badge_description);
        final ImageButton dialogClose = (ImageButton) findViewById(R.id.close_button);

        badgeLabel.setText(getLocalizedString(badge.getTitles()));
        badgeDescription.setText(getLocalizedString(badge.getDescriptions()));

        // Unearned badges get no image load, so the image view keeps whatever the layout defines.
        if (badge.getEarned()) {
            Glide.with(context)
                    .load(badge.getIcon())
                    .placeholder(null) // TODO: set a placeholder
                    .error(null) // TODO: set a error drawable
                    .into(badgeImage);
        }

        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "clicked");
                dismiss();
            }
        });

    }

    // swallowed back pressed event
    @Override
    public void onBackPressed() {

    }

    @NonNull
    private String getLocalizedString(@Nullable Map<String, String> localizedStrings) {
        String localizedString;
        if (localizedStrings == null) {
            localizedString = "";
        } else {
            String lang = getContext().getResources().getConfiguration().locale.getLanguage();
            localizedString = localizedStrings.get(lang);
            // Skips the second lookup when the device is already English, since it would repeat
            // the first.
            if (localizedString == null && !lang.equals(Locale.ENGLISH.getLanguage())) {
                localizedString = localizedStrings.get(Locale.ENGLISH.getLanguage());
            }

            if (localizedString == null) {
                localizedString = "";
            }
        }
        return localizedString;
    }
}
