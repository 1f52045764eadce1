/*
 * Binds a player-rating module's header, title and expiry, and shows one arrow button. Its label
 * is "view results" once ratings are over (expired or already rated) and "vote" otherwise. Both
 * labels open PlayerRatingsModuleFragment through MainActivity, passing the module, color and
 * color theme as arguments. A click does nothing if the fragment is null or its activity is not
 * MainActivity.
 */
package com.torleren.viewholderhandler;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.PlayerRating;
import com.torleren.fragment.feeds.PlayerRatingsModuleFragment;
import com.torleren.viewmodels.GenericBinderViewModel;

public class RatingPlayerViewBinderHandler extends GenericViewBinderHandler<PlayerRating> {

	public RatingPlayerViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
		super(adapter, fragment);
	}

	@Override
	public void bind(final GenericBinderViewModel<PlayerRating> vm) {
		vm.showHeaderIcon(R.string.icon_evaluation);
		vm.showHeaderTitleCamelCase(context.getString(R.string.feed_module_title_rating));
		vm.showHeaderPoints(vm.getModule().getPoints());
		vm.showModuleTitle();
		// The expiry countdown is hidden once the user has submitted ratings.
		if (!vm.getModule().getInteractions().isEmpty()) {
			vm.hideExpiry();
		} else {
			vm.showExpiry();
		}
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Guards against a missing fragment or a host that cannot add feed fragments.
				if (fragment != null) {
					Activity activity = fragment.getActivity();
					if (activity instanceof MainActivity) {
						Bundle args = new Bundle();
						args.putSerializable("module", vm.getModule());
						args.putInt("color", vm.getColor());
						args.putInt("colorTheme", vm.getColorTheme());
						((MainActivity) activity).addFeedFragment(PlayerRatingsModuleFragment.class, args);
					}
				}
			}
		};
		PlayerRating playerRating = vm.getModule();
		// Only the label depends on state; the same listener is used either way.
		if (playerRating.getExpired() || (playerRating.getInteractions() != null && playerRating.getInteractions().size() > 0)) {
            vm.showButtonArrow(R.string.button_view_results_title, onClickListener);
		} else {
            vm.showButtonArrow(R.string.button_vote_player_ratings, onClickListener);
		}
	}
}
