/*
 * Renders a feed card where the user rates each player of a PlayerRating module and posts those
 * ratings to the server. onViewCreated styles the card from the module colors, wires the submit
 * click, then calls displayPlayers, which rebuilds one PlayerRatingLayout per player. The module's
 * player-ratings map is the shared state: displayPlayers seeds each open player at 1, every
 * rating-view change overwrites that entry with a one-based value, and submit turns the map into
 * one post per player. After a successful post, the response replaces the module's interactions
 * and players, and displayPlayers runs again to show read-only results.
 */
package com.torleren.fragment.feeds;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.feeds.PlayerRating;
import com.torleren.core.model.feeds.PlayerRatingPlayer;
import com.torleren.core.model.feeds.post.PlayerRatingPost;
import com.torleren.core.model.feeds.response.PlayerRatingResp;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.PlayerRatingsAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.viewholderhandler.ViewHolderBinderHandler;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;
import com.torleren.widget.ModuleExpiredAlertDialog;
import com.torleren.widget.PlayerRatingLayout;
import com.torleren.widget.RatingItemView;
import com.torleren.widget.listeners.OnRatingChanged;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Player rating card fragment.
 */
public class PlayerRatingsModuleFragment extends AbstractModuleFragment<PlayerRating> {

    @InjectView(R.id.feed_card_header)
    View header;

    @InjectView(R.id.card_item_icon)
    TextView icon;

    @InjectView(R.id.card_item_score_text)
    TextView score;

