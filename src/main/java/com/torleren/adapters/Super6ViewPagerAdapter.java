/*
 * Builds the pages of a ViewPager that presents a Super6 module's outcome: a page with the user's
 * predictions (only when interactions exist), a final-results page and a rankings page. The score
 * pages fill a two-column GridLayout with one Super6MatchView per two-team match and pad an odd
 * count with a blank cell. The rankings page lists up to ten entries and highlights the current
 * user's row. rankingView holds the rankings page between instantiateItem and destroyItem, so
 * showRankings and hideRankings can act on it. hideRankings collapses the list with a height
 * animation and reports start and end to the AnimationListener.
 */
package com.torleren.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Super6;
import com.torleren.core.model.feeds.Super6Match;
import com.torleren.core.model.feeds.Super6Rank;
import com.torleren.core.model.feeds.Super6Score;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.widget.Super6MatchView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;

public class Super6ViewPagerAdapter extends PagerAdapter {

    /**
     * Kinds of page; their order and presence in source are set by the constructor.
     */
    public enum Super6ResultPage {
        INTERACTION,
        FINAL,
        RANKINGS
    }

    private static final String TAG = "Super6ViewPagerAdapter";

    private Context context;

    /**
     * Maximum number of rows rendered on the rankings page, including the slot kept for the
     * current user.
     */
    private static final int RANKING_LIMIT = 10;

    /**
     * The current user is read once in the constructor, and their screen name is compared with
     * each ranking entry.
     */
    private User user;

    /**
     * Null whenever the rankings page is not instantiated; showRankings and hideRankings return
     * early in that case.
     */
    private View rankingView;

    private Super6 module;
    /**
     * Page list holding 2 or 3 entries; adapter positions index into it.
     */
    private List<Super6ResultPage> source;

    private LayoutInflater inflater;

    private AnimationListener animationListener;

    public Super6ViewPagerAdapter(Context context, @NonNull Super6 module, AnimationListener animationListener) {
        this.context = context;
        this.user = UserObjectProvider.getInstance(context).get();

        this.module = module;
        this.animationListener = animationListener;

        source = new LinkedList<>();

        // The interaction page is added only for a non-empty list, so positions shift: RANKINGS is
        // at 2 with interactions and at 1 without. Callers should use getPage rather than fixed
        // indices.
        if (module.getInteractions() != null && module.getInteractions().size() > 0) {
            source.add(Super6ResultPage.INTERACTION);
        }

        source.add(Super6ResultPage.FINAL);

        source.add(Super6ResultPage.RANKINGS);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return source.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Super6ResultPage resultPage = source.get(position);
        //inflate your layout, same as if it were ListView or RecyclerView
        Object view;
        // Both score pages share one layout and differ only in title and fill method.
        if (resultPage == Super6ResultPage.INTERACTION || resultPage == Super6ResultPage.FINAL) {
            view = inflater.inflate(R.layout.layout_super6_result_page_score, null);

            TextView title = (TextView) ((View)view).findViewById(R.id.title);
            GridLayout grid = (GridLayout) ((View)view).findViewById(R.id.grid);
            grid.setColumnCount(2);

            int gridItemCount;
            if (resultPage == Super6ResultPage.INTERACTION) {
                gridItemCount = inflateUserInteractions(title, grid);
            } else {
                gridItemCount = inflateTorleRenResult(title, grid);
            }

            // Pad an odd count with an empty cell to fill the last row
            if (gridItemCount % 2 != 0) {
                // The blank cell uses the same weighted column spec as real cells, so the last
                // real cell keeps half the width; 5 valid matches give 6 cells in 3 rows. Skipped
                // matches are not counted.
                Super6MatchView super6MatchView = new Super6MatchView(this.context);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                super6MatchView.setLayoutParams(params);
                grid.addView(super6MatchView);
            }

            //add that view to the main container
            container.addView(((View)view));
        } else {
            if (resultPage == Super6ResultPage.RANKINGS) {
                // The assignment also stores the view for showRankings and hideRankings.
                view = rankingView = inflateRankings();
                container.addView(rankingView);
            } else {
                // Not reached with the current enum, since its three values are all handled above.
                view = super.instantiateItem(container, position);
            }
        }

        //return the view in order to associate a key to a view!
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The reference is cleared so that showRankings and hideRankings stop touching a view that
        // has left the pager.
        if (source.get(position) == Super6ResultPage.RANKINGS) {
            this.rankingView = null;
        }
        // The cast assumes each page's root view is a LinearLayout; a different root type in these
        // layouts would throw ClassCastException here.
        container.removeView((LinearLayout)object);
    }

