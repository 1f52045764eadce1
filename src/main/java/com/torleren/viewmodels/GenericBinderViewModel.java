/*
 * Wraps one generic feed card for a single bind: the view holder, its module and its position. It
 * exposes show/hide methods for the header, foreground image, title, content, expiry, button and
 * link. The constructor asks the binder handler for the card's background color and text theme,
 * resets the holder to its defaults, and then applies those colors, so callers only switch on the
 * parts they need. Showing a non-null foreground image overrides the theme with a black,
 * half-transparent header and white text. The static recycle method cancels image loads on a
 * holder that is being reused.
 */
package com.torleren.viewmodels;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.FeedsAdapterHolders;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.viewholderhandler.ViewHolderBinderHandler;

import java.util.Date;

public class GenericBinderViewModel<D extends Module> {
    /**
     * color and colorTheme are computed once in the constructor and are not changed afterwards.
     */
    private int position, bgColor, color, colorTheme;
    private FeedsAdapterHolders.GenericViewHolder vh;
    private D module;
    private Context context;
    /**
     * Supplies the color rules, the drawable tinting and the expiry formatting used here.
     */
    private ViewHolderBinderHandler<FeedsAdapterHolders.GenericViewHolder, D> handler;

    public GenericBinderViewModel(@NonNull Context context,
                                  @NonNull ViewHolderBinderHandler<FeedsAdapterHolders.GenericViewHolder, D> handler,
                                  int position,
                                  @NonNull FeedsAdapterHolders.GenericViewHolder vh,
                                  @NonNull D module) {

        this.context = context;
        this.handler = handler;
        this.position = position;
        this.vh = vh;
        this.module = module;

        // getIsTorleRen() is unboxed here, so it must be non-null. isTorleRen() instead treats
        // null as false.
        this.color = handler.getColor(position, module.getIsTorleRen());
        this.colorTheme = handler.getColorTheme(position, module.getIsTorleRen());

        // Defaults must come first because holders are reused. Visibility, alpha, margin and body
        // background left by an earlier card are reset before this card's colors are applied.
        initDefaults();
        initColors(this.color, this.colorTheme);
    }

    public int getPosition() {
        return position;
    }

    public FeedsAdapterHolders.GenericViewHolder getViewHolder() {
        return vh;
    }

    public D getModule() {
        return module;
    }

    /**
     * Get this module background color
     */
    public int getColor() {
        return color;
    }

    /**
     * Get this module color theme
     */
    public int getColorTheme() {
        return colorTheme;
    }

    /**
     * This method sets the initial and default UI properties of the view
     * before doing the customization of the view.
     */
    private void initDefaults() {
        vh.header.setAlpha(1f);
        vh.foreground.setVisibility(View.GONE);
        vh.foregroundSquare.setVisibility(View.GONE);
        vh.bodyContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        vh.content.setVisibility(View.GONE);
        RelativeLayout.LayoutParams patternLp = (RelativeLayout.LayoutParams) vh.patternContainer.getLayoutParams();
        // The 50dp top margin is the no-image layout. showForegroundImage sets it to 0 when an
        // image is shown and back to 50 when the url is null.
        patternLp.topMargin = HandsomeProgrammerUtility.dpToPx(50);
        vh.patternContainer.setLayoutParams(patternLp);
        vh.link.setVisibility(View.GONE);
    }

    /**
     * When the background color is changed, the text, patterns and other components will be changed as well.
     */
    private void initColors(int bg, int theme) {
        // The theme color goes to the header icons, score, header text and button text. The
        // background color tints the header background and the pattern image, and it becomes a new
        // rounded button background.
        vh.icon.setTextColor(theme);
        vh.iconImage.setColorFilter(theme);
        vh.score.setTextColor(theme);
        vh.headerText.setTextColor(theme);

        this.handler.applyColorTintToViewBackground(vh.header, bg);
        this.handler.applyColorTintToImageView(vh.pattern, bg);

        vh.button.setBackground(HandsomeProgrammerUtility.setRoundedButton(bg));
        vh.button.setTextColor(theme);
    }

    public void showHeaderIcon(@StringRes int resId) {
        vh.icon.setText(resId);
        // The text icon and the image icon share one slot, so showing either one hides the other.
        vh.icon.setVisibility(View.VISIBLE);
        vh.iconImage.setVisibility(View.GONE);
    }

    public void showHeaderIconDrawable(@DrawableRes int resId) {
        vh.iconImage.setImageDrawable(ContextCompat.getDrawable(context, resId));
        vh.iconImage.setVisibility(View.VISIBLE);
        vh.icon.setVisibility(View.GONE);
    }

