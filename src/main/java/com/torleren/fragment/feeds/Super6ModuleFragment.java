/*
 * Draws a Super6 score-prediction card and moves it between pages as the module's state changes.
 * onViewCreated styles the header, shows the optional foreground image and wires the rules button,
 * then notifyUIChanged picks a page from the expired flag, the saved interactions and the results,
 * clears the content container and inflates that page into it. The prediction page builds one
 * score-picker row per two-team match and, on submit, posts the scores through Super6API. A
 * successful reply stores the interactions, results and ranking on the module and redraws the card
 * as results, while a bad-request reply marks the module expired and redraws. The shared page
 * field survives redraws, so a caller sets it before calling notifyUIChanged to force a page, or
 * sets it to null to have it worked out again from module state.
 */
package com.torleren.fragment.feeds;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.Super6ViewPagerAdapter;
import com.torleren.core.model.feeds.Super6;
import com.torleren.core.model.feeds.Super6Match;
import com.torleren.core.model.feeds.Super6Points;
import com.torleren.core.model.feeds.Super6Score;
import com.torleren.core.model.feeds.post.Super6Post;
import com.torleren.core.model.feeds.post.Super6ScorePost;
import com.torleren.core.model.feeds.response.Super6Resp;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.Super6API;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.dialogs.RulesDialog;
import com.torleren.viewholderhandler.ViewHolderBinderHandler;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;
import com.torleren.widget.FansViewPager;
import com.torleren.widget.MatchScorePredictionView;
import com.torleren.widget.ModuleExpiredAlertDialog;
import com.torleren.widget.Super6MatchView;
import com.torleren.widget.YoutubeReadyImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class Super6ModuleFragment extends AbstractModuleFragment<Super6> {
    private static final String TAG = "Super6ModuleFragment";

    private Context context;
    /**
     * Null means notifyUIChanged must derive the page from module state. RESULT is only an
     * intermediate value that notifyUIChanged always replaces with one of its two sub-pages before
     * inflating.
     */
    private Super6ModulePage page;
    /**
     * Taken from getModule() in onViewCreated and changed in place by the submit callbacks, so
     * every later redraw reads the updated state.
     */
    private Super6 module;
    /**
     * Progress dialog held while a prediction is being posted, and dismissed in both the success
     * and the failure callback.
     */
    private FansProgressDialog dialog;
    private LayoutInflater inflater;

    @InjectView(R.id.score)
    TextView score;
    @InjectView(R.id.feed_content)
    ViewGroup content;
    @InjectView(R.id.feed_card_header)
    View header;
    @InjectView(R.id.feed_card_bg)
    YoutubeReadyImageView foreground;
    @InjectView(R.id.card_button_see_rules)
    TextView seeRulesBtn;
    @InjectView(R.id.pattern)
    ImageView pattern;

    @Override
    public int getModuleLayout() {
        return R.layout.card_super6;
    }

    @Override
    public Class<Super6> getModuleClass() {
        return Super6.class;
    }

    /**
     * RESULT has no layout of its own, so notifyUIChanged always turns it into
     * RESULT_INTERACTIONS_ONLY or RESULT_ALL.
     */
    public enum Super6ModulePage {SCORE_PREDICTION, RESULT, RESULT_INTERACTIONS_ONLY, RESULT_ALL}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        inflater = LayoutInflater.from(context);

        module = getModule();

        score.setText("");
        header.setBackgroundColor(Color.BLACK);
        pattern.setColorFilter(Color.BLACK);
        // The image is loaded only when the URL is non-null and non-empty. Otherwise the view is
        // set to GONE so it takes up no space.
        if (module.getForegroundImage() != null && !module.getForegroundImage().isEmpty()) {
            foreground.setVisibility(View.VISIBLE);
            Glide.with(context).load(module.getForegroundImage()).dontAnimate().into(foreground);
        } else {
            foreground.setVisibility(View.GONE);
        }
        seeRulesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The points list may be null; displayRulesDialog swaps in an empty list in that
                // case.
                displayRulesDialog(module.getPoints());
            }
        });

        // Must run after module is assigned above, because every page reads from it.
        notifyUIChanged();
    }

    private void notifyUIChanged() {
        // Only change the page when it has to be changed
        if (page == null) {
            // getExpired() is a Boolean, and a null value falls to the else branch, so an unknown
            // expiry is handled as expired.
            if (module.getExpired() != null && !module.getExpired()) {
                // When it is not yet expired
                if (module.getInteractions() != null && module.getInteractions().size() > 0) {
                    // When the prediction is already saved
                    page = Super6ModulePage.RESULT;
                } else {
                    // When no prediction is saved yet
                    page = Super6ModulePage.SCORE_PREDICTION;
                }
            } else {
                // When the module is expired
                page = Super6ModulePage.RESULT;
            }
        }

        // An expired module with no interactions also ends up on RESULT_ALL, because the first
        // condition fails.
        if (page == Super6ModulePage.RESULT) {
            // Page RESULT has sub pages, determine which to use
            if (module.getInteractions() != null && module.getInteractions().size() > 0
                    && module.isResultsNull()) {
                // When the prediction is saved but there are no results yet
                page = Super6ModulePage.RESULT_INTERACTIONS_ONLY;
            } else {
                page = Super6ModulePage.RESULT_ALL;
            }
        }

        // Each inflate call below attaches its layout to content, so without this the new page
        // would be stacked under the old one.
        content.removeAllViews();
        switch(page) {
            case SCORE_PREDICTION:
                inflateScorePrediction();
                break;
            case RESULT_INTERACTIONS_ONLY:
                inflateResultInteractionsOnly();
                break;
            case RESULT_ALL:
                inflateResultAll();
                break;
        }
    }

    /**
     * Intro page showing the title, the time left and a start button that switches to the
     * prediction page. getExpiresAt() is read as epoch seconds, so "120" becomes new
     * Date(120000L). A non-numeric string throws NumberFormatException.
     */
    private void inflateStart() {
        // With a root given, inflate attaches the layout to content and returns content itself, so
        // the findViewById calls search the whole container.
        View view = inflater.inflate(R.layout.layout_super6_start, content);
        TextView title = (TextView) view.findViewById(R.id.card_title);
        TextView expiry = (TextView) view.findViewById(R.id.card_expiry);
        FansBasicButton startBtn = (FansBasicButton) view.findViewById(R.id.card_button_start);
        title.setText(module.getTitle());
        expiry.setText(Html.fromHtml(HandsomeProgrammerUtility.getExpiry(new Date(), new Date(Long.parseLong(module.getExpiresAt()) * 1000L), context)));
        expiry.setVisibility(View.VISIBLE);
        startBtn.setBackground(HandsomeProgrammerUtility.setRoundedButton(getColor()));
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = Super6ModulePage.SCORE_PREDICTION;
                notifyUIChanged();
            }
        });
    }

    private void inflateScorePrediction() {
        View view = inflater.inflate(R.layout.layout_super6_score_prediction, content);
        TextView title = (TextView) view.findViewById(R.id.card_title);
        TextView expiry = (TextView) view.findViewById(R.id.card_expiry);
        FansBasicButton startBtn = (FansBasicButton) view.findViewById(R.id.card_button_start);
        // Shadows the field: the rows go into the inner content group of the inflated layout, not
        // into the card container.
        ViewGroup content = (ViewGroup) view.findViewById(R.id.content);
        title.setText(module.getTitle());
        expiry.setText(Html.fromHtml(HandsomeProgrammerUtility.getExpiry(new Date(), new Date(Long.parseLong(module.getExpiresAt()) * 1000L), context)));
        expiry.setVisibility(View.VISIBLE);
        startBtn.setText(R.string.button_submit_title);
        // The array is sized by every match entry, including malformed ones, so a row's index
        // always equals its match index. Entries that get no row stay null.
        final int matchCount = module.getMatches().size();
        final MatchScorePredictionView[] matchScorePredictionViews = new MatchScorePredictionView[matchCount];
        for (int index = 0; index < matchCount; index++) {
            Super6Match[] match = module.getMatches().get(index);
            // Only entries with exactly two sides get a row. Index 0 is the home side and index 1
            // the away side.
            if (match != null && match.length == 2) {
                matchScorePredictionViews[index] = new MatchScorePredictionView(context);
                // If a logo fails to load, the default profile picture is shown instead.
                Glide.with(context).load(match[0].getLogo()).error(R.mipmap.ic_profile_pic_default).dontAnimate().into(matchScorePredictionViews[index].getHomeLogo());
                Glide.with(context).load(match[1].getLogo()).error(R.mipmap.ic_profile_pic_default).dontAnimate().into(matchScorePredictionViews[index].getAwayLogo());
                content.addView(matchScorePredictionViews[index]);
            }
        }

        startBtn.setBackground(HandsomeProgrammerUtility.setRoundedButton(getColor()));
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Super6ScorePost> results = new LinkedList<Super6ScorePost>();
                for (int index = 0; index < matchCount; index++) {
                    // A match that got no row is posted without scores, so later posts keep
                    // their match's place.
                    if (matchScorePredictionViews[index] == null) {
                        results.add(new Super6ScorePost(new Long[] {null, null}));
                        continue;
                    }
                    // Each picker value is widened to long and boxed into a {home, away} pair, in
                    // match order.
                    results.add(new Super6ScorePost(new Long[] {(long) matchScorePredictionViews[index].getHomeScorePicker().getScore(), (long) matchScorePredictionViews[index].getAwayScorePicker().getScore()}));
                }

                submitPrediction(results);
            }
        });
    }

    /**
     * Reuses the start layout for an expired card. The expiry text is set but hidden, and the
     * button forces the RESULT page.
     */
    private void inflateExpired() {
        View view = inflater.inflate(R.layout.layout_super6_start, content);
        TextView title = (TextView) view.findViewById(R.id.card_title);
        TextView expiry = (TextView) view.findViewById(R.id.card_expiry);
        FansBasicButton startBtn = (FansBasicButton) view.findViewById(R.id.card_button_start);
        title.setText(module.getExpiredTitle());
        expiry.setText(R.string.feed_module_expired);
        expiry.setVisibility(View.GONE);
        startBtn.setText(R.string.button_view_results_title);
        startBtn.setBackground(HandsomeProgrammerUtility.setRoundedButton(getColor()));
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = Super6ModulePage.RESULT;
                notifyUIChanged();
            }
        });
    }

    /**
     * Read-only grid of the user's saved predictions, laid out in two columns.
     */
    private void inflateResultInteractionsOnly() {
        View view = inflater.inflate(R.layout.layout_super6_result_page_score, content);
        TextView title = (TextView) view.findViewById(R.id.title);
        GridLayout grid = (GridLayout) view.findViewById(R.id.grid);
        title.setText(R.string.feed_module_title_super6_your_predictions);
        grid.setColumnCount(2);
        int gridItemCount = 0;
        int matchCount = module.getMatches().size();
        for (int index = 0; index < matchCount; index++) {
            Super6Match[] match = module.getMatches().get(index);
            if (match != null && match.length == 2) {
                Super6MatchView matchView = new Super6MatchView(context, match);
                // Interactions are matched to matches by position, which relies on
                // submitPrediction posting one entry per match, placeholders included. The size
                // check leaves the scores unset when fewer interactions exist.
                if (module.getInteractions() != null && module.getInteractions().size() > index) {
                    Super6Score score = module.getInteractions().get(index);
                    matchView.setHomeScore(score.getScore()[0]);
                    matchView.setAwayScore(score.getScore()[1]);
                }
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // A weight of 1 in every cell makes the two columns share the width equally.
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                matchView.setLayoutParams(params);
                grid.addView(matchView);
                gridItemCount++;
            }
        }

        // Add dummy container for odds
        if (gridItemCount % 2 != 0) {
            // For example, 5 real cells gives 5 % 2 = 1, so an empty sixth cell is added to
            // complete the last row.
            Super6MatchView matchView = new Super6MatchView(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            matchView.setLayoutParams(params);
            grid.addView(matchView);
        }
    }

    /**
     * Result pages are supplied by Super6ViewPagerAdapter. Swiping is turned off while one of the
     * adapter's animations runs and turned back on when it ends.
     */
    private void inflateResultAll() {
        View view = inflater.inflate(R.layout.layout_super6_result_pager, content);
        final FansViewPager pager = (FansViewPager) view.findViewById(R.id.pager);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
        final Super6ViewPagerAdapter pagerAdapter = new Super6ViewPagerAdapter(context, module, new Super6ViewPagerAdapter.AnimationListener() {
            @Override
            public void onAnimateStart() {
                pager.setPagingEnabled(false);
            }

            @Override
            public void onAnimateEnd() {
                pager.setPagingEnabled(true);
            }
        });
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        // The listener is registered on the indicator rather than on the pager, because the
        // indicator was set on the pager just above and passes the pager's page events on.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Rankings are shown only while the RANKINGS page is selected and are hidden on
                // every other page.
                Super6ViewPagerAdapter.Super6ResultPage optionsPage = pagerAdapter.getPage(position);
                if (optionsPage == Super6ViewPagerAdapter.Super6ResultPage.RANKINGS) {
                    pagerAdapter.showRankings();
                } else {
                    pagerAdapter.hideRankings();
                }

                // Re-enable paging on the interaction page
                if (optionsPage == Super6ViewPagerAdapter.Super6ResultPage.INTERACTION) {
                    // Entering the interaction page turns paging back on even if an animation's
                    // onAnimateEnd has not been called.
                    pager.setPagingEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A null list is replaced with an empty one, so the dialog always receives a list.
     */
    private void displayRulesDialog(List<Super6Points> rules) {
        if (rules == null) {
            rules = new LinkedList<Super6Points>();
        }
        RulesDialog.show(context, rules);
    }

    private void submitPrediction(final List<Super6ScorePost> results) {
        dialog = FansProgressDialog.show(context);
        Super6Post post = new Super6Post();
        post.setPrediction(module.getId());
        post.setResults(results);
        // Mirrors the posted scores in the same order. The list is applied to the module only on
        // success, so a failed post leaves the module unchanged.
        final List<Super6Score> interactions = new LinkedList<Super6Score>();
        for (int cntr = 0; cntr < results.size(); cntr++) {
            Super6ScorePost scorePost = results.get(cntr);
            Super6Score score = new Super6Score();
            score.setScore(scorePost.getScore());
            interactions.add(score);
        }
        Callback<Super6Resp> callback = new Callback<Super6Resp>() {
            @Override
            public void success(Super6Resp super6Resp, Response response) {
                // The module is updated before notifyUIChanged so the RESULT page is resolved from
                // the new data. With interactions now saved, it becomes RESULT_INTERACTIONS_ONLY
                // if isResultsNull() reports no results, and RESULT_ALL otherwise.
                module.setInteractions(interactions);
                module.setResults(super6Resp.getResults());
                module.setRanking(super6Resp.getRanking());
                page = Super6ModulePage.RESULT;
                notifyUIChanged();
                FansProgressDialog.dismiss(dialog);
                handleEarnedBadges(super6Resp.getBadgesEarned(), super6Resp.getPointsEarned());
                // Hands the updated module to updateAdapterModule after the card has redrawn.
                updateAdapterModule(module);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "#submitChoice()#failure() : " + error.getMessage(), error);
                FansProgressDialog.dismiss(dialog);
                // resolveRetrofitError sends the error to one of these handlers. Authentication
                // and forbidden errors do nothing here beyond the dialog dismissal above.
                resolveRetrofitError(error, new ViewHolderBinderHandler.ErrorHandler() {
                    @Override
                    public void onAuthenticationFailed(int statusCode, Response response) {
                    }

                    @Override
                    public void onBadRequest(int statusCode, Response response) {
                        // A bad request is treated as the module having expired:
                        // ModuleExpiredAlertDialog is shown, and an OK-only alert is built and
                        // shown as well.
                        ModuleExpiredAlertDialog.show(context);
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.fans_nation)
                                .setMessage(R.string.super6_expired_message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                        module.setExpired(true);
                        // Resetting to null makes notifyUIChanged work the page out again; with
                        // expired set to true it resolves to RESULT and then to a sub-page.
                        // Keeping the old value would redraw the prediction form.
                        page = null;
                        notifyUIChanged();
                    }

                    @Override
                    public void onForbidden(int statusCode, Response response) {
                    }

                    @Override
                    public void onClientError(int statusCode, Response response) {
                        // Any other client error only shows a toast, and the card stays on its
                        // current page.
                        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        // The post is sent asynchronously, and the outcome arrives through the callback above.
        AuthorizedAPIClient.getInstance(context).getAPI(Super6API.class).choose(post, callback);
    }


}
