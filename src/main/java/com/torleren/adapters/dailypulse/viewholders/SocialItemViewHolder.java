/*
 * Binds posts from three social networks to one shared card layout, with optional text, a post
 * image and three network labels of which one is shown. The generic base holds the shared views.
 * It hides the text for blank input and swaps in a default image when there is no picture. Each
 * nested subclass reads its own item type from the adapter, picks the image source and makes its
 * network label visible. Each subclass also builds a view Intent for a club's account, preferring
 * the network's app when its package is installed and otherwise formatting a web link from a
 * string resource.
 */
package com.torleren.adapters.dailypulse.viewholders;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapterInterface;
import com.torleren.core.model.socialfeeds.FacebookFeedItem;
import com.torleren.core.model.socialfeeds.InstagramFeedItem;
import com.torleren.core.model.socialfeeds.TwitterFeedItem;
import com.torleren.core.model.socialfeeds.TwitterFeedMedia;

import java.util.List;

/**
 * T is the type of image source each network passes to displayPostImage: a media list for Twitter
 * and a string for the others.
 */
public abstract class SocialItemViewHolder<T> extends DailyPulseViewHolder {

    /**
     * Holds the same view Context the base class stores, used by subclasses for Glide calls and
     * resource lookups.
     */
    public Context context;
    public ImageView postImage;
    public TextView text;
    public TextView facebook;
    public TextView twitter;
    public TextView instagram;

