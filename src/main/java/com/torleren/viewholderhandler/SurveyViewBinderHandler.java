/*
 * Binds a survey card through a choices view model. It sets the submitted flag from the
 * interactions, fills the header, title and image, then adds one button per choice. Submitted or
 * expired cards show disabled buttons with vote percentages, while open cards post the tapped
 * choice through a SurveyAPI built once in the constructor. On success the adapter's entry is
 * replaced by the response and given the interaction and an animate flag. The next bind then
 * animates the percentages, and bind clears the flag on the module it bound, so the animation
 * plays once.
 */
package com.torleren.viewholderhandler;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.Survey;
import com.torleren.core.model.feeds.SurveyChoice;
import com.torleren.core.model.feeds.SurveyInteraction;
import com.torleren.core.model.feeds.post.ChoicePost;
import com.torleren.core.model.feeds.response.SurveyResp;
import com.torleren.core.web.SurveyAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.viewmodels.GenericChoicesBinderViewModel;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.ModuleExpiredAlertDialog;
import com.torleren.widget.RoundedCompoundButtonLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SurveyViewBinderHandler extends GenericChoicesViewBinderHandler<Survey> {

    SurveyAPI surveyAPI;

    public SurveyViewBinderHandler(FeedsAdapter feedsAdapter, Fragment fragment) {
        super(feedsAdapter, fragment);
        // Built from the fragment's activity at construction time, so the fragment must be
        // attached to an activity when this handler is created.
        surveyAPI = AuthorizedAPIClient.getInstance(fragment.getActivity()).getAPI(SurveyAPI.class);
    }

    @Override
    public void bind(final GenericChoicesBinderViewModel<Survey> vm) {

        final Survey module = vm.getModule();
        final int position = vm.getPosition();

        // Any stored interaction marks the survey as submitted, which hides the expiry and
        // disables the buttons below.
        if (module.getInteractions().isEmpty()) {
            vm.setIsSubmitted(false);
        } else {
            vm.setIsSubmitted(true);
        }

        vm.showHeaderIcon(R.string.icon_survey);
        vm.showHeaderTitleCamelCase(R.string.feed_module_title_survey);
        vm.showHeaderPoints(module.getPoints());

        if (vm.isExpired() || vm.isSubmitted()) {
            vm.hideExpiry();
        } else {
            vm.showExpiry();
        }

        // Shows the expired title when interactions are null, when there is at least one
        // interaction, or when the card is expired; only an open, unanswered survey keeps its
        // regular title.
        if (module.getInteractions() == null || (
                module.getInteractions() != null && module.getInteractions().size() > 0
                        || vm.isExpired())) {
            vm.showModuleTitle(module.getExpiredTitle());
        } else {
            vm.showModuleTitle();
        }

        // A foreground image wins over a YouTube video; the true flag passes the video through the
        // same image slot.
        if (module.getForegroundImage() != null && !module.getForegroundImage().isEmpty()) {
            vm.showForegroundImage(module.getForegroundImage(), false);
        } else if (module.getYoutubeVideo() != null && !module.getYoutubeVideo().isEmpty()) {
            vm.showForegroundImage(module.getYoutubeVideo(), true);
        } else {
            vm.hideForegroundImage();
        }

        for (final SurveyChoice surveyChoice : module.getChoices()) {
            // Each choice gets a fresh button from the view model, which is then given a
            // full-width layout with top spacing.
            RoundedCompoundButtonLayout button = vm.getChoiceButton();
            int normalSpacing = (int) context.getResources().getDimension(R.dimen.vertical_margin);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, normalSpacing, 0, 0);
            button.setLayoutParams(layoutParams);

            if (vm.isSubmitted() || module.getExpired()) {
                // Highlights the choice whose id equals the id of the first interaction, which
                // holds the choice id set in the success callback.
                if (surveyChoice.getId() != null && module.getInteractions() != null && module.getInteractions().size() > 0 && module.getInteractions().get(0).getId() != null && surveyChoice.getId().equals(module.getInteractions().get(0).getId())) {
                    button.isCorrect(true);
                }
                // Both paths pass the percentage truncated to a long for the bar but rounded in
                // the label; for example 42.6 gives a bar value of 42 and the text "43%".
                if (module.isAnimate()) {
                    button
                            .animateResult(
                                    surveyChoice.getVotePercentage().longValue(),
                                    surveyChoice.getTitle()
                                            + " "
                                            + String.format("%.0f", surveyChoice.getVotePercentage().floatValue()) + "%",
                                    getColor(position, module.getIsTorleRen()));
                } else {
                    button
                            .showResult(
                                    surveyChoice.getVotePercentage().longValue(),
                                    surveyChoice.getTitle()
                                            + " "
                                            + String.format("%.0f", surveyChoice.getVotePercentage().floatValue()) + "%",
                                    getColor(position, module.getIsTorleRen()));
                }
                button.setEnabled(false);
            } else {
                button.setText(surveyChoice.getTitle());
                button.setEnabled(true);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FansProgressDialog fansProgressDialog =
                            FansProgressDialog.show(context);
                    ChoicePost choicePost = new ChoicePost();
                    choicePost.setChoiceId(surveyChoice.getId());
                    surveyAPI.choose(choicePost, new Callback<SurveyResp>() {
                        @Override
                        public void success(SurveyResp surveyResp, Response response) {
                            // The server response replaces this survey's item at its current
                            // position. The interaction and animate flag below are set on it.
                            final int current = adapter.getObjects().indexOf(module);
                            FansProgressDialog.dismiss(fansProgressDialog);
                            if (current >= 0) {
                                // The response object takes the old module's place, so the
                                // interaction and animate flag must be set on the new entry and
                                // not on module.
                                adapter.getObjects().set(current, surveyResp);
                                SurveyInteraction interaction = new SurveyInteraction();
                                interaction.setId(surveyChoice.getId());
                                interaction.setTitle(surveyChoice.getTitle());
                                interaction.setInteractedText(surveyChoice.getInteractedText());
                                ((Survey) adapter.getObjectAt(current)).getInteractions().add(interaction);
                                ((Survey) adapter.getObjectAt(current)).setIsAnimate(true);
                            }
                            handleEarnedBadges(surveyResp.getBadgesEarned(), surveyResp.getPointsEarned());
                            if (current >= 0) {
                                adapter.notifyItemChanged(current);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            FansProgressDialog.dismiss(fansProgressDialog);
                            resolveRetrofitError(error, new ErrorHandler() {
                                @Override
                                public void onAuthenticationFailed(int statusCode, Response response) {
                                }

                                @Override
                                public void onForbidden(int statusCode, Response response){

                                }

                                @Override
                                public void onBadRequest(int statusCode, Response response) {
                                    ModuleExpiredAlertDialog.show(context);
                                    // Uses the position captured at bind time, not a lookup by
                                    // object as the success path does.
                                    Module module = (Module) adapter.getObjectAt(position);
                                    module.setExpired(true);
                                    adapter.notifyItemChanged(position);
                                }

                                @Override
                                public void onClientError(int statusCode, Response response) {
                                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                }
            });
        }
        // Cleared after the buttons are built, so this bind animates once and later rebinds show
        // the static result.
        module.setIsAnimate(false);
    }
}