    public Super6ResultPage getPage(int position) {
        return source.get(position);
    }

    public void showRankings() {
        Log.i(TAG, "showRankings()");
        if (this.rankingView == null) {
            return;
        }
        ViewGroup list = (ViewGroup) this.rankingView.findViewById(R.id.rankings_container);
        if (list != null) {
            // New wrap-content params replace the fixed height that collapse kept shrinking, so
            // the list measures to its content again.
            list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            list.setVisibility(View.VISIBLE);
        }
    }

    public void hideRankings() {
        Log.i(TAG, "hideRankings()");
        if (this.rankingView == null) {
            return;
        }
        ViewGroup list = (ViewGroup) this.rankingView.findViewById(R.id.rankings_container);
        if (list != null) {
            // INVISIBLE keeps the list's space while collapse animates the height down; the
            // animation then sets it to GONE.
            list.setVisibility(View.INVISIBLE);

            this.collapse(list); // and animate
        }
    }

    private int inflateUserInteractions(TextView title, GridLayout grid) {
        int gridItemCount = 0;
        // Matches, interactions and results are paired by list index i; getMatches must be
        // non-null.
        int matchCount = module.getMatches().size();

        title.setText(R.string.feed_module_title_super6_your_predictions);

        // Fill GridLayout with each Match's result (including scores)
        for (int i = 0; i < matchCount; ++i) {
            Super6Match[] match = module.getMatches().get(i);

            // Only entries holding exactly two teams are drawn. A skipped entry still uses up
            // index i, so later matches stay aligned with their interactions and results.
            if (match == null || match.length != 2) {
                continue; // Skip this Match
            }

            // Instantiate the MatchText
            Super6MatchView super6MatchView = new Super6MatchView(this.context, match);

            // With no interaction at index i, the cell shows the match without scores or a correct
            // flag.
            if (module.getInteractions() != null && module.getInteractions().size() > i) {
                // Interaction Scores
                Super6Score super6Score = module.getInteractions().get(i);
                // Score arrays hold home at [0] and away at [1]; a shorter or null array leaves
                // the missing side null.
                Long homeScore = null, awayScore = null;
                if (super6Score != null && super6Score.getScore() != null) {
                    if (super6Score.getScore().length >= 1) {
                        homeScore = super6Score.getScore()[0];
                    }
                    if (super6Score.getScore().length >= 2) {
                        awayScore = super6Score.getScore()[1];
                    }
                }
                super6MatchView.setHomeScore(homeScore);
                super6MatchView.setAwayScore(awayScore);

                // Actual Scores to be compared with (the Results)
                Super6Score super6ScoreResult = module.getResults() != null && module.getResults().size() > i ? module.getResults().get(i) : null;
                Long homeScoreResult = null, awayScoreResult = null;
                if (super6ScoreResult != null && super6ScoreResult.getScore() != null) {
                    if (super6ScoreResult.getScore().length >= 1) {
                        homeScoreResult = super6ScoreResult.getScore()[0];
                    }
                    if (super6ScoreResult.getScore().length >= 2) {
                        awayScoreResult = super6ScoreResult.getScore()[1];
                    }
                }

                // Transparent if the match result is not yet available.
                if (homeScoreResult == null || awayScoreResult == null) {
                    super6MatchView.setTransparent(true);
                    super6MatchView.setCorrect(false);
                } else {
                    // Compare the prediction with the actual result
                    if (homeScore != null && awayScore != null && homeScore.equals(homeScoreResult) && awayScore.equals(awayScoreResult)) {
                        // Long.equals compares values, so a 2-1 prediction against a 2-1 result is
                        // correct, while 2-1 against 2-0, or a missing predicted side, is not.
                        super6MatchView.setCorrect(true);
                    } else {
                        super6MatchView.setCorrect(false);
                    }
                }
            }

            // Set the GridLayout
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            super6MatchView.setLayoutParams(params);
            grid.addView(super6MatchView);

            ++gridItemCount;
        }

        return gridItemCount;
    }

