/*
 * Binds an Article item to a card with a header image, a title and a module-name label, in two
 * variants that differ only in how the label is coloured. The shared constructor looks up the
 * three views once. onBindViewHolder fetches the item from the adapter by position and casts it to
 * Article. onRecycle cancels the image load. SmallArticleViewHolder colours the label text, while
 * BigArticleViewHolder gives the label a rounded background in the module colour.
 */
package com.torleren.adapters.dailypulse.viewholders;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.dailypulse.DailyPulseRecyclerAdapterInterface;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.util.HandsomeProgrammerUtility;

public abstract class ArticleViewHolder extends DailyPulseViewHolder {

    public ImageView headerImage;
    public TextView articleTitle;
    public TextView articleType;

    public ArticleViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView) {
        super(adapter, itemView);

        this.headerImage = (ImageView) itemView.findViewById(R.id.header_image);
        this.articleTitle = (TextView) itemView.findViewById(R.id.article_title);
        this.articleType = (TextView) itemView.findViewById(R.id.article_type);
    }

    @Override
    public void onRecycle() {
        // Cancels any pending Glide request for the header, so a reused view does not later
        // receive the previous article's image.
        Glide.clear(this.headerImage);
    }

    @Override
    public void onBindViewHolder(int position) {
        // The cast throws ClassCastException if the adapter holds a different item type at this
        // position.
        Article item = (Article) getAdapter().getItem(position);

        this.articleType.setText(item.getModuleName());
        this.articleTitle.setText(item.getTitle());
        // While loading, the view shows the empty-image colour, and a failed load shows the
        // default drawable; dontAnimate skips Glide's transition.
        Glide
                .with(getContext())
                .load(item.getImage())
                .error(R.drawable.daily_pulse_default)
                .placeholder(R.color.colorEmptyImage)
                .dontAnimate()
                .into(this.headerImage);
    }

    public static class SmallArticleViewHolder extends ArticleViewHolder {

        public SmallArticleViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView, @Nullable Integer moduleColor) {
            super(adapter, itemView);

            // A null module colour falls back to the dailyPulseArticleHeader colour resource; it
            // is applied once here because binding never changes it.
            moduleColor = moduleColor == null ? ContextCompat.getColor(getContext(), R.color.dailyPulseArticleHeader) : moduleColor;
            this.articleType.setTextColor(moduleColor);
            this.articleType.setEnabled(false);
        }
    }

    public static class BigArticleViewHolder extends ArticleViewHolder {

        public BigArticleViewHolder(DailyPulseRecyclerAdapterInterface adapter, View itemView, @Nullable Integer moduleColor) {
            super(adapter, itemView);

            moduleColor = moduleColor == null ? ContextCompat.getColor(getContext(), R.color.dailyPulseArticleHeader) : moduleColor;
            this.articleType.setBackground(HandsomeProgrammerUtility.setRoundedDrawable(moduleColor));
            this.articleType.setEnabled(false);
        }
    }
}