    @InjectView(R.id.card_item_cat_text)
    TextView cardItemCatText;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.title_expired)
    TextView expiry;

    @InjectView(R.id.feed_card_button)
    FansBasicButton submit;

    @InjectView(R.id.pattern)
    ImageView pattern;

    @InjectView(R.id.rating_player_container)
    LinearLayout playerContainer;

    /**
     * Set from getModule in onViewCreated; the click handler, the network callbacks and
     * displayPlayers all read and mutate this same instance.
     */
    private PlayerRating module;


    @Override
    public int getModuleLayout() {
        return R.layout.card_player_ratings;
    }

    @Override
    public Class<PlayerRating> getModuleClass() {
        return PlayerRating.class;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, since every line below and displayPlayers read the module.
        module = getModule();


        // color fills backgrounds (header, pattern tint, button), while colorTheme colors the text
        // drawn on them.
        final int color = getColor();
        final int colorTheme = getColorTheme();


        icon.setText(R.string.icon_evaluation);
        icon.setTextColor(colorTheme);

        score.setText(String.format(getString(R.string.points_amount), module.getPoints()));
        score.setTextColor(colorTheme);

        cardItemCatText.setText(HandsomeProgrammerUtility.capitalizeEachWord(getString(R.string.feed_module_title_rating)));
        cardItemCatText.setTextColor(colorTheme);

        title.setText(module.getTitle());
        // expiresAt is a string of epoch seconds, multiplied by 1000 to get the milliseconds Date
        // expects, so "1500" becomes 1,500,000 ms; a value that is not a whole number makes
        // Long.parseLong throw here.
        expiry.setText(Html.fromHtml(HandsomeProgrammerUtility.getExpiry(new Date(), new Date(Long.parseLong(module.getExpiresAt()) * 1000), getContext())));

        header.setBackgroundColor(color);

        applyColorTintToImageView(pattern, color);

        // Customize submit button;
        submit.setBackground(HandsomeProgrammerUtility.setRoundedButton(color));
        submit.setTextColor(colorTheme);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Keys are player ids as strings and values are one-based choices; each entry
                // becomes one post tagged with the module id as its rating.
                Iterator iteratorMap = PlayerRatingsModuleFragment.this.module.getPlayerRatings().keySet().iterator();
                List<PlayerRatingPost> playerRatingPosts = new ArrayList<>();
                while (iteratorMap.hasNext()) {
                    String key = iteratorMap.next().toString();
                    long value = PlayerRatingsModuleFragment.this.module.getPlayerRatings().get(key);
                    Log.e("KEY: " + key , "VALUE: " + value);
                    PlayerRatingPost playerRatingPost = new PlayerRatingPost();
                    playerRatingPost.setChoice(value);
                    playerRatingPost.setRating(PlayerRatingsModuleFragment.this.module.getId());
                    // Parses back the id string that displayPlayers or the rating listener stored
                    // as the key.
                    playerRatingPost.setPlayer(Long.parseLong(key));
                    playerRatingPosts.add(playerRatingPost);
                }

                // Shown before the request starts; both the success and the failure callback
                // dismiss it.
                final FansProgressDialog d = FansProgressDialog.show(getContext());

                AuthorizedAPIClient.getInstance(getContext())
                        .getAPI(PlayerRatingsAPI.class)
                        .choose(playerRatingPosts, new Callback<PlayerRatingResp>() {
                            @Override
                            public void success(PlayerRatingResp playerRatingResp, Response response) {
                                // Update player rating module
                                PlayerRatingsModuleFragment.this.module.setVoted(true);
                                // The response's ratings become a single interaction map of player
                                // id to choice, both as strings; a non-empty interactions list is
                                // what makes displayPlayers show every player in result mode.
                                List<Map<String, String>> interactions = new LinkedList<>();
                                Map<String, String> playerRatings = new LinkedHashMap<>();
                                for (PlayerRatingPost playerRating : playerRatingResp.getRatings()) {
                                    playerRatings.put(Long.toString(playerRating.getPlayer()),
                                            Long.toString(playerRating.getChoice()));
                                }
                                interactions.add(playerRatings);
                                PlayerRatingsModuleFragment.this.module.setInteractions(interactions);
                                // The redraw below builds its rows from this player list, so rows
                                // reflect the server's response rather than the earlier list.
                                PlayerRatingsModuleFragment.this.module.setPlayers(playerRatingResp.getPlayers());

                                // Dismissed before badge handling so any badge UI is not shown
                                // under the progress dialog.
                                FansProgressDialog.dismiss(d);
                                handleEarnedBadges(playerRatingResp.getBadgesEarned(), playerRatingResp.getPointsEarned());

                                // Redraws the rows locally, then hands the updated module to the
                                // adapter.
                                notifyItemChanged();
                                updateAdapterModule(module);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Dismissed first so every error path, including the no-op ones,
                                // leaves no dialog open.
                                FansProgressDialog.dismiss(d);
                                resolveRetrofitError(error, new ViewHolderBinderHandler.ErrorHandler() {
                                    @Override
                                    public void onBadRequest(int statusCode, Response response) {
                                        // A bad request is handled as the module having expired:
                                        // the flag is set and the card is redrawn, so
                                        // displayPlayers takes its expired branch and hides the
                                        // submit button.
                                        ModuleExpiredAlertDialog.show(getContext());
                                        module.setExpired(true);
                                        notifyItemChanged();
                                    }

                                    @Override
                                    public void onAuthenticationFailed(int statusCode, Response response) {

                                    }

                                    @Override
                                    public void onForbidden(int statusCode, Response response) {

                                    }

                                    @Override
                                    public void onClientError(int statusCode, Response response) {
                                        // Any other client error only shows a toast; the module
                                        // and the user's chosen ratings stay as they were, so the
                                        // user can submit again.
                                        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });

            }
        });

        // First render; the same method runs again after each submit result.
        displayPlayers();

    }

    /**
     * Clears and rebuilds the rows from module state, putting each player into one of three modes:
     * open for voting, expired without a vote, or already voted. Afterwards it sets the title,
     * expiry text and submit button to match.
     */
    private void displayPlayers() {

        final Context context = getContext();

        // Without this, each redraw would append a second set of rows.
        playerContainer.removeAllViews();

        // Display player views
        if (module.getPlayers() != null) {

            List<PlayerRatingPlayer> choices = module.getPlayers();
            for (final PlayerRatingPlayer playerChoice : choices) {
                PlayerRatingLayout ratingBarLayout = new PlayerRatingLayout(context);
                final RatingItemView ratingItemView = ratingBarLayout.getRatingItemView();
                // Default shown when neither interactions nor the local map supply a score; it
                // maps to view index 0.
                int playerRating = 1;

                // No vote and no interactions: either still open or expired before the user voted.
                if ((!module.isVoted() && module.getInteractions().isEmpty())) {
                    if (!module.getExpired()) {
                        // Seeds each player at 1, so submitting without touching a bar still posts
                        // a choice of 1 for every player.
                        module.getPlayerRatings().put(playerChoice.getId().toString(), 1);
                    } else {
                        title.setText(module.getExpiredTitle());

                        ratingBarLayout.getTextAverageNumber().setText(playerChoice.getAverage() != null ? playerChoice.getAverage().toString() : "0");
                        final ImageView imageAvg = ratingBarLayout.getImageAverage();
                        Glide.with(context)
                                .load(R.drawable.shield_filled_dark)
                                .fitCenter()
                                .placeholder(R.mipmap.ic_profile_pic_default)
                                .dontAnimate()
                                .error(R.mipmap.ic_profile_pic_default)
                                .into(imageAvg);

                        // The average is truncated and shifted to the zero-based view, so an
                        // average of 4.0 shows index 3; a null average shows index 0.
                        ratingItemView.showRatingResult(playerChoice.getAverage() != null ? playerChoice.getAverage().intValue() - 1 : 0);
                    }
                } else {

                    String avgRating;

                    // Server interactions take precedence over the locally chosen ratings.
                    if (!module.getInteractions().isEmpty()) {
                        playerRating = module.getScoreInInteraction(playerChoice.getId());
                    } else if (module.getPlayerRatings() != null) {
                        playerRating = module.getPlayerRatings().get(playerChoice.getId().toString());
                    }


                    // A null average is displayed as "0" rather than left blank.
                    if (playerChoice.getAverage() == null) {
                        avgRating = "0";
                    } else {
                        avgRating = playerChoice.getAverage().toString();
                    }
                    ratingBarLayout.getTextAverageNumber().setText(avgRating);

                    final ImageView imageAvg = ratingBarLayout.getImageAverage();
                    Glide.with(context)
                            .load(R.drawable.shield_filled_dark)
                            .fitCenter()
                            .dontAnimate()
                            .into(imageAvg);

                    // Stored ratings start at 1, the rating view is zero-based.
                    ratingItemView.showRatingResult(playerRating - 1);

                    // Result mode never allows submitting; the block after the loop sets the final
                    // button state again.
                    submit.setVisibility(View.GONE);
                    submit.setEnabled(false);
                }

                // An empty or null picture URL falls back to the default profile image.
                if (playerChoice.getPicture() != null && !playerChoice.getPicture().isEmpty()) {

                    Glide.with(context)
                            .load(playerChoice.getPicture())
                            .fitCenter()
                            .placeholder(R.mipmap.ic_profile_pic_default)
                            .dontAnimate()
                            .into(ratingBarLayout.getPlayerImageView());
                } else {

                    Glide.with(context)
                            .load(R.mipmap.ic_profile_pic_default)
                            .fitCenter()
                            .dontAnimate()
                            .into(ratingBarLayout.getPlayerImageView());
                }

                String name = playerChoice.getName();
                // Keeps only the text after the last space, so "Ana Maria Silva" shows "Silva"; a
                // name without spaces gives lastIndexOf -1, plus 1 is 0, so the whole name is
                // shown.
                String lastName = name.substring(name.lastIndexOf(' ') + 1);

                ratingBarLayout.getPlayerTextView().setText(lastName);

                playerContainer.addView(ratingBarLayout);

                // The listener closes over this player, so each row writes only its own map entry.
                ratingItemView.setOnRatingChanged(new OnRatingChanged() {
                    @Override
                    public void onChange(int rating) {
                        Log.i("donnah", rating + "");
                        // The view reports a zero-based rating, so a tap on index 2 is stored as
                        // choice 3 both in the tag and in the map that submit reads.
                        ratingItemView.setTag(R.id.SELECTED_RATING, ((Integer) rating + 1));
                        Log.e("SELECTED", ratingItemView.getTag(R.id.SELECTED_RATING) + "");
                        Log.e("PLAYER ID", playerChoice.getId() + "");
                        PlayerRatingsModuleFragment.this.module.getPlayerRatings().put(playerChoice.getId().toString(), rating + 1);

                    }
                });

            }
        }

        // The button is usable only while the module is unvoted, has no interactions and has not
        // expired.
        if (!module.isVoted() && module.getInteractions().isEmpty() && !module.getExpired()) {
            expiry.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            submit.setEnabled(true);
        } else {

            // Replaces the countdown text set in onViewCreated with the expired message.
            if (module.getExpired()) {
                expiry.setVisibility(View.VISIBLE);
                expiry.setText(R.string.feed_module_expired);
                title.setText(module.getExpiredTitle());
            }
            // Runs after the expired check, so a module that is both expired and voted ends with
            // the expiry text hidden.
            if (module.isVoted() || (!module.getInteractions().isEmpty())) {
                title.setText(module.getExpiredTitle());
                expiry.setVisibility(View.GONE);
            }
            submit.setVisibility(View.GONE);
            submit.setEnabled(false);
        }


    }

    /**
     * Only redraws this fragment's rows and button state from the current module; it does not
     * notify any adapter itself.
     */
    private void notifyItemChanged() {

        displayPlayers();

    }

}
