package com.torleren.fragment.feeds;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.adapters.LineUpPredictionPagerAdapter;
import com.torleren.adapters.OrganizationImageViewPagerAdapter;
import com.torleren.core.model.feeds.LineUpPrediction;
import com.torleren.core.model.feeds.LineUpPredictionLineUp;
import com.torleren.core.model.feeds.LineUpPredictionOrganization;
import com.torleren.core.model.feeds.LineUpPredictionPlayer;
import com.torleren.core.model.feeds.post.LineUpPredictionPost;
import com.torleren.core.model.feeds.response.LineUpPredictionResp;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.LineUpPredictionsAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.viewholderhandler.ViewHolderBinderHandler;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansViewPager;
import com.torleren.widget.ModuleExpiredAlertDialog;
import com.torleren.widget.PlayerImageNameView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Walks the user through a five-page line up prediction, keeping the picks in
 * unSubmittedInteraction, and shows the averaged results once submitted or expired.
 */
public class LineUpPredictionModuleFragment extends AbstractModuleFragment<LineUpPrediction> {

    private static final String TAG = "LineUpPredictionModuleFragment";

    /**
     * Must match the five cases in initDisplay: organization, goalkeeper, defenders, midfielders,
     * strikers.
     */
    private static final int MAX_PAGES = 5;

    @InjectView(R.id.feed_content)
    ViewGroup content;
    @InjectView(R.id.card_item_icon)
    ImageView icon;
    @InjectView(R.id.card_item_cat_text)
    TextView title;
    @InjectView(R.id.score)
    TextView score;
    @InjectView(R.id.page)
    TextView page;

    @InjectView(R.id.feed_card_header)
    View headerContainer;
    @InjectView(R.id.pattern)
    ImageView pattern;

    @InjectView(R.id.scroll_view)
    ScrollView scrollView;

    private LineUpPrediction module;
    /**
     * Created on the first tap of the organization page and filled in across the following pages;
     * after a successful submit it becomes the first entry of the module's interactions.
     */
    private LineUpPredictionLineUp unSubmittedInteraction;
    private int color;

    /**
     * Zero-based; the header shows pageNum + 1 out of MAX_PAGES.
     */
    private int pageNum;

    private Context context;

    private FansProgressDialog dialog;

    @Override
    public int getModuleLayout() {
        return R.layout.card_line_up_prediction;
    }

    @Override
    public Class<LineUpPrediction> getModuleClass() {
        return LineUpPrediction.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get the module
        module = getModule();
        context = getContext();

        // Check if the line up prediction module is a TorleRen activity
        boolean isTorleRen = module.getIsTorleRen() != null &&  module.getIsTorleRen();
        // Initialize the color and text color variables
        int textColor;
        if (isTorleRen) {
            // If it is a TorleRen activity, set the card header color to black
            color = 0xFF000000;
            // And the text color to white
            textColor = 0xFFFFFFFF;
        } else {
            // Otherwise, set the color to the primary color from the organization associated with
            // the question, and the text color to a text color appropriate for that primary color
            color = getColor();
            textColor = getColorTheme();
        }

        // Set the color and text color
        headerContainer.setBackgroundColor(color);
        // The header pattern is tinted with the same color as the header background.
        applyColorTintToImageView(pattern, color);
        icon.setColorFilter(textColor);

        if (isTorleRen) {
            // Set the title
            title.setText(HandsomeProgrammerUtility.capitalizeEachWord(context.getString(R.string.feed_module_title_torleren)));
        } else {
            title.setText(HandsomeProgrammerUtility.capitalizeEachWord(context.getString(R.string.feed_module_title_line_up_prediction)));
        }
        title.setTextColor(textColor);

        // Set the text color for the page indicator
        page.setTextColor(textColor);

        // Set the Card score and text color
        score.setText(String.format(context.getString(R.string.points_amount), module.getPoints()));
        score.setTextColor(textColor);

        // Initialize the page counter
        pageNum = 0;

        initDisplay();
    }

