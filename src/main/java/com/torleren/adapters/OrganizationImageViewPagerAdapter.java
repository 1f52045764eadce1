/*
 * Supplies one ViewPager page per organization choice. Each page is a horizontally centered
 * vertical LinearLayout holding a fixed-height ImageView, and Glide loads the organization picture
 * into it. organizationImageView keeps the image view of each live page so its Glide request is
 * cleared when the page is rebuilt or destroyed.
 */
package com.torleren.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.feeds.LineUpPredictionOrganization;

import java.util.LinkedList;
import java.util.List;

public class OrganizationImageViewPagerAdapter extends PagerAdapter{

    private Context context;
    private List<LineUpPredictionOrganization> choices;
    private ImageView[] organizationImageView;

    public OrganizationImageViewPagerAdapter(Context context, List<LineUpPredictionOrganization> choices) {
        this.context = context;
        // A null list becomes an empty one, giving an adapter with zero pages rather than failing
        // here.
        this.choices = choices==null? new LinkedList<LineUpPredictionOrganization>() : choices;
        // One image slot per choice, sized once at construction.
        organizationImageView = new ImageView[this.choices.size()];
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Clears any request left on an earlier view in this slot before replacing it.
        if(organizationImageView[position] != null) {
            Glide.clear(organizationImageView[position]);
            organizationImageView[position] = null;
        }

        organizationImageView[position] = new ImageView(context);
        // Height is fixed by a dimension resource; width wraps, and with adjustViewBounds the view
        // takes the image's aspect ratio.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) context.getResources().getDimension(R.dimen.feeds_line_up_prediction_organization_height));
        organizationImageView[position].setLayoutParams(imageParams);
        organizationImageView[position].setAdjustViewBounds(true);
        organizationImageView[position].setScaleType(ImageView.ScaleType.FIT_CENTER);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(organizationImageView[position]);

        container.addView(layout);

        // The image view is already inside the attached layout when the load starts; the layout is
        // the page key.
        Glide.with(context).
                load(choices.get(position).getPicture()).
                fitCenter().
                into(organizationImageView[position]);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout)object);
        // Cancels the pending image load and frees the slot for the next instantiateItem at this
        // position.
        if(organizationImageView[position] != null) {
            Glide.clear(organizationImageView[position]);
            organizationImageView[position] = null;
        }
    }

}
