/*
 * Binds a score-prediction row directly on its view holder: themed header, expiry text, two score
 * pickers, club logos and a submit button. Pickers and logos follow one mapping. For match type
 * "home", club 1 sits on the home picker; otherwise the two clubs swap. The display, the post and
 * the stored interaction all go through that mapping. Submitting posts both scores. Success
 * records a local interaction and rebinds the row into the submitted state, while a bad request
 * marks the module expired. Recycling resets both pickers to 0.
 */
package com.torleren.viewholderhandler;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.adapters.FeedsAdapterHolders;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.ScorePrediction;
import com.torleren.core.model.feeds.ScorePredictionInteraction;
import com.torleren.core.model.feeds.post.ScorePredictionPost;
import com.torleren.core.model.feeds.response.ScorePredictionResp;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.ScorePredictionAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.ModuleExpiredAlertDialog;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScorePredictionViewBinderHandler extends ViewHolderBinderHandler<FeedsAdapterHolders.ScorePredictionViewHolder, ScorePrediction> {
	public ScorePredictionViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
		super(adapter, fragment);
	}

	/**
	 * Created lazily on the first bind and reused by later binds and click listeners.
	 */
	public ScorePredictionAPI scorePredictionAPI;

	@Override
	public void bind(final int position, final FeedsAdapterHolders.ScorePredictionViewHolder vh, final ScorePrediction module) {
		// The submitted state lives on the holder, derived from whether the module has any
		// interaction.
		if (module.getInteractions().isEmpty()) {
			vh.submitted = false;
		} else {
			vh.submitted = true;
		}
		if (scorePredictionAPI == null) {
			scorePredictionAPI = AuthorizedAPIClient.getInstance(context).getAPI(ScorePredictionAPI.class);
		}
		// The theme color depends on the row position and the module's getIsTorleRen flag. It
		// tints the header texts and the button text.
		int themeColor = getColorTheme(position, module.getIsTorleRen());
		vh.name.setText(HandsomeProgrammerUtility.capitalizeEachWord(context.getString(R.string.feed_module_title_score_prediction)));
		vh.name.setTextColor(themeColor);
		vh.score.setText(String.format(context.getString(R.string.points_amount), module.getPoints()));
		vh.score.setTextColor(themeColor);
		vh.icon.setText(R.string.icon_prognostic);
		vh.icon.setTextColor(themeColor);
		if (module.getExpired()) {
			vh.titleExpired.setVisibility(View.GONE);
		} else {
			vh.titleExpired.setVisibility(vh.submitted ? View.GONE : View.VISIBLE);
			// expiresAt is parsed as whole seconds and multiplied by 1000 for Date's milliseconds,
			// so "60" becomes 60000 ms.
			vh.titleExpired.setText(Html.fromHtml(getExpiry(new Date(), new Date(Long.parseLong(module.getExpiresAt()) * 1000))));
		}
		vh.homePicker.setPickerColor(getColor(position));
		vh.awayPicker.setPickerColor(getColor(position));
		vh.button.setTextColor(themeColor);
		// Submitted state: the button is hidden and disabled and both pickers are locked. The
		// title is the expired title or a fixed confirmation message.
		if (vh.submitted) {
			// Submitted state: show the stored interaction
			vh.button.setEnabled(false);
			vh.button.setVisibility(View.GONE);
			vh.homePicker.enable(false);
			vh.awayPicker.enable(false);
			vh.title.setText(module.getExpired() ? module.getExpiredTitle()
					: context.getString(R.string.score_prediction_message));
			// Only the first interaction supplies the scores.
			Long club1Score = ((ScorePredictionInteraction) module.getInteractions().get(0)).getClub1Score();
			Long club2Score = ((ScorePredictionInteraction) module.getInteractions().get(0)).getClub2Score();
			// The scores are placed through the match-type mapping. For an away match with
			// club1Score 2 and club2Score 1, the home picker shows "1" and the away picker shows
			// "2".
			vh.homePicker.scoreSpecific.setText(module.getMatchType().equals("home") ? "" + club1Score.intValue() : "" + club2Score.intValue());
			vh.awayPicker.scoreSpecific.setText(module.getMatchType().equals("home") ? "" + club2Score.intValue() : "" + club1Score.intValue());
		} else {
			// This is the default state
			vh.button.setEnabled(!module.getExpired());
			vh.button.setVisibility(module.getExpired() ? View.GONE : View.VISIBLE);
			// Default state: both pickers are reset and are enabled only while the module is not
			// expired.
			vh.homePicker.reset();
			vh.awayPicker.reset();
			vh.homePicker.enable(!module.getExpired());
			vh.awayPicker.enable(!module.getExpired());
			vh.title.setText(module.getExpired() ? module.getExpiredTitle() : module.getTitle());
		}
		// Header tint and club logos
		applyColorTintToViewBackground(vh.header, getColor(position));
		vh.pattern.setColorFilter(getColor(position));
		// Logos follow the same home/away mapping as the scores. A failed load falls back to the
		// default profile picture.
		if (module.getMatchType().equals("home")) {
			Glide.with(context).load(module.getClub1().getLogo()).error(R.mipmap.ic_profile_pic_default).dontAnimate().into(vh.homeLogo);
			Glide.with(context).load(module.getClub2().getLogo()).error(R.mipmap.ic_profile_pic_default).dontAnimate().into(vh.awayLogo);
		} else {
			Glide.with(context).load(module.getClub2().getLogo()).error(R.mipmap.ic_profile_pic_default).dontAnimate().into(vh.homeLogo);
			Glide.with(context).load(module.getClub1().getLogo()).error(R.mipmap.ic_profile_pic_default).dontAnimate().into(vh.awayLogo);
		}

        vh.button.setBackground(HandsomeProgrammerUtility.setRoundedButton(getColor(position)));

		vh.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScorePredictionPost scorePredictionPost = new ScorePredictionPost();
				scorePredictionPost.setModuleId(module.getId());
				int club1, club2;
				// Map the on-screen home/away pickers back to club 1 / club 2
				if (module.getMatchType().equals("home")) {
					club1 = vh.homePicker.getScore();
					club2 = vh.awayPicker.getScore();
				} else {
					club2 = vh.homePicker.getScore();
					club1 = vh.awayPicker.getScore();
				}
				scorePredictionPost.setClub1Score((long) club1);
				scorePredictionPost.setClub2Score((long) club2);

				final FansProgressDialog fansProgressDialog = FansProgressDialog.show(context);
				scorePredictionAPI.choose(scorePredictionPost, new Callback<ScorePredictionResp>() {
					@Override
					public void success(ScorePredictionResp scorePredictionResp, Response response) {
						FansProgressDialog.dismiss(fansProgressDialog);
						// The interaction is rebuilt from the pickers' values at callback time,
						// using the same mapping. Adding it makes the rebind take the submitted
						// branch.
						vh.submitted = true;
						ScorePredictionInteraction scorePredictionInteraction = new ScorePredictionInteraction();
						scorePredictionInteraction.setClub1Score(module.getMatchType().equals("home") ? Long.valueOf(vh.homePicker.getScore()) : Long.valueOf(vh.awayPicker.getScore()));
						scorePredictionInteraction.setClub2Score(module.getMatchType().equals("home") ? Long.valueOf(vh.awayPicker.getScore()) : Long.valueOf(vh.homePicker.getScore()));
						module.getInteractions().add(scorePredictionInteraction);
						// The current index is looked up again. An index of -1 means the module
						// left the list and no rebind happens.
						int current = adapter.getObjects().indexOf(module);
						if (current >= 0) {
							adapter.notifyItemChanged(current);
						}
						handleEarnedBadges(scorePredictionResp.getBadgesEarned(), scorePredictionResp.getPointsEarned());
					}

					@Override
					public void failure(RetrofitError error) {
						FansProgressDialog.dismiss(fansProgressDialog);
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
								// The item at the bind-time position is marked expired and that
								// position is rebound.
								ModuleExpiredAlertDialog.show(context);
								((Module) adapter.getObjectAt(position)).setExpired(true);
								adapter.notifyItemChanged(position);
							}
						});
					}
				});
			}
		});
	}

	@Override
	public void onRecycle(FeedsAdapterHolders.ScorePredictionViewHolder vh) {
		// After the base cleanup, both pickers go back to 0 so a reused holder shows no stale
		// scores.
		super.onRecycle(vh);
		vh.homePicker.reset(0);
		vh.awayPicker.reset(0);
	}
}