    private int inflateTorleRenResult(TextView title, GridLayout grid) {
        int gridItemCount = 0;
        // Same index pairing as inflateUserInteractions, but scores come from results only.
        int matchCount = module.getMatches().size();

        title.setText(R.string.feed_module_title_super6_results);

        // Fill the GridLayout with each Match's result
        for (int i = 0; i < matchCount; ++i) {
            Super6Match[] match = module.getMatches().get(i);

            if (match == null || match.length != 2) {
                continue;
            }

            // Instantiate the Match Text
            Super6MatchView super6MatchView = new Super6MatchView(this.context, match);

            // With no result at index i, no scores are set and the cell stays opaque.
            if (module.getResults() != null && module.getResults().size() > i) {
                // Result Score
                Super6Score super6Score = module.getResults().get(i);
                Long homeScore = null, awayScore = null;
                if (super6Score != null && super6Score.getScore() != null) {
                    if (super6Score.getScore().length >= 1) {
                        homeScore = super6Score.getScore()[0];
                    }
                    if (super6Score.getScore().length >= 2) {
                        awayScore = super6Score.getScore()[1];
                    }
                }
                super6MatchView.setHomeScore(homeScore);
                super6MatchView.setAwayScore(awayScore);

                // The cell becomes transparent only when both sides are missing; a single known
                // side keeps it opaque.
                if (homeScore == null && awayScore == null) {
                    super6MatchView.setTransparent(true);
                }
            }

            // Set to GridLayout
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            super6MatchView.setLayoutParams(params);
            grid.addView(super6MatchView);

            ++gridItemCount;
        }

        return gridItemCount;
    }

    private View inflateRankings() {
        View rankingView = this.inflater.inflate(R.layout.layout_super6_result_rankings, null);
        TextView title = (TextView)rankingView.findViewById(R.id.card_title);
        ViewGroup list = (ViewGroup) rankingView.findViewById(R.id.rankings_container);
        // If the layout lacks either view, it is returned unfilled.
        if (title == null || list == null) {
            // Return an empty view just in case
            return rankingView;
        }

        if (module.getRanking() == null || module.getRanking().size() == 0) {
            title.setText(R.string.feed_module_title_super6_no_ranking);
        } else {
            title.setText(R.string.feed_module_title_super6_ranking);
            // Get only the top 10 or less
            int totalRankingCount = module.getRanking().size();
            // The smaller of the list size and 10; 25 entries give 10 and 4 entries give 4.
            int rankingCount = totalRankingCount < RANKING_LIMIT ? totalRankingCount : RANKING_LIMIT;
            // Init bestScore
            long bestScore = -1;
            // Iterate
            boolean isUserFound = false;
            // This loop draws the first rankingCount - 1 entries and keeps the last slot free;
            // with 25 entries it draws ranks 1 to 9, and slot 10 goes to the user or to entry 10.
            for (int i = 0; i < rankingCount - 1; ++i) {
                // Super6Rank data to manipulate
                Super6Rank super6Rank = module.getRanking().get(i);

                // Rows are matched by screen name, so each entry's getScreenName must be non-null.
                if (super6Rank.getScreenName().equals(this.user.getScreenName())) {
                    isUserFound = true;
                }

                // If points are set, use them.
                long userScore;
                if (super6Rank.getPoints() != null) {
                    userScore = super6Rank.getPoints();
                } else {
                    userScore = 0;
                }
                // Keep the highest score seen so far
                if (i == 0 || bestScore < userScore) {
                    // bestScore is a running maximum, so each row is compared only with the rows
                    // above it; with points 5 then 8, row 1 gets 5 and row 2 gets 8, and both pass
                    // the best-score test in inflateRankingItem.
                    bestScore = userScore;
                }

                // Get the layout to be modified and append
                View rankListItem = this.inflateRankingItem(bestScore, i + 1, super6Rank);
                list.addView(rankListItem);
            }

            // Index of the kept slot, 9 with ten or more entries. With a single entry the loop is
            // skipped, lastInd is 0 and bestScore stays -1, so that entry always passes the
            // best-score test.
            int lastInd = rankingCount - 1;
            // The user is already shown, so the kept slot gets the next entry in order.
            if (isUserFound) {
                // Render the last item
                // Super6Rank data to manipulate
                Super6Rank super6Rank = module.getRanking().get(lastInd);

                // Get the layout to be modified and append
                View rankListItem = this.inflateRankingItem(bestScore, lastInd + 1, super6Rank);
                list.addView(rankListItem);
            } else {
                // User is not in the top 9. Find his ranking item and render.
                for (int i = lastInd; i < totalRankingCount; ++i) {
                    // Super6Rank data to manipulate
                    Super6Rank super6Rank = module.getRanking().get(i);

                    // Every matching entry from lastInd to the end is appended with its real
                    // position; a user at index 16 shows as rank 17. bestScore is still the
                    // maximum of the top rows only.
                    if (super6Rank.getScreenName().equals(this.user.getScreenName())) {
                        isUserFound = true;

                        // Get layout to be modified and append
                        View rankListItem = this.inflateRankingItem(bestScore, i + 1, super6Rank);
                        list.addView(rankListItem);
                    }
                }
                // If the user is nowhere in the list, the kept slot falls back to the entry at
                // lastInd.
                if (!isUserFound) {
                    // No result found, render the last item instead.
                    // Super6Rank data to manipulate
                    Super6Rank super6Rank = module.getRanking().get(lastInd);

                    // Get the layout to be modified and append
                    View rankListItem = this.inflateRankingItem(bestScore, lastInd + 1, super6Rank);
                    list.addView(rankListItem);
                }
            }
        }

        return rankingView;
    }

