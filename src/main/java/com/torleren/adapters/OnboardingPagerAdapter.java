/*
 * Feeds a ViewPager one inflated page per OnboardingItem, in list order. Each page view is also
 * the key that instantiateItem returns, so isViewFromObject is a plain identity check and
 * destroyItem removes that same view. An item's title and message become strings when the item is
 * built, while its pictures stay drawable ids until a page is shown.
 */
package com.torleren.adapters;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torleren.R;

import java.util.List;

/**
 * The onboarding pages: each shows an icon, a title, a message and a picture.
 */
public class OnboardingPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<OnboardingItem> items;

    public OnboardingPagerAdapter(Context context, List<OnboardingItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * True only for the final index. With an empty list the target is -1, so no position matches.
     */
    public boolean isLastPosition(int position) {
        return position == items.size() - 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OnboardingItem item = items.get(position);
        // Inflating with attachToRoot false gives the page the container's layout params, but the
        // page is only added by addView below, after its views are filled.
        View page = LayoutInflater.from(context).inflate(R.layout.listitem_onboarding, container, false);
        ((ImageView) page.findViewById(R.id.onboarding_icon)).setImageResource(item.icon);
        ((TextView) page.findViewById(R.id.onboarding_title)).setText(item.title);
        ((TextView) page.findViewById(R.id.onboarding_message)).setText(item.message);
        ((ImageView) page.findViewById(R.id.onboarding_image)).setImageResource(item.image);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public static class OnboardingItem {
        private final int icon;
        private final String title;
        private final String message;
        private final int image;

        public OnboardingItem(Context context, @DrawableRes int icon, @StringRes int title, @StringRes int message, @DrawableRes int image) {
            this.icon = icon;
            // Titles and messages are looked up once here with the given context, so later
            // resource changes do not alter an item that is already built.
            this.title = context.getString(title);
            this.message = context.getString(message);
            this.image = image;
        }
    }
}