    /**
     * Rebuilds the whole card from pageNum and the module state; every page change goes through
     * here.
     */
    public void initDisplay() {
        /**
         * pageNum ranges from 0 to MAX_PAGES - 1
         */
        int displayPageNum = pageNum + 1;

        // Set the page number
        page.setText(displayPageNum + "/" + MAX_PAGES);

        // Clear the parent
        content.removeAllViews();

        // Inflate as necessary
        boolean isAverageInitialized = LineUpPrediction.isLineUpInitialized(module.getAverage());
        // Results take over from any step once the module is expired, or once an average exists
        // and a first interaction is present, which is what a successful submit sets up.
        if ((isAverageInitialized && module.getInteractions() != null && !module.getInteractions().isEmpty() && module.getInteractions().get(0) != null)
                || (module.getExpired() != null && module.getExpired())) {
            page.setVisibility(View.GONE);
            inflateLineUpResults();
        } else {
            // Only pages 1 to 5 are handled; any other value leaves content empty, since it was
            // cleared above.
            switch (displayPageNum) {
                case 1:
                    inflateSelectOrganization();
                    break;
                case 2:
                    inflateSelectGoalkeeper();
                    break;
                case 3:
                    inflatePlayerSelection(PlayerGroup.DEFENDERS);
                    break;
                case 4:
                    inflatePlayerSelection(PlayerGroup.MIDFIELDERS);
                    break;
                case 5:
                    inflatePlayerSelection(PlayerGroup.STRIKERS);
                    break;
            }
        }
    }

    private void inflateLineUpResults() {
        // Inflate the layout of the line up results
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_up_prediction_result_pager, content);

