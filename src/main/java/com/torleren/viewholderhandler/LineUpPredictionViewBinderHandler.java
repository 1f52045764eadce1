/*
 * Binds a line-up prediction module into the generic card, showing its points and choosing between
 * a voting state and a results state. Clicking the button opens the line-up prediction detail
 * fragment through drillDownModule. For an expired module with nothing to show, it displays an
 * alert instead.
 */
package com.torleren.viewholderhandler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.LineUpPrediction;
import com.torleren.core.model.feeds.LineUpPredictionLineUp;
import com.torleren.fragment.feeds.LineUpPredictionModuleFragment;
import com.torleren.viewmodels.GenericBinderViewModel;

public class LineUpPredictionViewBinderHandler extends GenericViewBinderHandler<LineUpPrediction> {

    /**
     * Default constructor with fragment parent
     *
     * @param adapter  The feeds adapter that instantiate this view binder handler
     * @param fragment The fragment parent
     */
    public LineUpPredictionViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        super(adapter, fragment);
    }

    @Override
    public void bind(final GenericBinderViewModel<LineUpPrediction> vm) {
        final LineUpPrediction module = vm.getModule();
        vm.showHeaderIconDrawable(R.mipmap.ic_feed_line_up_prediction);
        vm.showHeaderTitleCamelCase(R.string.feed_module_title_line_up_prediction);
        vm.showHeaderPoints(vm.getModule().getPoints());
        final String buttonText;
        // The voting state needs an unexpired module and no recorded interaction, and a null or
        // empty interactions list both count as none. Otherwise the expired title and a results
        // label are used. That also covers a user who already voted before expiry.
        if (!vm.isExpired() && (module.getInteractions() == null || module.getInteractions().size() <= 0)) {
            vm.showModuleTitle();
            buttonText = context.getString(R.string.button_vote_line_up);
        } else {
            vm.showModuleTitle(module.getExpiredTitle());
            buttonText = context.getString(R.string.button_view_results_title);
        }
        vm.showButtonArrow(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineUpPredictionLineUp interaction = null;
                // Only the first interaction is considered, and it is cast to
                // LineUpPredictionLineUp, so the list must hold that type.
                if (module.getInteractions() != null && module.getInteractions().size() > 0) {
                    interaction = (LineUpPredictionLineUp) module.getInteractions().get(0);
                }
                // The alert is shown only when the module is expired and none of the average, the
                // user's own line-up or the final line-up is initialized. If any one of them is,
                // the click drills into the results.
                final boolean isExpiredAndNoLineUp = vm.isExpired()
                        && !LineUpPrediction.isLineUpInitialized(module.getAverage())
                        && !LineUpPrediction.isLineUpInitialized(interaction)
                        && !LineUpPrediction.isLineUpInitialized(module.getFinalLineup());
                if (isExpiredAndNoLineUp) {
                    new AlertDialog.Builder(context)
                            .setTitle(null)
                            .setMessage(R.string.error_no_available_result)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    drillDownModule(vm, LineUpPredictionModuleFragment.class, null);
                }
            }
        });
    }
}