    public SocialItemViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView) {
        super(adapter, itemView);

        this.context = itemView.getContext();
        this.postImage = (ImageView) itemView.findViewById(R.id.post_image);
        this.text = (TextView) itemView.findViewById(R.id.text);
        this.facebook = (TextView) itemView.findViewById(R.id.facebook);
        this.twitter = (TextView) itemView.findViewById(R.id.twitter);
        this.instagram = (TextView) itemView.findViewById(R.id.instagram);
        // All three labels start INVISIBLE, which keeps their layout space; each bind then makes
        // exactly one of them visible.
        this.facebook.setVisibility(View.INVISIBLE);
        this.twitter.setVisibility(View.INVISIBLE);
        this.instagram.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRecycle() {
        Glide.clear(this.postImage);
    }

    public void setText(String text) {
        // Whitespace-only text counts as blank, so "  " hides the view with GONE; a later
        // non-blank bind must set VISIBLE again because rows are reused.
        if(text == null || text.trim().isEmpty()) {
            this.text.setVisibility(View.GONE);
        } else {
            this.text.setVisibility(View.VISIBLE);
            this.text.setText(text);
        }
    }

    public TextView getText() {
        return this.text;
    }

    public abstract void displayPostImage(@NonNull T postImageSource);

    public abstract Intent getOnClickIntent(String clubSocialId);

    /**
     * Only replaces the drawable with the default picture and leaves the view's visibility
     * unchanged.
     */
    public void hidePostImage() {
        this.postImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.daily_pulse_default));
    }

    public static class TwitterPostViewHolder extends SocialItemViewHolder<List<TwitterFeedMedia>> {

        public TwitterPostViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView) {
            super(adapter, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            TwitterFeedItem item = (TwitterFeedItem) getAdapter().getItem(position);

            setText(item.getText());
            // These three checks make get(0) in displayPostImage safe: a null entity set, a null
            // media list or an empty list falls back to hidePostImage.
            if(item.getExtendedEntities() != null
                    && item.getExtendedEntities().getMedia() != null
                    && item.getExtendedEntities().getMedia().size() > 0) {
                displayPostImage(item.getExtendedEntities().getMedia());
            } else {
                hidePostImage();
            }

            this.facebook.setVisibility(View.INVISIBLE);
            this.twitter.setVisibility(View.VISIBLE);
            this.instagram.setVisibility(View.INVISIBLE);
        }

        @Override
        public void displayPostImage(@NonNull List<TwitterFeedMedia> postImageSource) {
            // Only the first media entry is shown; if it or its URL is null, the image view is
            // removed with GONE rather than showing the default.
            if(postImageSource.get(0) != null && postImageSource.get(0).getMediaUrl() != null) {
                this.postImage.setVisibility(View.VISIBLE);
                Glide
                        .with(context)
                        .load(postImageSource.get(0).getMediaUrl())
                        .placeholder(R.color.colorEmptyImage)
                        .dontAnimate()
                        .into(this.postImage);
            } else {
                this.postImage.setVisibility(View.GONE);
            }
        }

        @Override
        public Intent getOnClickIntent(String clubSocialId) {
            Uri uri;
            try {
                // getApplicationInfo throws NameNotFoundException when the package is not
                // installed, which selects the web-link branch; flag 0 asks for no extra metadata.
                this.context.getPackageManager().getApplicationInfo("com.twitter.android", 0);
                uri = Uri.parse("twitter://user?screen_name=" + clubSocialId);
            } catch (PackageManager.NameNotFoundException e) {
                // The string resource is used as a format pattern with the club id as its single
                // argument.
                uri = Uri.parse(String.format(this.context.getString(R.string.twitter_user_link), clubSocialId));
            }
            return new Intent(Intent.ACTION_VIEW, uri);
        }
    }

    public static class FacebookPostViewHolder extends SocialItemViewHolder<String> {

        public FacebookPostViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView) {
            super(adapter, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            FacebookFeedItem item = (FacebookFeedItem) getAdapter().getItem(position);

            setText(item.getMessage());
            // Any non-null object id leads to an image load; only a null id gets the default
            // picture.
            if(item.getObjectId() != null) {
                displayPostImage(item.getObjectId());
            } else {
                hidePostImage();
            }

            this.facebook.setVisibility(View.VISIBLE);
            this.twitter.setVisibility(View.INVISIBLE);
            this.instagram.setVisibility(View.INVISIBLE);
        }

        @Override
        public void displayPostImage(@NonNull String postImageSource) {

            // The object id is substituted into the fb_feed_picture_url resource pattern to form
            // the image URL.
            String fbGraphUrl = String.format(context.getString(R.string.fb_feed_picture_url), postImageSource);

            this.postImage.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(fbGraphUrl)
                    .placeholder(R.color.colorEmptyImage)
                    .dontAnimate()
                    .into(this.postImage);
        }

        @Override
        public Intent getOnClickIntent(String clubSocialId) {
            Uri uri;
            try {
                // Same installed-app check as the Twitter holder, choosing an app-scheme page URI
                // when the package is found.
                this.context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                uri = Uri.parse("fb://page/" + clubSocialId);
            } catch (PackageManager.NameNotFoundException e) {
                uri = Uri.parse(String.format(this.context.getString(R.string.fb_link), clubSocialId));
            }
            return new Intent(Intent.ACTION_VIEW, uri);
        }
    }

    public static class InstagramPostViewHolder extends SocialItemViewHolder<String> {

        public InstagramPostViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView) {
            super(adapter, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            InstagramFeedItem item = (InstagramFeedItem) getAdapter().getItem(position);

            // A missing caption is passed on as null, so setText hides the text view.
            if(item.getCaption() != null) {
                setText(item.getCaption().getText());
            } else {
                setText(null);
            }

            // Only the low-resolution image URL is used; a null at any step of the chain shows the
            // default picture instead.
            if(item.getImages() != null && item.getImages().getLowResolution() != null
                    && item.getImages().getLowResolution().getUrl() != null) {
                displayPostImage(item.getImages().getLowResolution().getUrl());
            } else {
                hidePostImage();
            }

            this.facebook.setVisibility(View.INVISIBLE);
            this.twitter.setVisibility(View.INVISIBLE);
            this.instagram.setVisibility(View.VISIBLE);
        }

        @Override
        public void displayPostImage(@NonNull String source) {
            this.postImage.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(source)
                    .placeholder(R.color.colorEmptyImage)
                    .dontAnimate()
                    .into(this.postImage);
        }

        @Override
        public Intent getOnClickIntent(String clubSocialId) {
            Uri uri;
            try {
                // Unlike the other two holders, the installed-app branch still uses an http URI,
                // with the _u path segment, rather than an app scheme.
                this.context.getPackageManager().getApplicationInfo("com.instagram.android", 0);
                uri = Uri.parse("http://instagram.com/_u/" + clubSocialId);
            } catch (PackageManager.NameNotFoundException e) {
                uri = Uri.parse(String.format(this.context.getString(R.string.instagram_link), clubSocialId));
            }
            return new Intent(Intent.ACTION_VIEW, uri);
        }
    }
}
