/*
 * Binds one feed module to a reused choices view holder. The constructor clears whatever a
 * previous binding left on the holder and tints it with the two colours the handler derives from
 * the position and the module's flag. Callers then fill the header, title, content and expiry
 * through the show and hide methods, and add answer buttons with getChoiceButton. That method
 * takes buttons from the holder's pool before creating new ones. Buttons only go back to the pool
 * through recycle, which also empties the container and cancels the image load.
 */
package com.torleren.viewmodels;

import android.content.Context;
import android.graphics.Color;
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
import com.torleren.viewholderhandler.ViewHolderBinderHandler;
import com.torleren.widget.RoundedCompoundButtonLayout;

import java.util.Date;
import java.util.LinkedList;

import static com.torleren.core.util.HandsomeProgrammerUtility.capitalizeEachWord;
import static com.torleren.core.util.HandsomeProgrammerUtility.dpToPx;
import static com.torleren.core.util.HandsomeProgrammerUtility.setRoundedButton;

public class GenericChoicesBinderViewModel<D extends Module> {

    /**
     * Adapter position; it is passed to the handler to pick the two colours below.
     */
    private int position;
    private int color;
    private int colorTheme;

    private FeedsAdapterHolders.GenericChoicesViewHolder vh;
    private D module;
    private Context context;

    private ViewHolderBinderHandler<FeedsAdapterHolders.GenericChoicesViewHolder, D> handler;

    public GenericChoicesBinderViewModel(
            @NonNull Context context,
            @NonNull ViewHolderBinderHandler<FeedsAdapterHolders.GenericChoicesViewHolder, D> handler,
            int position,
            @NonNull FeedsAdapterHolders.GenericChoicesViewHolder vh,
            @NonNull D module) {
        this.context = context;
        this.handler = handler;
        this.position = position;
        this.vh = vh;
        this.module = module;

        // getIsTorleRen may return null and is passed to the handler unchanged, so the handler
        // sees the raw flag.
        color = handler.getColor(position, module.getIsTorleRen());
        colorTheme = handler.getColorTheme(position, module.getIsTorleRen());

        // The holder is reused across rows, so visibility, alpha, margins and choices are reset
        // before this module's colours are applied.
        initDefaults();
        initColors(color, colorTheme);
    }

    public int getPosition() {
        return position;
    }

    public FeedsAdapterHolders.GenericChoicesViewHolder getViewHolder() {
        return vh;
    }

    public D getModule() {
        return module;
    }

    public int getColor() {
        return color;
    }

    public int getColorTheme() {
        return colorTheme;
    }

    /**
     * Puts the holder in the no-foreground state: icon shown, header fully opaque, foreground and
     * content hidden, body transparent. showForegroundImage and showModuleContent change these
     * later.
     */
    private void initDefaults() {
        vh.icon.setVisibility(View.VISIBLE);
        vh.header.setAlpha(1f);
        vh.foreground.setVisibility(View.GONE);
        vh.bodyContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        vh.content.setVisibility(View.GONE);

        // The 50dp top margin matches the no-image branch of showForegroundImage; an image sets it
        // to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.patternContainer.getLayoutParams();
        params.topMargin = dpToPx(50);
        vh.patternContainer.setLayoutParams(params);

        // to always remove choices
        if (vh.choicesContainer.getChildCount() > 0)
            vh.choicesContainer.removeAllViews();

        // Created on first bind so getChoiceButton and recycle can use both lists without null
        // checks; later binds keep the existing lists and the buttons pooled in them.
        if (vh.buttonsPool == null)
            vh.buttonsPool = new LinkedList<>();

        if (vh.buttons == null)
            vh.buttons = new LinkedList<>();
    }

    private void initColors(int color, int colorTheme) {
        vh.icon.setTextColor(colorTheme);
        vh.score.setTextColor(colorTheme);
        vh.headerText.setTextColor(colorTheme);
        handler.applyColorTintToViewBackground(vh.header, color);
        handler.applyColorTintToImageView(vh.pattern, color);
    }

