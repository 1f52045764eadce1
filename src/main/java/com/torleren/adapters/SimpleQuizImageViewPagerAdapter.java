/*
 * Gives a ViewPager one cropped image page per quiz choice. Each picture is loaded with Glide, and
 * the ImageView itself serves as the page key.
 */
package com.torleren.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torleren.core.model.feeds.SimpleQuizChoice;

import java.util.List;

/**
 * One page a choice of a simple quiz, showing the choice's picture.
 */
public class SimpleQuizImageViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<SimpleQuizChoice> choices;

    public SimpleQuizImageViewPagerAdapter(Context context, List<SimpleQuizChoice> choices) {
        this.context = context;
        this.choices = choices;
    }

    @Override
    public int getCount() {
        // A null choice list counts as empty, so the pager shows no pages instead of failing.
        return choices == null ? 0 : choices.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the image asynchronously and sets it when it is ready, so the page can be
        // added and shown before its picture arrives.
        Glide.with(context).load(choices.get(position).getImage()).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