        // Retrieve references to the widgets above
        FansViewPager viewPager = (FansViewPager) view.findViewById(R.id.pager);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);

        // Initialize the LineUpPredictionPagerAdapter, then pass the adapter to the viewpager
        viewPager.setAdapter(new LineUpPredictionPagerAdapter(context, color, module));

        // Bind the the CirclePageIndicator to the ViewPager
        pageIndicator.setViewPager(viewPager);
    }

    private void inflateSelectOrganization() {
        // Inflate the layout of teams that a participant of the choosing will choose from
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_up_prediction_select_organization, content);

        // Retrieve references to the widgets above
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView expiry = (TextView) view.findViewById(R.id.feed_text_expiry);
        final FansViewPager viewPager = (FansViewPager) view.findViewById(R.id.organization_pager);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.organization_page_indicator);
        Button next = (Button) view.findViewById(R.id.next);

        // Set the question title and expiry on their respective widgets
        title.setText(module.getTitle());
        // expiresAt holds seconds since the epoch as text, scaled to milliseconds for Date, e.g.
        // "1500000000" becomes 1500000000000; parseLong throws on null or non-numeric text.
        expiry.setText(Html.fromHtml(HandsomeProgrammerUtility.getExpiry(new Date(),
                new Date(Long.parseLong(module.getExpiresAt()) * 1000L), context)));

        // Initialize your OrganizationImageViewPagerAdapter, then add pass the adapter to the the viewpager
        viewPager.setAdapter(new OrganizationImageViewPagerAdapter(context, module.getOrganizationChoices()));

        // Bind the the CirclePageIndicator to the ViewPager
        pageIndicator.setViewPager(viewPager);

        // Show the next button
        next.setBackground(HandsomeProgrammerUtility.setRoundedButtonWithDisabled(color));
        next.setTextColor(getColorTheme());
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot advance pageNum twice before the page is
                // rebuilt.
                v.setEnabled(false);
                // Create a new empty interaction for unsubmitted interactions
                // if current unSubmittedInteraction is null
                if (unSubmittedInteraction == null) {
                    // An existing pending line up is reused, so picks already made survive a
                    // redraw of the organization page.
                    unSubmittedInteraction = new LineUpPredictionLineUp();
                }

                // Get the organization choices for the module
                List<LineUpPredictionOrganization> choices = module.getOrganizationChoices();
                if (choices != null) {
                    // Set the organization
                    unSubmittedInteraction.setOrganization(module.getOrganizationChoices().get(viewPager.getCurrentItem()).getName());

                    pageNum++;
                    notifyPageChanged();
                }
            }
        });
    }

    /**
     * This method is responsible for showing the goalkeepers on the {@link GridLayout}, and
     * enabling and disabling the next button depending on whether a goalkeeper has been selected
     * or not.
     */
    private void inflateSelectGoalkeeper() {
        // Get the organization associated with the line up prediction
        final LineUpPredictionOrganization organization = getOrganization(module);
        // With no organization stored the flow falls back to the first step, and pageNum is reset
        // after inflating so the next tap advances to page 2 again.
        if (organization == null) {
            // If the organization is null, this would either because the organization has not been selected
            // or because their is a bug in our code that is responsible for saving the organization on the
            // line up unsubmittedInteraction variable
            inflateSelectOrganization();
            // Lets reset the page
            pageNum = 0;
            return;
        }

        // Inflate the layout of players that a participant will choose from
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_up_prediction_choose_players, content);

        // Retrieve references to the widgets above
        TextView title = (TextView) view.findViewById(R.id.title);
        final GridLayout playerSelectionLayout = (GridLayout) view.findViewById(R.id.player_selection_layout);
        final Button next = (Button) view.findViewById(R.id.next);

        // Set the Title
        title.setText(Html.fromHtml(context.getString(R.string.feed_line_up_prediction_gk_title)));

        // Get the current unsumbitted interaction
        final LineUpPredictionLineUp lineUp = unSubmittedInteraction;

        // Get a list of the players in the organization
        int gkCount = 0;
        // Goalkeepers come from the module's full player list; the organization is only checked
        // for presence here.
        List<LineUpPredictionPlayer> players = module.getPlayers();

        // Set the max columns
        playerSelectionLayout.setColumnCount(2);

        // Loop through the list of players and add the Goal Keepers to the display
        if (players != null && players.size() > 0) {
            // Loop through the player list
            for (final LineUpPredictionPlayer player : players) {
                // Check if the player is a goal keeper
                if (player.getPlayerType().equals("goal_keeper")) {
                    // Create a PlayerImageNameView that will be added to the GridLayout
                    final PlayerImageNameView<LineUpPredictionPlayer> playerView =
                            new PlayerImageNameView<LineUpPredictionPlayer>(context, player, R.dimen.feeds_player_image_diameter_2_col);
                    // Create layout params for the playerView that will be added
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    // Set how the column should grow
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    // Add the layout params to the player view
                    playerView.setLayoutParams(params);

                    Glide.with(context).load(player.getPicture())
                            .dontAnimate()
                            .placeholder(R.mipmap.ic_profile_pic_default)
                            .error(R.mipmap.ic_profile_pic_default)
                            .into(playerView.getPlayerImageView());
                    playerView.setPlayerName(player.getName());
                    playerSelectionLayout.addView(playerView);

                    // Check if the player has already been chosen (using the player id)
                    if (lineUp.getGoalKeeper() != null && lineUp.getGoalKeeper().equals(player.getId())) {
                        // Check if the player has already been selected as the goal keeper
                        playerView.setChecked(true);
                    } else if (lineUp.getAttackers() != null && lineUp.getAttackers().contains(player.getId())) {
                        // Check if the player has already been selected as an attacker
                        playerView.setChecked(true);
                    } else if (lineUp.getMidfieldPlayers() != null && lineUp.getMidfieldPlayers().contains(player.getId())) {
                        // Check if the player has already been selected as a midfielder
                        playerView.setChecked(true);
                    } else if (lineUp.getDefensivePlayers() != null && lineUp.getDefensivePlayers().contains(player.getId())) {
                        // Check if the player has already been selected as a defender
                        playerView.setChecked(true);
                    }

                    // Listen for when a goal keeper is selected
                    playerView.setOnCheckedChangeListener(new PlayerImageNameView.OnCheckedChangeListener() {
                        @Override
                        public boolean onCheckedChanged(PlayerImageNameView playerImageNameView, boolean isChecked) {
                            // false is returned whenever the requested change is refused.
                            boolean result = false;
                            if (isChecked) {
                                // A second goalkeeper is refused until the current one is
                                // unchecked.
                                if (lineUp.getGoalKeeper() != null) {
                                    // Don't select more than one goal keeper
                                    result = false;
                                } else {
                                    LineUpPredictionPlayer player = ((LineUpPredictionPlayer) playerImageNameView.getPlayer());
                                    lineUp.setGoalKeeper(player.getId());
                                    result = true;
                                }

                            } else {
                                lineUp.setGoalKeeper(null);
                                result = true;
                            }

                            // Enable the button if a goal keeper has been selected
                            next.setEnabled(lineUp.getGoalKeeper() != null);

                            return result;
                        }
                    });

                    // Increment the goal keeper count
                    gkCount++;
                }
            }

            // Check whether we have an existing row or column
            int k = gkCount % 2; // how many columns on the last row
            if (k > 0) { // if we have a row started
                // Let's add a dummy player instead
                LinearLayout view1 = new PlayerImageNameView(context, null, R.dimen.feeds_player_image_diameter_2_col);
                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                // Set how the column should grow
                params1.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                // Add the layout params to the player view
                view1.setLayoutParams(params1);
                playerSelectionLayout.addView(view1);
            }
        }


        // Show the submit button
        next.setBackground(HandsomeProgrammerUtility.setRoundedButtonWithDisabled(color));
        next.setTextColor(getColorTheme());
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // Log the goal keeper
                if (unSubmittedInteraction != null && unSubmittedInteraction.getGoalKeeper() != null) {
                    Long goalKeeper = unSubmittedInteraction.getGoalKeeper();
                    Log.i(TAG, "Goal Keepers : " + goalKeeper);
                }
                pageNum++;
                notifyPageChanged();
            }
        });
    }

    /**
     * This method is responsible for showing a specific players on the {@link GridLayout}, and
     * enabling and disabling the next button depending on whether the required amount of players
     * have been selected or not.
     *
     * @param playerGroup : {@link PlayerGroup} option, which can be either DEFENDERS,
     *                    MIDFIELDERS, or STRIKERS.
     */
    private void inflatePlayerSelection(@NonNull final PlayerGroup playerGroup) {
        // Get the organization associated with the line up prediction
        final LineUpPredictionOrganization organization = getOrganization(module);
        if (organization == null) {
            // If the organization is null, this would either because the organization has not been selected
            // or because their is a bug in our code that is responsible for saving the organization on the
            // line up unSubmittedInteraction variable
            inflateSelectOrganization();
            // Lets reset the page
            pageNum = 0;
            return;
        }

        // Inflate the layout of players that a participant will choose from
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_up_prediction_choose_players, content);

        // Retrieve references to the widgets above
        TextView title = (TextView) view.findViewById(R.id.title);
        final GridLayout playerSelectionLayout = (GridLayout) view.findViewById(R.id.player_selection_layout);
        final Button next = (Button) view.findViewById(R.id.next);

        // Initialize a String that will be set to the title on the view
        String titleString = "";
        // And a long that will hold the number of players at each group that should be on the line up
        final long playersNeeded;
        switch (playerGroup) {
            case DEFENDERS:
                // Get the number of defenders from the organization
                playersNeeded = organization.getDefNumber();
                // Build the title
                titleString = String.format(context.getString(R.string.feed_line_up_prediction_def_title),
                        playersNeeded);
                break;
            case MIDFIELDERS:
                // Get the number of midfielders from the organization
                playersNeeded = organization.getMidNumber();
                // Build the title
                titleString = String.format(context.getString(R.string.feed_line_up_prediction_mid_title),
                        playersNeeded);
                break;
            case STRIKERS:
                // Get the number of strikers from the organization
                playersNeeded = organization.getAtkNumber();
                // The singular string takes no count, so the count is formatted only for the
                // plural title.
                if (playersNeeded > 1) {
                    // Build the title
                    titleString = String.format(context.getString(R.string.feed_line_up_prediction_atk_plural_title),
                            playersNeeded);
                } else {
                    titleString = context.getString(R.string.feed_line_up_prediction_atk_singular_title);
                }
                break;
            default:
                playersNeeded = 0;
        }

        // Set the title
        title.setText(Html.fromHtml(titleString));

        // Get the current unsumbitted interaction
        final LineUpPredictionLineUp lineUp = unSubmittedInteraction;

        // Get the list of players
        int playerCount = 0;
        // Candidates exclude ids already picked for earlier groups, so a player chosen as a
        // defender cannot also be offered as a midfielder or striker.
        List<LineUpPredictionPlayer> players = getPlayers(playerGroup, module.getPlayers(), lineUp);

        // Set the max columns
        playerSelectionLayout.setColumnCount(3);

        // Loop through the list of players and add the actual players to the display
        if (players != null && players.size() > 0) {
            // Loop through the player list
            for (final LineUpPredictionPlayer player : players) {
                // Check if the player is an actual player and not a Goal Keeper
                if (player.getPlayerType().equals("field_player")) {
                    // Create a PlayerImageNameView that will be added to the GridLayout
                    final PlayerImageNameView<LineUpPredictionPlayer> playerView =
                            new PlayerImageNameView<LineUpPredictionPlayer>(context, player, R.dimen.feeds_player_image_diameter_3_col);
                    // Create layout params for the playerView that will be added
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    // Set how the column should grow
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    // Add the layout params to the player view
                    playerView.setLayoutParams(params);

                    // Set the player to the Views elements
                    Glide.with(context).load(player.getPicture())
                            .dontAnimate()
                            .placeholder(R.mipmap.ic_profile_pic_default)
                            .error(R.mipmap.ic_profile_pic_default)
                            .into(playerView.getPlayerImageView());
                    playerView.setPlayerName(player.getName());
                    playerSelectionLayout.addView(playerView);

                    // Check if the player has already been chosen (using the player id)
                    if (lineUp.getAttackers() != null && lineUp.getAttackers().contains(player.getId())) {
                        // Check if the player has already been selected as an attacker
                        playerView.setChecked(true);
                    } else if (lineUp.getMidfieldPlayers() != null && lineUp.getMidfieldPlayers().contains(player.getId())) {
                        // Check if the player has already been selected as a midfielder
                        playerView.setChecked(true);
                    } else if (lineUp.getDefensivePlayers() != null && lineUp.getDefensivePlayers().contains(player.getId())) {
                        // Check if the player has already been selected as a defender
                        playerView.setChecked(true);
                    }

                    // Listen for when a player is selected
                    playerView.setOnCheckedChangeListener(new PlayerImageNameView.OnCheckedChangeListener() {
                        @Override
                        public boolean onCheckedChanged(PlayerImageNameView playerImageNameView, boolean isChecked) {
                            boolean result = false;
                            // Get the appropriate list to add the selected player to
                            List<Long> players = getLineUpPlayerIds(playerGroup, lineUp);

                            if (isChecked) {
                                // The cap blocks a check once the group is full, e.g. with 4
                                // defenders needed the fifth check is refused and false is
                                // returned.
                                if (players.size() == playersNeeded) {
                                    // Don't allow checking more than is usually required
                                    result = false;
                                } else {
                                    LineUpPredictionPlayer player = ((LineUpPredictionPlayer) playerImageNameView.getPlayer());
                                    players.add(player.getId());
                                    result = true;
                                }
                            } else {
                                // If we are unchecking the player, lets find the player in the player list then remove the
                                // player id from the list
                                LineUpPredictionPlayer player = (LineUpPredictionPlayer) playerImageNameView.getPlayer();
                                // Whether getId yields long or Long, Java resolves this call to
                                // remove(Object), because a long never narrows to int implicitly,
                                // so the id is removed by value and never used as a list index.
                                players.remove(player.getId());
                                result = true;
                            }

                            // Enable the button if the size of the players is equal to what we require
                            next.setEnabled(players.size() == playersNeeded);

                            return result;
                        }
                    });

                    // Increment the player count
                    playerCount++;
                }
            }

            // Check whether we have an existing row or column
            int k = playerCount % 3; // how many columns on the last row
            if (k > 0) { // if we have a row started
                // Let's add dummy players instead
                for (int i = 0; i < (3 - k); i++) {
                    // Let's add dummy players instead
                    LinearLayout view1 = new PlayerImageNameView(context, null, R.dimen.feeds_player_image_diameter_3_col);
                    GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
                    // Set how the column should grow
                    params1.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    // Add the layout params to the player view
                    view1.setLayoutParams(params1);
                    playerSelectionLayout.addView(view1);
                }
            }
        }

        // Show the next/submit button
        next.setBackground(HandsomeProgrammerUtility.setRoundedButtonWithDisabled(color));
        next.setTextColor(getColorTheme());
        // Strikers are the last step, so this page submits instead of advancing.
        if (playerGroup == PlayerGroup.STRIKERS) {
            next.setText(R.string.button_submit_title);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before submitting so a double tap cannot send two posts.
                    v.setEnabled(false);
                    submitInteraction();
                }
            });
        } else {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    // Print all the players to the console
                    if (unSubmittedInteraction != null) {
                        // Print the defensive players
                        if (unSubmittedInteraction.getDefensivePlayers() != null) {
                            List<Long> playersList = unSubmittedInteraction.getDefensivePlayers();
                            Long[] playersArray = playersList.toArray(new Long[playersList.size()]);
                            Log.i(TAG, "Defensive Players : " + Arrays.toString(playersArray));
                        }

                        // Print the midfield players
                        if (unSubmittedInteraction.getMidfieldPlayers() != null) {
                            List<Long> playersList = unSubmittedInteraction.getMidfieldPlayers();
                            Long[] playersArray = playersList.toArray(new Long[playersList.size()]);
                            Log.i(TAG, "Midfield Players : " + Arrays.toString(playersArray));
                        }

                        // Print the attackers
                        if (unSubmittedInteraction.getAttackers() != null) {
                            List<Long> playersList = unSubmittedInteraction.getAttackers();
                            Long[] playersArray = playersList.toArray(new Long[playersList.size()]);
                            Log.i(TAG, "Strikers : " + Arrays.toString(playersArray));
                        }
                    }

                    pageNum++;
                    notifyPageChanged();
                }
            });
        }
    }

    @Nullable
    private LineUpPredictionOrganization getOrganizationByName(@NonNull List<LineUpPredictionOrganization> organizations, @NonNull String organizationName) {
        // Loop through the organizations and find the organization matching the one set as an attribute on
        // the line up
        for (LineUpPredictionOrganization organization : organizations) {
            // The first organization whose name matches is returned.
            if (organization.getName().equals(organizationName)) {
                // Return the organization from the that matches the organization name
                return organization;
            }
        }

        return null;
    }

    @Nullable
    private LineUpPredictionOrganization getOrganization(@NonNull LineUpPrediction module) {
        LineUpPredictionLineUp interaction = unSubmittedInteraction;
        // An empty organization name counts the same as none chosen.
        if (interaction == null || interaction.getOrganization() == null || interaction.getOrganization().isEmpty()) {
            // Return null if the interaction or interaction organization is null, or the organization name is empty
            return null;
        }

        // Return the organization that matches the one set as an attribute on the interaction
        return getOrganizationByName(module.getOrganizationChoices(), interaction.getOrganization());
    }

    /**
     * Defenders get the full list; midfielders exclude chosen defenders; strikers exclude chosen
     * defenders and midfielders.
     */
    private List<LineUpPredictionPlayer> getPlayers(PlayerGroup playerGroup, List<LineUpPredictionPlayer> players, LineUpPredictionLineUp lineUp) {
        // Create a list that will be populated with player ids to remove from the original player list
        List<Long> removePlayerIds = new ArrayList<>();
        switch (playerGroup) {
            case DEFENDERS:
                // Nothing to remove as we want the entire player list for defenders
                break;
            case MIDFIELDERS:
                // Lets add the defenders to the list of player ids to remove from the playerList
                removePlayerIds.addAll(lineUp.getDefensivePlayers());
                break;
            case STRIKERS:
                // Lets add both defenders and midfielders to the list of player ids to remove from the playerList
                removePlayerIds.addAll(lineUp.getDefensivePlayers());
                removePlayerIds.addAll(lineUp.getMidfieldPlayers());
        }

        // If the removePlayerIds is empty then lets return the original player list. Otherwise, lets make sure we don't
        // return any of the player IDs that were previously selected as defenders, or midfielders
        if (removePlayerIds.size() != 0) {
            // Create a new list, which will be populated only if the player is not contained in the remove list
            List<LineUpPredictionPlayer> result = new LinkedList<>();
            // Loop through the original player list
            for (final LineUpPredictionPlayer player : players) {
                // Only add the player to the new list if the player id does not appear in the already selected
                // defenders and midfielders
                if (!removePlayerIds.contains(player.getId())) result.add(player);
            }

            // Set players to the new players list, then lets print the list to the console
            players = result;
            LineUpPredictionPlayer[] playersArray = result.toArray(new LineUpPredictionPlayer[result.size()]);
            Log.i(TAG, "getPlayers() returns " + Arrays.toString(playersArray));
        }

        return players;
    }

    /**
     * Lists are created lazily and stored on the line up before being returned, so additions and
     * removals by the caller change the line up directly.
     */
    private List<Long> getLineUpPlayerIds(@NonNull PlayerGroup playerGroup, LineUpPredictionLineUp lineUp) {
        // Get the list of players ids based on what players are being selected (defenders, midfielders, or strikers)
        List<Long> players = null;
        switch (playerGroup) {
            case DEFENDERS:
                // Get the list of the defenders
                players = lineUp.getDefensivePlayers();
                break;
            case MIDFIELDERS:
                // Get the list of the midfielders
                players = lineUp.getMidfieldPlayers();
                break;
            case STRIKERS:
                // Get the list of the attackers
                players = lineUp.getAttackers();
                break;
        }

        // If players variable is null, lets create a new list of the appropriate players based on the playersGoup
        // variable which specifies what players we are choosing (defenders, midfielders, or strikers)
        if (players == null) {
            switch (playerGroup) {
                case DEFENDERS:
                    // Set the defensive players to a new list
                    lineUp.setDefensivePlayers(new ArrayList<Long>());
                    // Get the list of the defenders
                    players = lineUp.getDefensivePlayers();
                    break;
                case MIDFIELDERS:
                    // Set the midfield players to a new list
                    lineUp.setMidfieldPlayers(new ArrayList<Long>());
                    // Get the list of the midfielders
                    players = lineUp.getMidfieldPlayers();
                    break;
                case STRIKERS:
                    // Set the attackers to a new list
                    lineUp.setAttackers(new ArrayList<Long>());
                    // Get the list of the attackers
                    players = lineUp.getAttackers();
                    break;
            }
        }

        // Return the list of the appropriate players (defenders, midfielders, or strikers)
        return players;
    }

    /**
     * Sends the pending line up; on success the card switches to results, and a bad request marks
     * the module expired.
     */
    private void submitInteraction() {
        // Show the progress dialog
        dialog = FansProgressDialog.show(context);

        // Create a poster model to submit a users choice to the API
        LineUpPredictionPost post = new LineUpPredictionPost();
        post.setPrediction(module.getId());

        // Set the organization of the users choice
        post.setOrganization(unSubmittedInteraction.getOrganization());
        post.setGoalKeeper(unSubmittedInteraction.getGoalKeeper());
        post.setDefensivePlayers(unSubmittedInteraction.getDefensivePlayers());
        post.setMidfieldPlayers(unSubmittedInteraction.getMidfieldPlayers());
        post.setAttackers(unSubmittedInteraction.getAttackers());

        Callback<LineUpPredictionResp> callback = new Callback<LineUpPredictionResp>() {
            @Override
            public void success(LineUpPredictionResp lineUpPredictionResp, Response response) {
                List<LineUpPredictionLineUp> interactions = module.getInteractions();
                if (interactions != null && !interactions.isEmpty()) {
                    // The old first interaction is replaced rather than pushed down, so the list
                    // keeps its length, e.g. [a, b] becomes [submitted, b].
                    interactions.remove(0);
                } else {
                    interactions = new ArrayList<>();
                }

                // Save the interaction which has been submitted to the API
                interactions.add(0, unSubmittedInteraction);
                // Update the module interactions
                module.setInteractions(interactions);
                // Setting both the interaction and the average makes the initDisplay check true,
                // so the redraw below shows the results pager instead of the strikers page.
                module.setAverage(lineUpPredictionResp.getAverage());
                updateAdapterModule(module);
                notifyPageChanged();

                // Stop the progress dialog
                FansProgressDialog.dismiss(dialog);
                handleEarnedBadges(lineUpPredictionResp.getBadgesEarned(), lineUpPredictionResp.getPointsEarned());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "#submitChoice()#failure() : " + error.getMessage(), error);
                // The progress dialog is dismissed before any error handler runs.
                FansProgressDialog.dismiss(dialog);
                resolveRetrofitError(error, new ViewHolderBinderHandler.ErrorHandler() {
                    @Override
                    public void onBadRequest(int statusCode, Response response) {
                        ModuleExpiredAlertDialog.show(context);
                        module.setExpired(true);
                        notifyPageChanged();
                    }

                    @Override
                    public void onAuthenticationFailed(int statusCode, Response response) {

                    }

                    @Override
                    public void onForbidden(int statusCode, Response response) {

                    }

                    @Override
                    public void onClientError(int statusCode, Response response) {
                        // Any other client error only shows a toast, and the page stays as it was.
                        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
            }
        };

        // Fire the retrofit call
        AuthorizedAPIClient.getInstance(context).getAPI(LineUpPredictionsAPI.class).choose(post, callback);
    }

    /**
     * The new page is inflated into the same scroll view, so the view is scrolled back to its top
     * after each redraw.
     */
    private void notifyPageChanged() {
        // Re-initialize display
        initDisplay();
        // Scroll to top
        scrollToTop();
    }

    private void scrollToTop() {
        // Animates scrollY down to 0 over 1000 ms.
        ObjectAnimator animScrollToTop = ObjectAnimator.ofInt(scrollView, "scrollY", 0);
        animScrollToTop.setDuration(1000);
        animScrollToTop.start();
    }

    /**
     * Order matches pages 3 to 5 of the flow.
     */
    private enum PlayerGroup {
        DEFENDERS, MIDFIELDERS, STRIKERS
    }
}