    /**
     * Returns a pooled or new button to the unanswered state: original layout visible, result
     * layout hidden, both backgrounds rounded in the module colour, not marked correct, clickable
     * and enabled.
     */
    private void initButton(RoundedCompoundButtonLayout rcbl) {
        rcbl.setClickable(true);
        rcbl.getOriginalLayout().setVisibility(View.VISIBLE);
        rcbl.getResultLayout().setVisibility(View.GONE);
        rcbl.getOriginalLayout().setBackground(setRoundedButton(color));
        rcbl.getResultLayout().setBackground(setRoundedButton(color));
        rcbl.setTextColor(colorTheme);
        rcbl.isCorrect(false);
        rcbl.setEnabled(true);
    }

    public void showHeaderIcon(@StringRes int icon) {
        vh.icon.setText(icon);
    }

    public void showHeaderPoints(long points) {
        // points_amount is a format string, so points fills its placeholder before the score view
        // is shown.
        vh.score.setText(String.format(context.getString(R.string.points_amount), points));
        vh.score.setVisibility(View.VISIBLE);
    }

    public void hideHeaderPoints() {
        vh.score.setVisibility(View.GONE);
    }

    public void showHeaderTitle(String s) {
        // A null title is shown as empty text.
        if (s == null) s = "";
        vh.headerText.setText(s);
    }

    public void showHeaderTitleCamelCase(String s) {
        if (s == null) s = "";
        vh.headerText.setText(capitalizeEachWord(s));
    }

    public void showHeaderTitleCamelCase(@StringRes int resId) {
        vh.headerText.setText(capitalizeEachWord(context.getString(resId)));
    }

    public void hideForegroundImage() {
        showForegroundImage(null, false);
    }

