/*
 * Binds a man-of-the-match module into the generic card with its points and expiry, then chooses
 * between voting and results. Both states share one listener that opens the detail fragment
 * through drillDownModule with no extra bundle.
 */
package com.torleren.viewholderhandler;

import android.support.v4.app.Fragment;
import android.view.View;

import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.ManOfTheMatch;
import com.torleren.fragment.feeds.ManOfTheMatchModuleFragment;
import com.torleren.viewmodels.GenericBinderViewModel;

public class ManOfTheMatchViewBinderHandler extends GenericViewBinderHandler<ManOfTheMatch> {

    /**
     * Default constructor with fragment parent
     *
     * @param adapter  The feeds adapter that instantiate this view binder handler
     * @param fragment The fragment parent
     */
    public ManOfTheMatchViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        super(adapter, fragment);
    }

    @Override
    public void bind(final GenericBinderViewModel<ManOfTheMatch> vm) {
        final ManOfTheMatch module = vm.getModule();
        vm.showHeaderIcon(R.string.icon_man_of_the_game);
        vm.showHeaderTitleCamelCase(R.string.feed_module_title_man_of_the_match);
        vm.showHeaderPoints(vm.getModule().getPoints());
        vm.showExpiry();
        final String buttonText;
        // Only a null interactions list counts as not yet voted here. An empty list, like expiry,
        // switches the card to the expired title and the results label.
        if (!vm.isExpired() && module.getInteractions() == null) {
            vm.showModuleTitle();
            buttonText = context.getString(R.string.button_vote_man_of_the_match);
        } else {
            vm.showModuleTitle(vm.getModule().getExpiredTitle());
            buttonText = context.getString(R.string.button_view_results_title);
        }
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null means the detail fragment gets only the module, color, colorTheme
                // and position set by drillDownModule.
                drillDownModule(vm, ManOfTheMatchModuleFragment.class, null);
            }
        };
        vm.showButtonArrow(buttonText, listener);
    }

}
