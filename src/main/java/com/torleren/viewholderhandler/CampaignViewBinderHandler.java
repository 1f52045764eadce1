/*
 * Binds a campaign module into the generic feed card with a fixed campaign icon and title, the
 * module title and its expiry shown. The visual slot prefers the background image, then the video,
 * and hides when neither is set. An unexpired campaign gets a support button that replaces the
 * main activity's feed fragment with the campaign screen. The module goes to that screen in a
 * bundle keyed by the Campaign class name. An expired campaign has no button.
 */
package com.torleren.viewholderhandler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.Campaign;
import com.torleren.fragment.CampaignFragment;
import com.torleren.viewmodels.GenericBinderViewModel;

public class CampaignViewBinderHandler extends GenericViewBinderHandler<Campaign> {

    /**
     * Default constructor with fragment parent
     *
     * @param adapter  The feeds adapter that instantiate this view binder handler
     * @param fragment The fragment parent
     */
    public CampaignViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        super(adapter, fragment);
    }

    @Override
    public void bind(final GenericBinderViewModel<Campaign> vm) {
        vm.showHeaderIconDrawable(R.mipmap.ic_feed_campaign);
        vm.showHeaderTitleCamelCase(context.getString(R.string.campaign_title));
        vm.hideHeaderPoints();
        vm.showModuleTitle();
        vm.showExpiry();
        final Campaign module = vm.getModule();
        if (module.getBackgroundImage() != null && !module.getBackgroundImage().isEmpty()) {
            vm.showForegroundImage(module.getBackgroundImage(), false);
        } else if (module.getVideo() != null && !module.getVideo().isEmpty()) {
            vm.showForegroundImage(module.getVideo(), true);
        } else {
            vm.hideForegroundImage();
        }
        // Expiry is decided by the view model, and once expired the campaign can no longer be
        // opened from the card.
        if (vm.isExpired()) {
            vm.hideButton();
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null && fragment.getActivity() != null) {
                        // The cast assumes the host activity is a MainActivity. Any other host
                        // throws ClassCastException on click.
                        final MainActivity mainActivity = (MainActivity) fragment.getActivity();
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable(Campaign.class.getName(), vm.getModule());
                        mainActivity.replaceFeedFragment(CampaignFragment.class, bundle);
                    }
                }
            };
            vm.showButton(R.string.campaign_button_support_title, listener);
        }
    }
}
