/*
 * Binds a quiz card to its view holder by picking a header color theme, a header image, and either
 * tappable choice buttons or a result view. An open quiz with no interactions gets one button per
 * choice. An expired or answered quiz instead shows the result title and image and a pager of
 * choice images. A tap builds an interaction from the chosen choice, and submitChoice posts it
 * with a progress dialog held in a field shared with its callback. On success the interaction is
 * stored on the item captured at submit time and the row is refreshed by looking up where that
 * item now sits.
 */
package com.torleren.viewholderhandler;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.adapters.FeedsAdapterHolders;
import com.torleren.adapters.SimpleQuizImageViewPagerAdapter;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.SimpleQuiz;
import com.torleren.core.model.feeds.SimpleQuizChoice;
import com.torleren.core.model.feeds.SimpleQuizInteraction;
import com.torleren.core.model.feeds.post.ChoicePost;
import com.torleren.core.model.feeds.response.SimpleQuizResp;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.SimpleQuizAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;
import com.torleren.widget.ModuleExpiredAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SimpleQuizViewBinderHandler
        extends ViewHolderBinderHandler<FeedsAdapterHolders.SimpleQuizViewHolder, SimpleQuiz> {
    private static final String TAG = "SimpleQuizViewBinderHandler";
    /**
     * Holds the progress dialog of the most recent submission; both the success and failure
     * callbacks dismiss whatever this field holds when they run.
     */
    private FansProgressDialog dialog;

    public SimpleQuizViewBinderHandler(FeedsAdapter feedsAdapter, Fragment fragment) {
        super(feedsAdapter, fragment);
    }

    @Override
    public void bind(final int position, final FeedsAdapterHolders.SimpleQuizViewHolder vh, SimpleQuiz module) {
        int color; // pattern background and header background color
        int textcolor; // for module title, icon and header points
        int buttonColor; // background of the choice buttons

        // Resets the pattern's margins to zero because an earlier bind of this holder may have
        // pushed it down under the header.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.pattern.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        vh.pattern.setLayoutParams(params);

        // Modules flagged as TorleRen always use the black theme, for both the header and the
        // choice buttons.
        if (this.isTorleRen(module)) {
            color = Color.BLACK;
            buttonColor = Color.BLACK;
            textcolor = Color.WHITE;
        } else {
            // The button color keeps this position-based color even when the header below is
            // switched to black for an image.
            color = getColor(position);
            buttonColor = color;
            textcolor = getColorTheme(position,module.getIsTorleRen());

            // has foreground image, or a good or bad result image, then use torleren black theme else use
            // dynamic color
            if (this.isContainsForegroundImage(module) || (
                    this.isInteracted(module) && (this.isGoodResult(module) || this.isBadResult(module)))) {
                color = Color.BLACK;
                textcolor = Color.WHITE;
            } else {
                // Only the plain dynamic-color case moves the pattern down by the header height;
                // the black image themes keep it at the top.
                int headerMarginTop = (int) context.getResources().getDimension(R.dimen.feeds_header_height);
                params.setMargins(0, headerMarginTop, 0, 0);
                vh.pattern.setLayoutParams(params);
            }
        }

        vh.title.setText(HandsomeProgrammerUtility.capitalizeEachWord(context.getString(R.string.feed_module_title_quiz)));
        vh.title.setTextColor(textcolor);
        applyColorTintToViewBackground(vh.headerContainer, color);
        applyColorTintToImageView(vh.pattern, color);
        vh.icon.setText(R.string.icon_quiz);
        vh.icon.setTextColor(textcolor);
        vh.score.setText(String.format(context.getString(R.string.points_amount), module.getPoints()));
        vh.score.setTextColor(textcolor);
        // Reset on every bind; the open-quiz video branch still loads its video through this same
        // header view.
        vh.headerImage.setYoutubeEnabled(false);

        // module expired or interacted then display the result and the choice images instead of choice buttons
        if ((module.getExpired() != null && module.getExpired()) || this.isInteracted(module)) {
            if (this.isInteracted(module)) {
                vh.expiryTime.setVisibility(View.GONE);
                // Only the first interaction is read, which matches submitChoice keeping the
                // latest answer at index 0.
                Boolean isCorrect = ((SimpleQuizInteraction) module.getInteractions().get(0)).getIsCorrect();
                if (isCorrect != null && isCorrect) {
                    // display good result
                    if (module.getGoodResultImage() != null
                            && !module.getGoodResultImage().isEmpty()) {
                        vh.headerImage.setVisibility(View.VISIBLE);
                        vh.bodyContainer.setBackgroundColor(
                                ContextCompat.getColor(context, R.color.colorWhite));

                        Glide
                                .with(context)
                                .load(module.getGoodResultImage())
                                .fitCenter()
                                .into(vh.headerImage);

                        // Dims the header over the image; the no-image branches put alpha back to
                        // 1.0 so a recycled holder does not stay dimmed.
                        vh.headerContainer.setAlpha(0.5f);
                    } else {
                        vh.headerImage.setVisibility(View.GONE);
                        vh.bodyContainer.setBackgroundColor(
                                ContextCompat.getColor(context, android.R.color.transparent));
                        vh.headerContainer.setAlpha(1.0f);
                    }
                    vh.question.setText(module.getGoodResultTitle());
                } else {
                    // display bad result
                    if (module.getBadResultImage() != null
                            && !module.getBadResultImage().isEmpty()) {
                        vh.headerImage.setVisibility(View.VISIBLE);
                        vh.bodyContainer.setBackgroundColor(
                                ContextCompat.getColor(context, R.color.colorWhite));

                        Glide
                                .with(context)
                                .load(module.getBadResultImage())
                                .fitCenter()
                                .into(vh.headerImage);

                        vh.headerContainer.setAlpha(0.5f);
                    } else {
                        vh.headerImage.setVisibility(View.GONE);
                        vh.bodyContainer.setBackgroundColor(
                                ContextCompat.getColor(context, android.R.color.transparent));
                        vh.headerContainer.setAlpha(1.0f);
                    }
                    vh.question.setText(module.getBadResultTitle());
                }
            } else {
                if (module.getForegroundImage() != null && !module.getForegroundImage().isEmpty()) {
                    vh.headerImage.setVisibility(View.VISIBLE);
                    vh.bodyContainer.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.colorWhite));

                    Glide
                            .with(context)
                            .load(module.getForegroundImage())
                            .fitCenter()
                            .into(vh.headerImage);

                    vh.headerContainer.setAlpha(0.5f);
                } else {
                    vh.headerImage.setVisibility(View.GONE);
                    vh.bodyContainer.setBackgroundColor(
                            ContextCompat.getColor(context, android.R.color.transparent));
                    vh.headerContainer.setAlpha(1.0f);
                }
                // An expired quiz with no answer shows the expired title together with the expired
                // label in place of the countdown.
                vh.question.setText(module.getExpiredTitle());
                vh.expiryTime.setVisibility(View.VISIBLE);
                vh.expiryTime.setText(R.string.feed_module_expired);
            }

            // Only the first choice's image decides whether the pager is shown, but the pager
            // adapter is set in either case.
            if (isChoicesImagesAvailable(module.getChoices())) {
                vh.choicesPagerContainer.setVisibility(View.VISIBLE);
            } else {
                vh.choicesPagerContainer.setVisibility(View.GONE);
            }
            vh.choicesPager.setAdapter(new SimpleQuizImageViewPagerAdapter(context, module.getChoices()));
            vh.choicesPageIndicator.setViewPager(vh.choicesPager);
            vh.choicesContainer.setVisibility(View.GONE);
        } else {
            // In the open state a foreground image wins over a YouTube video, and both switch the
            // header to the black theme.
            if (module.getForegroundImage() != null && !module.getForegroundImage().isEmpty()) {
                // make header background black for image background
                applyColorTintToViewBackground(vh.headerContainer, Color.BLACK);
                vh.headerImage.setVisibility(View.VISIBLE);

                vh.bodyContainer.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.colorWhite));

                Glide
                        .with(context)
                        .load(module.getForegroundImage())
                        .fitCenter()
                        .into(vh.headerImage);

                vh.headerContainer.setAlpha(0.5f);

                // change pattern to black color because we will display image
                applyColorTintToImageView(vh.pattern, Color.BLACK);

                // Re-colors the header texts to white, replacing the theme color set earlier in
                // this method.
                vh.title.setTextColor(Color.WHITE);
                vh.icon.setTextColor(Color.WHITE);
                vh.score.setTextColor(Color.WHITE);
            } else if (module.getYoutubeVideo() != null && !module.getYoutubeVideo().isEmpty()) {
                // make header background black for image background
                applyColorTintToViewBackground(vh.headerContainer, Color.BLACK);
                vh.headerImage.setVisibility(View.VISIBLE);

                vh.bodyContainer.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.colorWhite));

                vh.headerImage.load(module.getYoutubeVideo());

                vh.headerContainer.setAlpha(0.5f);

                // change pattern to black color because we will display image
                applyColorTintToImageView(vh.pattern, Color.BLACK);

                vh.title.setTextColor(Color.WHITE);
                vh.icon.setTextColor(Color.WHITE);
                vh.score.setTextColor(Color.WHITE);
            } else {
                vh.headerImage.setVisibility(View.GONE);
                vh.bodyContainer.setBackgroundColor(
                        ContextCompat.getColor(context, android.R.color.transparent));
                vh.headerContainer.setAlpha(1.0f);
            }
            vh.question.setText(module.getTitle());
            // expiresAt must be whole seconds since the epoch written as decimal digits; for
            // example "1500000000" becomes 1500000000000 ms for the Date.
            vh.expiryTime.setText(Html.fromHtml(
                    getExpiry(
                            new Date(),
                            new Date(Long.parseLong(module.getExpiresAt()) * 1000L))));
            vh.expiryTime.setVisibility(View.VISIBLE);

            vh.choicesPagerContainer.setVisibility(View.GONE);
            vh.choicesContainer.setVisibility(View.VISIBLE);
            // Clears buttons added by an earlier bind of this recycled holder; without it the
            // choices would pile up on each rebind.
            vh.choicesContainer.removeAllViewsInLayout();
            if (module.getChoices() != null && module.getChoices().size() > 0) {
                List<SimpleQuizChoice> choices = module.getChoices();
                for (final SimpleQuizChoice simpleQuizChoice : choices) {
                    FansBasicButton choiceButton = new FansBasicButton(context);

                    final LinearLayout.LayoutParams choiceButtonLayoutParams =
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                    int normalSpacing =
                            (int) context.getResources().getDimension(R.dimen.vertical_margin);
                    choiceButtonLayoutParams.setMargins(0, normalSpacing, 0, 0);
                    choiceButton.setLayoutParams(choiceButtonLayoutParams);
                    // Buttons use buttonColor, so on a non-TorleRen card they keep the position
                    // color even when the header turned black.
                    choiceButton.setBackground(HandsomeProgrammerUtility.setRoundedButton(buttonColor));

                    choiceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Correctness comes from the locally held choice, so the stored result
                            // does not wait on the server reply.
                            final SimpleQuizInteraction interaction = new SimpleQuizInteraction();
                            interaction.setChoice(simpleQuizChoice.getId());
                            interaction.setIsCorrect(simpleQuizChoice.getIsCorrect());
                            interaction.setInteractedText(
                                    simpleQuizChoice.getInteractedText());
                            interaction.setTitle(simpleQuizChoice.getTitle());

                            // Uses the row's current position, which follows inserts and removals.
                            int current = vh.getAdapterPosition();
                            // getAdapterPosition returns -1 (NO_POSITION) when the holder is no
                            // longer bound, and the tap is then ignored.
                            if (current >= 0) {
                                submitChoice(current, interaction);
                            }

                        }
                    });

                    choiceButton.setText(simpleQuizChoice.getTitle());
                    vh.choicesContainer.addView(choiceButton);
                }
            }
        }

    }

    private boolean isInteracted(SimpleQuiz module) {
        // Both a null and an empty interaction list mean the quiz has not been answered.
        return module.getInteractions() != null && !module.getInteractions().isEmpty();
    }

    private boolean isGoodResult(SimpleQuiz module) {
        return module.getGoodResultImage() != null && !module.getGoodResultImage().isEmpty();
    }

    private boolean isBadResult(SimpleQuiz module) {
        return module.getBadResultImage() != null && !module.getBadResultImage().isEmpty();
    }

    private boolean isContainsForegroundImage(SimpleQuiz module) {
        return module.getForegroundImage() != null && !module.getForegroundImage().isEmpty();
    }

    private boolean isTorleRen(SimpleQuiz module) {
        return module.getIsTorleRen() != null && module.getIsTorleRen();
    }

    private boolean isChoicesImagesAvailable(List<SimpleQuizChoice> choices) {
        // Only the first choice is checked, so every choice is treated as having an image when the
        // first one does.
        return (choices != null) && (choices.size() > 0) && (choices.get(0).getImage() != null)
                && !choices.get(0).getImage().isEmpty();
    }

    /**
     * Uses the position only to fetch the item before the request; after that the reply works on
     * that object and never on the position.
     */
    private void submitChoice(final int position, final SimpleQuizInteraction interaction) {
        dialog = FansProgressDialog.show(context);
        // Captured now so the reply updates the same object even if rows were inserted or removed
        // while the request was in flight.
        final Object item = adapter.getObjectAt(position);
        ChoicePost choicePost = new ChoicePost();
        choicePost.setChoiceId(interaction.getChoice());
        Callback<SimpleQuizResp> callback = new Callback<SimpleQuizResp>() {
            @Override
            public void success(SimpleQuizResp simpleQuizResp, Response response) {
                FansProgressDialog.dismiss(dialog);
                // The item captured at submit time is updated. The instanceof check skips the
                // update if it is not a SimpleQuiz.
                if (item instanceof SimpleQuiz) {
                    SimpleQuiz simpleQuiz = (SimpleQuiz) item;
                    List<SimpleQuizInteraction> interactions = simpleQuiz.getInteractions();
                    if (interactions != null) {
                        // Replaces the first stored interaction rather than appending to it, so
                        // bind reads the newest answer at index 0.
                        if (!interactions.isEmpty()) {
                            interactions.remove(0);
                        }
                        interactions.add(interaction);
                    } else {
                        List<SimpleQuizInteraction> newInteractions = new ArrayList<>();
                        newInteractions.add(interaction);
                        simpleQuiz.setInteractions(newInteractions);
                    }
                    // Refreshes the row first and then handles badges and points using the values
                    // from the response.
                    notifyItemChanged(item);
                    handleEarnedBadges(simpleQuizResp.getBadgesEarned(),
                            simpleQuizResp.getPointsEarned());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // This toast shows on every failure, and resolveRetrofitError may then show a
                // second message for client errors.
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                Log.e(TAG, "#submitChoice()#failure() : " + error.getMessage(), error);
                FansProgressDialog.dismiss(dialog);
                resolveRetrofitError(error, new ErrorHandler() {
                    @Override
                    public void onAuthenticationFailed(int statusCode, Response response) {
                    }

                    @Override
                    public void onForbidden(int statusCode, Response response){

                    }

                    @Override
                    public void onBadRequest(int statusCode, Response response) {
                        // A bad-request reply is handled as the module having expired, so the row
                        // is marked expired and redrawn in its result state.
                        ModuleExpiredAlertDialog.show(context);
                        if (item instanceof Module) {
                            ((Module) item).setExpired(true);
                            notifyItemChanged(item);
                        }
                    }

                    @Override
                    public void onClientError(int statusCode, Response response) {
                        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        };
        AuthorizedAPIClient.getInstance(context)
                .getAPI(SimpleQuizAPI.class)
                .choose(choicePost, callback);
    }

    private void notifyItemChanged(Object item) {
        // Finds the row by indexOf, which uses equals, so the item is still found after the list
        // shifts; a removed item gives -1 and is skipped.
        int current = adapter.getObjects().indexOf(item);
        if (current >= 0) {
            adapter.notifyItemChanged(current);
        }
    }
}
