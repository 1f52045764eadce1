/*
 * Binds a Super6 card through a generic view model. An expired card, or one with any interaction,
 * gets a see-results button and the expired title with the expiry hidden. An open card gets a vote
 * button, the regular title and the expiry. The arrow button drills into the module fragment, and
 * the rules link opens a dialog listing the module's points.
 */
package com.torleren.viewholderhandler;

import android.support.v4.app.Fragment;
import android.view.View;

import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.Super6;
import com.torleren.core.model.feeds.Super6Points;
import com.torleren.dialogs.RulesDialog;
import com.torleren.fragment.feeds.Super6ModuleFragment;
import com.torleren.viewmodels.GenericBinderViewModel;

import java.util.LinkedList;
import java.util.List;

public class Super6ViewBinderHandler extends GenericViewBinderHandler<Super6> {

    public Super6ViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        super(adapter, fragment);
    }

    @Override
    public void bind(final GenericBinderViewModel<Super6> vm) {
        Super6 module = vm.getModule();

        String buttonText;
        String moduleTitle;
        // A null expired flag counts as expired, so such a card shows the see-results button and
        // the expired title.
        if (module.getExpired() == null || module.getExpired()) {
            buttonText = context.getString(R.string.button_see_results);
            moduleTitle = module.getExpiredTitle();
            vm.hideExpiry();
        } else {
            if (module.getInteractions() != null && module.getInteractions().size() > 0) {
                // interacted
                buttonText = context.getString(R.string.button_see_results);
                moduleTitle = module.getExpiredTitle();
                vm.hideExpiry();
            } else {
                // default
                buttonText = context.getString(R.string.button_vote_super6);
                moduleTitle = module.getTitle();
                vm.showExpiry();
            }
        }
        vm.showHeaderIcon(R.string.icon_logo);
        vm.showHeaderTitleCamelCase(R.string.fans_nation);
        vm.hideHeaderPoints();
        vm.showModuleTitle(moduleTitle);
        if (module.getForegroundImage() != null && !module.getForegroundImage().isEmpty()) {
            vm.showForegroundImage(module.getForegroundImage(), false);
        } else {
            vm.hideForegroundImage();
        }
        vm.showButtonArrow(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drillDownModule(vm, Super6ModuleFragment.class, null);
            }
        });

        vm.showLink(R.string.button_see_rules_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the module from the view model at click time and swaps a null points list
                // for an empty one, so the dialog always gets a list.
                Super6 super6 = vm.getModule();
                List<Super6Points> points = super6.getPoints();
                if (points == null) {
                    points = new LinkedList<>();
                }
                RulesDialog.show(context, points);
            }
        });
    }

}