    public void showHeaderPoints(long points) {
        // Fills the points_amount string resource with the long points value.
        vh.score.setText(String.format(context.getString(R.string.points_amount), points));
        vh.score.setVisibility(View.VISIBLE);
    }

    public void hideHeaderPoints() {
        vh.score.setVisibility(View.GONE);
    }

    public void showHeaderTitle(String title) {
        title = title == null ? "" : title;

        vh.headerText.setText(title);
    }

    public void showHeaderTitleCamelCase(String title) {
        title = title == null ? "" : title;

        vh.headerText.setText(HandsomeProgrammerUtility.capitalizeEachWord(title));

    }

    public void showHeaderTitleCamelCase(@StringRes int resId) {
        vh.headerText.setText(HandsomeProgrammerUtility.capitalizeEachWord(context.getString(resId)));
    }

    public void hideForegroundImage() {
        // A null url takes the no-image branch of showForegroundImage.
        this.showForegroundImage(null, false, false);
    }

    public void showForegroundImage(String url, boolean isYouTube) {
        this.showForegroundImage(url, isYouTube, false);
    }

    public void showForegroundImage(String url, boolean isYouTube, boolean isSquare) {
        vh.header.setAlpha(ViewHolderBinderHandler.HEADER_ALPHA);

        // No image: hides the foreground views and restores the 50dp pattern margin and full
        // header opacity. This branch does not touch the header tint or the text colors.
        if(url == null) {
            vh.foreground.setYoutubeEnabled(false);
            vh.foreground.setVisibility(View.GONE);
            vh.foregroundContainer.setVisibility(View.GONE);

            RelativeLayout.LayoutParams patternLp = (RelativeLayout.LayoutParams) vh.patternContainer.getLayoutParams();
            patternLp.topMargin = HandsomeProgrammerUtility.dpToPx(50);
            vh.patternContainer.setLayoutParams(patternLp);

            vh.header.setAlpha(1f);
        }
        else if(!isYouTube) {
            // Square images go to their own view without center cropping, and the wide foreground
            // view is not touched.
            if(isSquare) {
                Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .into(vh.foregroundSquare);

                vh.foregroundSquare.setVisibility(View.VISIBLE);
            }
            else {
                // YouTube mode is turned off before Glide loads a still image into the same view
                // that the YouTube branch uses.
                vh.foreground.setYoutubeEnabled(false);

                Glide.with(context)
                        .load(url)
                        .centerCrop()
                        .dontAnimate()
                        .into(vh.foreground);

                vh.foreground.setVisibility(View.VISIBLE);
            }

            vh.foregroundContainer.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams patternLp = (RelativeLayout.LayoutParams) vh.patternContainer.getLayoutParams();
            // With an image, the pattern moves up to the top edge. The header switches to black at
            // HEADER_ALPHA with white icons and text, overriding the colors set by initColors.
            patternLp.topMargin = HandsomeProgrammerUtility.dpToPx(0);
            vh.patternContainer.setLayoutParams(patternLp);

            this.handler.applyColorTintToViewBackground(vh.header, Color.BLACK);

            vh.header.setAlpha(ViewHolderBinderHandler.HEADER_ALPHA);
            vh.pattern.setColorFilter(Color.BLACK);

            vh.iconImage.setColorFilter(Color.WHITE);
            vh.icon.setTextColor(Color.WHITE);
            vh.headerText.setTextColor(Color.WHITE);
            vh.score.setTextColor(Color.WHITE);

            // The body turns white in place of the transparent default from initDefaults.
            vh.bodyContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }
        else {
            // YouTube urls go to the foreground view's own load method instead of Glide. The
            // styling that follows matches the still-image branch.
            vh.foreground.load(url);
            vh.foregroundContainer.setVisibility(View.VISIBLE);
            vh.foreground.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams patternLp = (RelativeLayout.LayoutParams) vh.patternContainer.getLayoutParams();
            patternLp.topMargin = HandsomeProgrammerUtility.dpToPx(0);
            vh.patternContainer.setLayoutParams(patternLp);

            this.handler.applyColorTintToViewBackground(vh.header, Color.BLACK);

            vh.header.setAlpha(ViewHolderBinderHandler.HEADER_ALPHA);
            vh.pattern.setColorFilter(Color.BLACK);

            vh.iconImage.setColorFilter(Color.WHITE);
            vh.icon.setTextColor(Color.WHITE);
            vh.headerText.setTextColor(Color.WHITE);
            vh.score.setTextColor(Color.WHITE);

            vh.bodyContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }
    }

    public void showSquareForegroundImage(String url) {
        this.showForegroundImage(url, false, true);
    }