    private View inflateRankingItem(long bestScore, int rankNo, Super6Rank super6Rank) {
        // Get the layout to be modified
        View rankListItem = this.inflater.inflate(R.layout.listitem_super6_ranking, null);
        TextView rank = (TextView) rankListItem.findViewById(R.id.rank);
        CircleImageView profilePicture = (CircleImageView) rankListItem.findViewById(R.id.profile_picture);
        TextView screenName = (TextView) rankListItem.findViewById(R.id.screen_name);
        TextView score = (TextView) rankListItem.findViewById(R.id.score);
        ImageView star = (ImageView) rankListItem.findViewById(R.id.star);
        TextView bestPlayer = (TextView) rankListItem.findViewById(R.id.best_player);

        Drawable itemBg;
        int colorText;
        // The current user's row gets a distinct bordered background and text colour.
        if (super6Rank.getScreenName().equals(this.user.getScreenName())) {
            itemBg = ContextCompat.getDrawable(this.context, R.drawable.bordered_bg_super6_user_ranking);
            colorText = ContextCompat.getColor(this.context, R.color.super6ResultCorrectText);
        } else {
            itemBg = ContextCompat.getDrawable(this.context, R.drawable.bordered_background);
            colorText = ContextCompat.getColor(this.context, R.color.textPrimary);
        }

        // If points are set, use them.
        long userScore;
        if (super6Rank.getPoints() != null) {
            userScore = super6Rank.getPoints();
        } else {
            userScore = 0;
        }

        // The star and label appear when the score, with null points counted as 0, reaches the
        // bestScore passed in and the module's best-player text is non-empty.
        if (userScore >= bestScore && module.getBestPlayerText() != null && !module.getBestPlayerText().isEmpty()) {
            // User has the best score
            star.setVisibility(View.VISIBLE);
            bestPlayer.setVisibility(View.VISIBLE);
            bestPlayer.setText(module.getBestPlayerText());
        } else {
            // Does not have the best score
            star.setVisibility(View.GONE);
            bestPlayer.setVisibility(View.GONE);
        }

        // Set the recolored background
        rankListItem.setBackground(itemBg);
        rank.setTextColor(colorText);
        screenName.setTextColor(colorText);
        score.setTextColor(colorText);

        // Set the texts and insert to the parent layout
        Log.i(TAG, "[" + rankNo + "] " + super6Rank.getScreenName() + " | " + String.valueOf(super6Rank.getPoints()));
        // rankNo is already 1-based.
        rank.setText("" + rankNo);
        screenName.setText(super6Rank.getScreenName());
        score.setText(String.valueOf(userScore));

        // Only a placeholder is set here; no error image is given.
        Glide
                .with(this.context)
                .load(super6Rank.getImageUrl())
                .dontAnimate()
                .placeholder(R.mipmap.ic_profile_pic_default)
                .into(profilePicture);

        return rankListItem;
    }

    private void collapse(final View view) {
        // The listener gets onAnimateStart here and again from onAnimationStart below, so it sees
        // two start calls for each collapse.
        animationListener.onAnimateStart();

        // The height is read before the animation starts; the view was only made INVISIBLE, so it
        // keeps its measured size.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // On the final frame the view becomes GONE rather than taking height 0. Earlier
                // frames shrink it linearly: a 400 px list at interpolatedTime 0.5 is set to 200.
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            // Reports that the animation changes layout bounds, as each frame does by setting a
            // new height.
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationListener.onAnimateStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationListener.onAnimateEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no implementation
            }
        });

        // The collapse runs for 750 ms.
        animation.setDuration(750);
        view.startAnimation(animation);
    }

    /**
     * Implemented by the host so it can react while the rankings list collapses.
     */
    public interface AnimationListener {
        void onAnimateStart();
        void onAnimateEnd();
    }

}
