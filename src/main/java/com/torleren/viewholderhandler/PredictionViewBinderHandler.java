/*
 * Binds a prediction feed module's view model: header, title, expiry, foreground media, and one
 * choice button per prediction choice, each wired to post that choice to the predictions API. When
 * the module has interactions or is expired, the buttons show vote percentages and mark the user's
 * pick instead of plain titles. A successful post replaces the adapter's object at the module's
 * current index with the server response, then appends a local interaction to it and sets its
 * animate flag, so the next bind plays the result animation. At the end, bind clears that flag. A
 * bad-request failure marks the module expired and rebinds it.
 */
package com.torleren.viewholderhandler;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.Prediction;
import com.torleren.core.model.feeds.PredictionChoice;
import com.torleren.core.model.feeds.PredictionInteraction;
import com.torleren.core.model.feeds.post.ChoicePost;
import com.torleren.core.model.feeds.response.PredictionResp;
import com.torleren.core.web.PredictionsAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.viewmodels.GenericChoicesBinderViewModel;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.ModuleExpiredAlertDialog;
import com.torleren.widget.RoundedCompoundButtonLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PredictionViewBinderHandler extends GenericChoicesViewBinderHandler<Prediction> {
	/**
	 * Resolved once in the constructor from the inherited context and shared by every click
	 * listener this handler creates.
	 */
	private PredictionsAPI predictionsAPI;

	public PredictionViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
		super(adapter, fragment);
		predictionsAPI = AuthorizedAPIClient.getInstance(context).getAPI(PredictionsAPI.class);
	}

	@Override
	public void bind(final GenericChoicesBinderViewModel<Prediction> vm) {
		final Prediction module = vm.getModule();
		final int position = vm.getPosition();
		final int color = vm.getColor();
		// Submitted state depends only on whether the module carries any interaction: a non-empty
		// list means the user already answered.
		if (module.getInteractions().isEmpty()) {
			vm.setIsSubmitted(false);
		} else {
			vm.setIsSubmitted(true);
		}
		vm.showHeaderIcon(R.string.icon_prognostic);
		vm.showHeaderTitleCamelCase(R.string.feed_module_title_prediction);
		vm.showHeaderPoints(module.getPoints());
		// The default title is used only when there are no interactions and the view model is not
		// expired. Otherwise the expired title is shown, which the loop below may replace with the
		// chosen choice's interacted text.
		if (module.getInteractions() != null && (module.getInteractions() == null || module.getInteractions().size() <= 0)
				&& !vm.isExpired()) {
			vm.showModuleTitle();
		} else {
			vm.showModuleTitle(module.getExpiredTitle());
		}
		// The expiry countdown is hidden once the module is answered or expired.
		if (module.getExpired() || vm.isSubmitted()) {
			vm.hideExpiry();
		} else {
			vm.showExpiry();
		}

		// A foreground image wins over a video. The true flag marks the video case.
		if (module.getForegroundImage() != null && !module.getForegroundImage().isEmpty()) {
			vm.showForegroundImage(module.getForegroundImage(), false);
		} else if (module.getYoutubeVideo() != null && !module.getYoutubeVideo().isEmpty()) {
			vm.showForegroundImage(module.getYoutubeVideo(), true);
		} else {
			vm.hideForegroundImage();
		}
		for (final PredictionChoice predictionChoice : module.getChoices()) {
			// Each choice gets its button from the view model. A top margin of the vertical_margin
			// dimension spaces the stacked buttons.
			final RoundedCompoundButtonLayout button = vm.getChoiceButton();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int padding = (int) context.getResources().getDimension(R.dimen.vertical_margin);
			layoutParams.setMargins(0, padding, 0, 0);
			button.setLayoutParams(layoutParams);
			// Result mode. The label is the title plus the rounded percentage, so 42.6 gives "Yes
			// 43%", while the bar value uses longValue and truncates to 42.
			if (vm.isSubmitted() || module.getExpired()) {
				if (module.isAnimate()) {
					button.animateResult(predictionChoice.getVotePercentage().longValue(), predictionChoice.getTitle()
							+ " " + String.format("%.0f", predictionChoice.getVotePercentage().floatValue()) + "%", color);
				} else {
					button.showResult(predictionChoice.getVotePercentage().longValue(), predictionChoice.getTitle()
							+ " " + String.format("%.0f", predictionChoice.getVotePercentage().floatValue()) + "%", color);
				}
				// Cleared first, then set only for a choice whose title equals an interaction's
				// title. For a non-expired module, that match also swaps in the choice's
				// interacted text as the title.
				button.isCorrect(false);
				for (PredictionInteraction predictionInteraction : module.getInteractions()) {
					if (predictionInteraction.getTitle().equals(predictionChoice.getTitle())) {
						Log.e("Prediction", "button: " + predictionChoice.getTitle());
						button.isCorrect(true);
						if (!module.getExpired()) {
							vm.showModuleTitle(predictionChoice.getInteractedText());
						}

					}
				}
			} else {
				button.setText(predictionChoice.getTitle());
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChoicePost choicePost = new ChoicePost();
					choicePost.setChoiceId(predictionChoice.getId());
					final FansProgressDialog fansProgressDialog = FansProgressDialog.show(context);
					predictionsAPI.choose(choicePost, new Callback<PredictionResp>() {
						@Override
						public void success(PredictionResp predictionResp, Response response) {
							// A lookup by identity (indexOf) gives the module's current index,
							// since the list may have changed since bind. A result of -1 skips the
							// adapter update.
							vm.setChoicesEnabled(false);
							vm.setIsSubmitted(true);
							// Update the View Model and the Object at this prediction's current position
							final int current = adapter.getObjects().indexOf(module);
							if (current >= 0) {
								// The response object replaces the module in the adapter. The new
								// interaction and animate flag are applied to that replacement,
								// not to the captured module.
								adapter.getObjects().set(current, predictionResp);
								PredictionInteraction predictionInteraction = new PredictionInteraction();
								predictionInteraction.setTitle(predictionChoice.getTitle());
								predictionInteraction.setInteractedText(predictionChoice.getInteractedText());
								predictionInteraction.setIsCorrect(predictionChoice.getIsCorrect());
								((Prediction) adapter.getObjectAt(current)).getInteractions().add(predictionInteraction);
								((Prediction) adapter.getObjectAt(current)).setIsAnimate(true);
							}
                            FansProgressDialog.dismiss(fansProgressDialog);
							if (current >= 0) {
								adapter.notifyItemChanged(current);
							}
							// Runs whether or not the module was still in the list.
							handleEarnedBadges(predictionResp.getBadgesEarned(), predictionResp.getPointsEarned());
						}

						@Override
						public void failure(RetrofitError error) {
							FansProgressDialog.dismiss(fansProgressDialog);
							// Only onBadRequest acts; it treats the rejection as the module having
							// expired and rebinds it at its current index.
							resolveRetrofitError(error, new ErrorHandler() {

								@Override
								public void onAuthenticationFailed(int code, Response response) {

								}

								@Override
								public void onClientError(int code, Response response) {

								}

								@Override
								public void onForbidden(int code, Response response) {

								}

								@Override
								public void onBadRequest(int code, Response response) {
									ModuleExpiredAlertDialog.show(context);
									module.setExpired(true);
									int current = adapter.getObjects().indexOf(module);
									if (current >= 0) {
										adapter.notifyItemChanged(current);
									}
								}
							});
						}
					});
					// These run as soon as the request is sent, before any callback. The row is
					// disabled and rebound as submitted at the bind-time position while the call
					// is pending.
					vm.setChoicesEnabled(false);
					vm.setIsSubmitted(true);
					adapter.notifyItemChanged(position);
				}
			});
		}
		// The animate flag is consumed here, so later rebinds show results without replaying the
		// animation.
		module.setIsAnimate(false);
		if (vm.isSubmitted() || module.getExpired()) {
			vm.setChoicesEnabled(false);
		} else {
			vm.setChoicesEnabled(true);
		}
	}
}
