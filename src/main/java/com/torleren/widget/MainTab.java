/*
 * A tab item that inflates a tab layout into itself, whose fixed Type chooses which icon pair it
 * shows. setSelected switches between the selected drawable with a white tint and the not-selected
 * drawable with a gray tint, shows or hides the indicator view, and records the choice in its own
 * field, which isSelected reports. A new tab starts with the not-selected icon.
 */
package com.torleren.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torleren.R;

public class MainTab extends LinearLayout {

    /**
     * *****************************************************************************************
     * Enums
     ******************************************************************************************
     */
    public enum Type {
        FEED, SOCIAL, PROFILE, LIVE_CENTER
    }

    /**
     *******************************************************************************************
     * Class Variables
     *******************************************************************************************
     */

    private Type type;

    /**
     * Own selection flag; setSelected never calls the View implementation, so this field, not the
     * View's selected state, is what isSelected returns.
     */
    private boolean isSelected;

    /**
     *******************************************************************************************
     * Constructors
     ******************************************************************************************
     */
    public MainTab(Context context, Type type) {
        super(context);
        isSelected = false;
        this.type = Type.FEED;
        this.type = type;
        this.initialize();
    }

    /**
     *******************************************************************************************
     * Private Methods
     ******************************************************************************************
     */

    private void initialize() {
        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(service);
        // With a root and attachToRoot true, inflate adds the layout's views to this tab and
        // returns this tab, so the lookup searches the tab itself.
        View layout = inflater.inflate(R.layout.layout_tab, this, true);
        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        // Only the icon is set here; the indicator keeps whatever visibility the layout gives it
        // until setSelected is first called.
        setIconNotSelected(icon);

    }

    private void setIconSelected(ImageView icon) {
        // The tint is applied before the drawable is swapped, and the switch on the tab type then
        // picks the selected drawable; a null type makes the switch throw NullPointerException.
        icon.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorWhite));
        switch (this.getType()) {
            case FEED:
                icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_feed_selected));
                break;
            case SOCIAL:
                icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(),
                        R.drawable.ic_daily_pulse_selected));
                break;
            case PROFILE:
                icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_profile_selected));
                break;
            case LIVE_CENTER:
                icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(),
                        R.drawable.ic_live_center_selected));
                break;
            default:
                break;
        }
    }

    private void setIconNotSelected(ImageView icon) {
        // Mirror of setIconSelected with the gray tint and not-selected drawables; both switches
        // must cover the same types.
        icon.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorGray));
        switch (this.getType()) {
            case FEED:
                icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_feed_not_selected));
                break;
            case SOCIAL:
                icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(),
                        R.drawable.ic_daily_pulse_not_selected));
                break;
            case PROFILE:
                icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_profile_not_selected));
                break;
            case LIVE_CENTER:
                icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(),
                        R.drawable.ic_live_center_not_selected));
                break;
            default:
                break;
        }
    }

    /**
     *******************************************************************************************
     * Public Methods
     ******************************************************************************************
     */

    @Override public void setSelected(boolean isSelected) {
        // Both branches look up the icon and indicator by id on each call, so the layout must
        // contain views with ids icon and tab_indicator or this throws NullPointerException.
        if (isSelected) {
            this.setIconSelected((ImageView) this.findViewById(R.id.icon));
            this.findViewById(R.id.tab_indicator).setVisibility(View.VISIBLE);
        } else {
            this.setIconNotSelected((ImageView) this.findViewById(R.id.icon));
            this.findViewById(R.id.tab_indicator).setVisibility(View.INVISIBLE);
        }
        this.isSelected = isSelected;
    }

    @Override public boolean isSelected() {
        return this.isSelected;
    }

    public Type getType() {
        return this.type;
    }

}