    /**
     * A null url restores the no-image layout: 50dp margin and full header alpha. Any other url
     * shows the foreground, drops the margin to 0, darkens the header to black at half alpha, and
     * turns the header texts white on a white body. The null branch does not restore the header
     * text colours set by initColors.
     */
    public void showForegroundImage(String url, boolean isYoutube) {
        vh.header.setAlpha(.5f);
        if (url == null) {
            vh.foreground.setYoutubeEnabled(false);
            vh.foreground.setVisibility(View.GONE);

            vh.foregroundContainer.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.patternContainer.getLayoutParams();
            params.topMargin = dpToPx(50);
            vh.patternContainer.setLayoutParams(params);
            vh.header.setAlpha(1f);
        } else {
            // The two branches differ only in how the url is loaded: Glide with animation off for
            // images, or the foreground view's own load for YouTube.
            if (!isYoutube) {
                vh.foreground.setYoutubeEnabled(false);
                Glide.with(context).load(url).dontAnimate().into(vh.foreground);
                vh.foregroundContainer.setVisibility(View.VISIBLE);
                vh.foreground.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.patternContainer.getLayoutParams();
                params.topMargin = dpToPx(0);
                vh.patternContainer.setLayoutParams(params);
                handler.applyColorTintToViewBackground(vh.header, Color.BLACK);
                vh.header.setAlpha(.5f);
                vh.pattern.setColorFilter(Color.BLACK);
                vh.icon.setTextColor(Color.WHITE);
                vh.headerText.setTextColor(Color.WHITE);
                vh.score.setTextColor(Color.WHITE);

                vh.bodyContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
            } else {
                vh.foreground.load(url);
                vh.foregroundContainer.setVisibility(View.VISIBLE);
                vh.foreground.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.patternContainer.getLayoutParams();
                params.topMargin = dpToPx(0);
                vh.patternContainer.setLayoutParams(params);
                handler.applyColorTintToViewBackground(vh.header, Color.BLACK);
                vh.header.setAlpha(.5f);
                vh.pattern.setColorFilter(Color.BLACK);
                vh.icon.setTextColor(Color.WHITE);
                vh.headerText.setTextColor(Color.WHITE);
                vh.score.setTextColor(Color.WHITE);

                vh.bodyContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
        }
    }

    public void showModuleTitle() {
        String s = module.getTitle();
        if (s == null) s = "";
        vh.title.setText(s);
        vh.title.setVisibility(View.VISIBLE);
    }

    public void showModuleTitle(String s) {
        if (s == null) s = "";
        vh.title.setText(s);
        vh.title.setVisibility(View.VISIBLE);
    }

    /**
     * A null string leaves the content view as it was, which after initDefaults means hidden.
     */
    public void showModuleContent(String s) {
        if (s != null) {
            vh.content.setVisibility(View.VISIBLE);
            vh.content.setText(s);
        }
    }

    /**
     * An expired flag of true shows the fixed expired text. Otherwise getExpiresAt must be a
     * numeric string of seconds: "1500000000" becomes 1500000000000 ms. The handler turns now and
     * that date into HTML. Long.parseLong throws on null or non-numeric input.
     */
    public void showExpiry() {
        vh.expiry.setVisibility(View.VISIBLE);
        if (module.getExpired() != null && module.getExpired())
            vh.expiry.setText(context.getString(R.string.feed_module_expired));
        else {
            vh.expiry.setText(Html.fromHtml(handler.getExpiry(
                    new Date(),
                    new Date(Long.parseLong(module.getExpiresAt()) * 1000))));
        }
    }

    /**
     * Passing false does not force the not-expired text: it falls through to showExpiry(), which
     * still checks the module's own flag.
     */
    public void showExpiry(boolean isExpired) {
        vh.expiry.setVisibility(View.VISIBLE);
        if (isExpired) {
            vh.expiry.setText(context.getString(R.string.feed_module_expired));
        } else showExpiry();
    }

    public void hideExpiry() {
        vh.expiry.setVisibility(View.GONE);
    }

    public boolean isExpired() {
        // A null flag counts as not expired.
        return module.getExpired() != null && module.getExpired();
    }

    /**
     * Takes the first pooled button or creates a new one. It records the button as active, resets
     * it with initButton and appends it to the container. The caller then sets its text and
     * behaviour.
     */
    public RoundedCompoundButtonLayout getChoiceButton() {
        RoundedCompoundButtonLayout rcbl = null;
        if (vh.buttonsPool.size() > 0)
            rcbl = vh.buttonsPool.getFirst();

        if (rcbl == null) {
            rcbl = new RoundedCompoundButtonLayout(context);
        } else {
            vh.buttonsPool.removeFirst();
        }

        vh.buttons.add(rcbl);
        initButton(rcbl);
        vh.choicesContainer.addView(rcbl);

        return rcbl;
    }

    /**
     * Applies to every current child of the container, which are the buttons added since the last
     * reset.
     */
    public void setChoicesEnabled(boolean enabled) {
        for (int x = 0; x < vh.choicesContainer.getChildCount(); x++) {
            vh.choicesContainer.getChildAt(x).setEnabled(enabled);
        }
    }

    public boolean isTorleRen() {
        return module.getIsTorleRen() != null && module.getIsTorleRen();
    }

    /**
     * The flag lives on the view holder, and initDefaults does not reset it, so it carries over to
     * the next view model built for the same holder.
     */
    public boolean isSubmitted() {
        return vh.submitted;
    }

    public void setIsSubmitted(boolean submitted) {
        vh.submitted = submitted;
    }

    /**
     * Moves every active button to the pool and empties both the list and the container. The next
     * getChoiceButton calls reuse them in the order they were added.
     */
    public static void recycle(@NonNull FeedsAdapterHolders.GenericChoicesViewHolder vh) {
        Glide.clear(vh.foreground);
        for (RoundedCompoundButtonLayout b : vh.buttons)
            vh.buttonsPool.add(b);
        vh.buttons.clear();
        vh.choicesContainer.removeAllViews();
    }
}