    public void showModuleTitle() {
        // Uses the textPrimary color resource when no color is given.
        this.showModuleTitle(ContextCompat.getColor(context, R.color.textPrimary));
    }

    public void showModuleTitle(@ColorInt int color) {
        // A null module title is shown as empty text.
        String title = module.getTitle() == null ? "" : module.getTitle();

        vh.title.setText(title);
        vh.title.setTextColor(color);
        vh.title.setVisibility(View.VISIBLE);
    }

    public void showModuleTitle(String title) {
        this.showModuleTitle(title, ContextCompat.getColor(context, R.color.textPrimary));
    }

    public void showModuleTitle(String title, @ColorInt int color) {
        title = title == null ? "" : title;

        vh.title.setText(title);
        vh.title.setTextColor(color);
        vh.title.setVisibility(View.VISIBLE);
    }

    public void showModuleContent(String content) {
        // Null content leaves the content view as it is, which after initDefaults means hidden.
        if(content != null) {
            vh.content.setVisibility(View.VISIBLE);
            vh.content.setText(content);
        }
    }

    public void showExpiry() {
        vh.expiry.setVisibility(View.VISIBLE);

        // A null expired flag counts as not expired.
        if(module.getExpired() != null && module.getExpired()) {
            vh.expiry.setText(context.getString(R.string.feed_module_expired));
        }
        else {
            // getExpiresAt is parsed as seconds and multiplied by 1000 for Date's milliseconds, so
            // "60" gives 60000 ms. Long.parseLong throws NumberFormatException when the string is
            // null or not a number.
            vh.expiry.setText(Html.fromHtml(this.handler.getExpiry(
                    new Date(), new Date(Long.parseLong(module.getExpiresAt()) * 1000L))));
        }
    }

    public void showExpiry(boolean isExpired) {
        vh.expiry.setVisibility(View.VISIBLE);

        if(isExpired) {
            vh.expiry.setText(context.getString(R.string.feed_module_expired));
        }
        else {
            // When not forced to expired, this falls back to the module's own flag and expiry
            // time, so a module flagged as expired still shows the expired text.
            showExpiry();
        }
    }

    public void hideExpiry() {
        vh.expiry.setVisibility(View.GONE);
    }

    public boolean isExpired() {
        // A null flag counts as not expired, the same as in showExpiry.
        return module.getExpired() != null && module.getExpired();
    }

    /**
     * Overrides the button background and text colors.
     */
    public void setButtonColor(@ColorInt int bg, @ColorInt int textColor) {
        // Replaces the button colors that the constructor set from the handler's color and theme.
        vh.button.setBackground(HandsomeProgrammerUtility.setRoundedButton(bg));
        vh.button.setTextColor(textColor);
    }

    public void showButton(String title, @NonNull View.OnClickListener listener) {
        vh.button.setEnabled(true);
        vh.button.setText(title);
        vh.button.setOnClickListener(listener);
        vh.button.setVisibility(View.VISIBLE);
        // The caret is cleared on each call. The arrow variants call this first and only then turn
        // the caret on, so that order must be kept.
        vh.button.setDrawCaret(false);
    }

    public void showButton(@StringRes int id, @NonNull View.OnClickListener listener) {
        vh.button.setEnabled(true);
        vh.button.setText(id);
        vh.button.setOnClickListener(listener);
        vh.button.setVisibility(View.VISIBLE);
        vh.button.setDrawCaret(false);
    }

    public void showButtonArrow(String title, @NonNull View.OnClickListener listener) {
        showButton(title, listener);
        vh.button.setDrawCaret(true);
    }

    public void showButtonArrow(@StringRes int id, @NonNull View.OnClickListener listener) {
        showButton(id, listener);
        vh.button.setDrawCaret(true);
    }

    public void hideButton() {
        // The button is disabled as well as hidden; showButton enables it again.
        vh.button.setEnabled(false);
        vh.button.setVisibility(View.GONE);
    }

    public void showLink(@StringRes int id, @NonNull View.OnClickListener listener) {
        // initDefaults hides the link, and this method is what shows it.
        vh.link.setEnabled(true);
        vh.link.setText(id);
        vh.link.setOnClickListener(listener);
        vh.link.setVisibility(View.VISIBLE);
    }

    /**
     * Checks whether this module is flagged as a TorleRen module
     */
    public boolean isTorleRen() {
        return module.getIsTorleRen() != null && module.getIsTorleRen();
    }


    public static void recycle(@NonNull FeedsAdapterHolders.GenericViewHolder vh) {
        // Cancels pending Glide loads for both foreground views and releases their images, so a
        // reused holder does not show an image requested for an earlier card.
        Glide.clear(vh.foreground);

        Glide.clear(vh.foregroundSquare);
    }
}
