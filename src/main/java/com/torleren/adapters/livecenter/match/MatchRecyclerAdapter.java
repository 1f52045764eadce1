/*
 * Shows one day's matches as a flat list of mixed rows in mList: a league header followed by its
 * matches, a trailing loading row, or a single no-match notice, each given a view type by
 * instanceof. loadMatches appends a loading row and requests the day from the API. On success,
 * setMatches rebuilds the rows through relistLeaguesAndGames, which also records the ids of live
 * matches in mLiveMatchIds. updateLiveMatches later queries only those ids and swaps the returned
 * matches into their rows by id. Changing the filter clears the rows and loads again.
 */
package com.torleren.adapters.livecenter.match;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.core.model.livecenter.match.Match;
import com.torleren.core.model.livecenter.match.MatchGoal;
import com.torleren.core.model.livecenter.match.MatchLeague;
import com.torleren.core.web.MatchesAPI;
import com.torleren.web.AuthorizedAPIClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * RecyclerAdapter listing match leagues and their matches for one day
 */
public class MatchRecyclerAdapter extends RecyclerView.Adapter<MatchRecyclerAdapter.ViewHolder> {

    private static final String TAG = "ScoresMatchRecyclerAdapter";
    /**
     * View type codes; getItemViewType and onCreateViewHolder must agree on them.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_LEAGUE = 1;
    private static final int TYPE_MATCH = 2;
    private static final int TYPE_NO_MATCH = 3;
    /**
     * True while a live-match query is in flight. updateLiveMatches checks it to avoid a second
     * concurrent query, and both callbacks of that query reset it.
     */
    private volatile boolean isWaitingForLiveMatchQueryResponse = false;
    private Context mContext;
    /**
     * Records whether the last addLoadingItem call appended a loading row; removeLoadingItem
     * resets it.
     */
    private volatile boolean isLoading = false;
    private long mMatchDateEpoch;
    private volatile MatchPagerAdapter.MatchFilter mMatchFilter;
    private LayoutInflater mInflater;
    private List<Object> mList;
    private MatchRecyclerAdapterListener mListener;
    // Ids of live matches
    private HashSet<Long> mLiveMatchIds;

    public MatchRecyclerAdapter(Context context, long matchDateEpoch, MatchPagerAdapter
            .MatchFilter matchFilter) {
        mContext = context;
        mMatchDateEpoch = matchDateEpoch;
        mMatchFilter = matchFilter;
        mList = new LinkedList<>();
        mInflater = LayoutInflater.from(context);
        mLiveMatchIds = new HashSet<>();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mList.get(position);
        if (item instanceof LoadingItem) {
            return TYPE_LOADING;
        } else if (item instanceof MatchLeague) {
            return TYPE_LEAGUE;
        } else if (item instanceof Match) {
            return TYPE_MATCH;
        } else if (item instanceof NoMatchItem) {
            return TYPE_NO_MATCH;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new LoadingViewHolder(mInflater.inflate(R.layout.listitem_ranking_loading, parent, false));
        } else if (viewType == TYPE_LEAGUE) {
            return new LeagueViewHolder(mInflater.inflate(R.layout.listitem_match_league, parent, false));
        } else if (viewType == TYPE_MATCH) {
            return new MatchViewHolder(mInflater.inflate(R.layout.listitem_match_game, parent, false));
        } else if (viewType == TYPE_NO_MATCH) {
            return new NoMatchViewHolder(mInflater.inflate(R.layout.listitem_match_no_match, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // NoMatchViewHolder has no branch here; its row is shown as inflated.
        if (holder instanceof LoadingViewHolder) {
            onBindViewHolder((LoadingViewHolder) holder);
        } else if (holder instanceof LeagueViewHolder) {
            onBindViewHolder((LeagueViewHolder) holder);
        } else if (holder instanceof MatchViewHolder) {
            onBindViewHolder((MatchViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Each holder releases its own resources, either pending image loads or the spinner
        // animation.
        holder.onRecycle();
    }

    private void onBindViewHolder(LoadingViewHolder vh) {
        // Animate the football loading indicator
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        // The rotation restarts on every bind and is stopped in LoadingViewHolder.onRecycle.
        vh.footBall.startAnimation(animation);
        vh.footBall.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhite));
    }

    private void onBindViewHolder(LeagueViewHolder vh) {
        // The item is read at the holder's current adapter position rather than the position
        // passed to the public onBindViewHolder.
        MatchLeague item = (MatchLeague) mList.get(vh.getAdapterPosition());
        vh.leagueName.setText(item.getName());
        Glide.with(mContext).load(item.getLogo()).dontAnimate().into(vh.leagueImage);
    }

    private void onBindViewHolder(MatchViewHolder vh) {
        Match match = (Match) mList.get(vh.getAdapterPosition());
        // Without both teams the row shows blank names, default pictures and no score, time or
        // status, and binding stops here.
        if (match.getHost() == null || match.getGuest() == null) {
            vh.homeName.setText("");
            Glide.with(mContext).load(R.mipmap.ic_profile_pic_default).dontAnimate()
                    .into(vh.homeImage);
            vh.awayName.setText("");
            Glide.with(mContext).load(R.mipmap.ic_profile_pic_default).dontAnimate()
                    .into(vh.awayImage);
            vh.homeScore.setVisibility(View.GONE);
            vh.awayScore.setVisibility(View.GONE);
            vh.homePlayers.setVisibility(View.GONE);
            vh.awayPlayers.setVisibility(View.GONE);
            vh.gameStartTime.setVisibility(View.GONE);
            vh.gameStatus.setVisibility(View.GONE);
            Log.e(TAG, "host or guest is null");
            return;
        }
        vh.homeName.setText(match.getHost().getName());
        Glide.with(mContext).load(match.getHost().getLogo()).dontAnimate().into(vh.homeImage);
        vh.awayName.setText(match.getGuest().getName());
        Glide.with(mContext).load(match.getGuest().getLogo()).dontAnimate().into(vh.awayImage);

        // Holders are reused, and a finished match may have painted win colors or a match may have
        // changed the status color, so the defaults are restored before each status-specific
        // branch.
        final int defaultScoreTextColor = ContextCompat.getColor(mContext, R.color.textBlack);
        final int defaultScoreBgColor = ContextCompat.getColor(mContext, R.color.matchesListItemHeaderBg);
        vh.homeScore.setTextColor(defaultScoreTextColor);
        vh.homeScore.setBackgroundColor(defaultScoreBgColor);
        vh.awayScore.setTextColor(defaultScoreTextColor);
        vh.awayScore.setBackgroundColor(defaultScoreBgColor);
        vh.gameStatus.setTextColor(ContextCompat.getColor(mContext, R.color.matchesListItemWinBg));
        vh.homePlayers.setText("");
        vh.awayPlayers.setText("");

        // Only these status groups get their own visibility and text; any other status gets just
        // the shared binding above.
        if (match.getStatus() == Match.MatchStatus.MATCH_ENDED) {
            onBindViewHolderMatchFinished(vh, match);
        } else if (match.getStatus() == Match.MatchStatus.PLAYING
                || match.getStatus() == Match.MatchStatus.BREAK
                || match.getStatus() == Match.MatchStatus.EXTRA_TIME
                || match.getStatus() == Match.MatchStatus.INTERRUPTED) {
            onBindViewHolderMatchLive(vh, match);
        } else if (match.getStatus() == Match.MatchStatus.NOT_STARTED) {
            onBindViewHolderMatchToStart(vh, match);
        }

    }

    private void onBindViewHolderMatchFinished(MatchViewHolder vh, Match match) {
        vh.homeScore.setVisibility(View.VISIBLE);
        vh.awayScore.setVisibility(View.VISIBLE);
        vh.homePlayers.setVisibility(View.VISIBLE);
        vh.awayPlayers.setVisibility(View.VISIBLE);
        vh.gameStartTime.setVisibility(View.GONE);
        vh.gameStatus.setVisibility(View.GONE);
        vh.homeScore.setText(String.format("%s", match.getHostScore()));
        vh.awayScore.setText(String.format("%s", match.getGuestScore()));

        // When isHostWin is null, both scores keep the default colors and the scorer lines stay
        // empty, as set by the caller.
        if (match.isHostWin() != null) {
            if (match.isHostWin()) {
                // Home Wins
                vh.homeScore.setTextColor(ContextCompat.getColor(mContext, R.color.textWhite));
                vh.homeScore.setBackgroundColor(ContextCompat.getColor(mContext, R.color.matchesListItemWinBg));
                vh.awayScore.setTextColor(ContextCompat.getColor(mContext, R.color.textBlack));
                vh.awayScore.setBackgroundColor(ContextCompat.getColor(mContext, R.color
                        .matchesListItemHeaderBg));
            } else {
                // Away Wins
                vh.homeScore.setTextColor(ContextCompat.getColor(mContext, R.color.textBlack));
                vh.homeScore.setBackgroundColor(ContextCompat.getColor(mContext, R.color
                        .matchesListItemHeaderBg));
                vh.awayScore.setTextColor(ContextCompat.getColor(mContext, R.color.textWhite));
                vh.awayScore.setBackgroundColor(ContextCompat.getColor(mContext, R.color.matchesListItemWinBg));
            }
            vh.homePlayers.setText(getMatchPlayerGoalsText(match.getHostGoals()));
            vh.awayPlayers.setText(getMatchPlayerGoalsText(match.getGuestGoals()));
        }
    }

    private void onBindViewHolderMatchLive(MatchViewHolder vh, Match match) {

        vh.homeScore.setVisibility(View.VISIBLE);
        vh.awayScore.setVisibility(View.VISIBLE);
        vh.homePlayers.setVisibility(View.VISIBLE);
        vh.awayPlayers.setVisibility(View.VISIBLE);
        vh.gameStartTime.setVisibility(View.GONE);
        vh.gameStatus.setVisibility(View.VISIBLE);

        vh.homeScore.setText(String.format("%s", match.getHostScore()));
        vh.awayScore.setText(String.format("%s", match.getGuestScore()));

        // BREAK and INTERRUPTED show fixed labels; the other live statuses show minutes played.
        // For example, played 45 with 2 stoppage minutes gives "45' +2'", and 0 or null stoppage
        // gives "45'".
        if (match.getStatus() == Match.MatchStatus.BREAK) {
            vh.gameStatus.setText(R.string.matches_status_break);
        } else if (match.getStatus() == Match.MatchStatus.INTERRUPTED) {
            // This color lasts only until the next bind, because onBindViewHolder resets the
            // status color every time.
            vh.gameStatus.setTextColor(ContextCompat.getColor(mContext, R.color.matchesListItemInterrupted));
            vh.gameStatus.setText(R.string.matches_status_interrupted);
        } else {
            if (match.getPlayed() != null) {
                Long stoppagesPlayed = match.getStoppagesPlayed();
                if (stoppagesPlayed != null && stoppagesPlayed > 0) {
                    // Match played time with stoppage time
                    vh.gameStatus.setText(String.format("%s' +%s'", match.getPlayed(), stoppagesPlayed));
                } else {
                    // Match played time without stoppage time (if it's null and if its zero)
                    vh.gameStatus.setText(String.format("%s'", match.getPlayed()));
                }
            }
        }

        vh.homePlayers.setText(getMatchPlayerGoalsText(match.getHostGoals()));
        vh.awayPlayers.setText(getMatchPlayerGoalsText(match.getGuestGoals()));
    }

    private void onBindViewHolderMatchToStart(MatchViewHolder vh, Match match) {

        vh.homeScore.setVisibility(View.GONE);
        vh.awayScore.setVisibility(View.GONE);
        vh.homePlayers.setVisibility(View.GONE);
        vh.awayPlayers.setVisibility(View.GONE);
        vh.gameStartTime.setVisibility(View.VISIBLE);
        vh.gameStatus.setVisibility(View.GONE);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // getDate is in seconds and Date needs milliseconds, hence the factor 1000. The time is
        // formatted as 24-hour "HH:mm" in the device's default time zone.
        String s = sdf.format(new Date(match.getDate() * 1000));
        vh.gameStartTime.setText(s);
    }

    /**
     * Builds one line per goal as minute, apostrophe, then a shortened player name, with lines
     * joined by newlines and no trailing newline. A null list gives an empty string. For example,
     * a goal at 23 by "John Paul Smith" splits into three parts, giving "23' J. Paul Smith", while
     * "Ana Lopez" gives "A. Lopez".
     */
    private String getMatchPlayerGoalsText(List<MatchGoal> goals) {
        if (goals == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < goals.size(); i++) {
            MatchGoal goal = goals.get(i);
            sb.append(goal.getTime());
            sb.append("' ");
            String name;
            String[] nameSplit = goal.getPlayer().getName().trim().split(" ");
            // if length of name is zero or one, use original name
            int nameLen = nameSplit.length;
            // A name made only of spaces splits into a single empty part.
            if (nameLen == 0 || nameLen == 1) {
                // A single-word name is used as returned by getName, without the trim.
                name = goal.getPlayer().getName();
            } else {
                // pick the last name and join with the second last name
                String lastName = nameSplit[nameLen - 1];
                if (nameLen > 2) {
                    lastName = nameSplit[nameLen - 2] + " " + lastName;
                }
                name = nameSplit[0].charAt(0) + ". " + lastName;
            }
            sb.append(name);
            if (i < goals.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Re-list given leagues and games(matches) list
     */
    private LinkedList<Object> relistLeaguesAndGames(List<MatchLeague> matchLeagues) {
        // Example: a league with a cancelled, a PLAYING and a NOT_STARTED match yields its header
        // plus the playing match under IN_PLAY, or the header plus two matches under ALL.
        LinkedList<Object> result = new LinkedList<>();

        // Leagues with null or no kept matches are dropped entirely, header included.
        for (MatchLeague league : matchLeagues) {
            if (league.getMatches() != null && league.getMatches().size() > 0) {
                // The header's index lets the check after the loop tell whether any match followed
                // it.
                int headerPos = result.size();
                result.add(league);
                for (Match match : league.getMatches()) {
                    // Ignore cancelled matches
                    if (match.getStatus() == Match.MatchStatus.CANCELLED) {
                        continue;
                    }
                    boolean isMatchLive = isMatchLive(match);
                    // Register live match for asynchronous query
                    if (isMatchLive) {
                        // Live ids are recorded whatever the filter. They persist across reloads
                        // and leave the set only when updateMatchInList sees the match no longer
                        // live.
                        mLiveMatchIds.add(match.getId());
                    }
                    // IN_PLAY keeps only live matches, while ALL keeps every match that is not
                    // cancelled.
                    if (isMatchLive && mMatchFilter == MatchPagerAdapter.MatchFilter.IN_PLAY) {
                        result.add(match);
                    } else if (mMatchFilter == MatchPagerAdapter.MatchFilter.ALL) {
                        result.add(match);
                    }
                }
                // If no match was added after the header, the header is the last element and is
                // dropped.
                if (result.size() == headerPos + 1) {
                    result.removeLast();
                }
            }
        }

        return result;
    }

    /**
     * Check if the match is live now
     */
    private boolean isMatchLive(Match match) {
        // INTERRUPTED is drawn by the live branch of onBindViewHolder but is not counted here, so
        // such matches are not added to mLiveMatchIds.
        return match.getStatus() == Match.MatchStatus.PLAYING
                || match.getStatus() == Match.MatchStatus.EXTRA_TIME
                || match.getStatus() == Match.MatchStatus.BREAK;
    }

    /**
     * Update the match object in the list
     */
    private void updateMatchInList(Match match) {
        // Scans rows for the first match with the same id. Matches not present, such as those
        // filtered out, are ignored.
        if (mList == null) return;
        for (int i = 0; i < mList.size(); i++) {
            Object o = mList.get(i);
            if (o instanceof Match) {
                if (((Match) o).getId().equals(match.getId())) {
                    // Replace the original object with the given object
                    mList.set(i, match);
                    // Remove the item from live matches if it's not live anymore
                    if (!isMatchLive(match)) {
                        mLiveMatchIds.remove(match.getId());
                    }
                    // Only the changed row is rebound.
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Get match list data from API, and dispatch it to setMatches()
     */
    private void requestMatchesInAPI() {
        // Removes the no-match notice before requesting and remembers whether it was there, so the
        // failure path can restore it.
        final int sizeBeforeNoMatchRemoval = mList.size();
        removeNoMatchItem();
        final boolean removedNoMatchItem = mList.size() < sizeBeforeNoMatchRemoval;

        if (mListener != null) {
            // The listener hears of each full list request before it is sent; live-match queries
            // do not notify it.
            mListener.onMatchListRequest(mMatchDateEpoch, mMatchFilter);
        }

        Callback<List<MatchLeague>> callback =
                new Callback<List<MatchLeague>>() {
                    @Override
                    public void success(List<MatchLeague> matchLeagues, Response response) {
                        // Remove loading indicator
                        removeLoadingItem();
                        // setMatches replaces every row, so the notice is added only when the
                        // filter left nothing to show.
                        setMatches(matchLeagues);
                        // If no matches...
                        if (mList == null || mList.size() == 0) {
                            addNoMatchItem();
                        }
                        if (mListener != null) {
                            mListener.onMatchListAcquired(matchLeagues);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the loading item goes, a removed NoMatchItem returns, and
                        // the previous rows stay as they were.
                        Log.e(TAG, error.getMessage(), error);
                        // Remove loading indicator
                        removeLoadingItem();
                        // The notice returns only if it had been removed and no other row remains.
                        if (removedNoMatchItem && mList.size() == 0) {
                            addNoMatchItem();
                        }
                    }
                };
        AuthorizedAPIClient.getInstance(mContext).getAPI(MatchesAPI.class)
                .getMatches(mMatchDateEpoch, callback);
    }

    public void setMatchRecyclerAdapterListener(MatchRecyclerAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Add a loading item if the last item is not loading item
     */
    public void addLoadingItem() {
        // A loading row is appended when the last row is anything else. When the last row is
        // already a loading item, nothing is added and isLoading is set false.
        int lastPos = mList.size() - 1;
        if (lastPos >= 0 && mList.size() != 0) {
            if (!(mList.get(lastPos) instanceof LoadingItem)) {
                mList.add(new LoadingItem());
                notifyItemInserted(lastPos + 1);
                isLoading = true;
            } else {
                isLoading = false;
            }
        } else {
            // If there is no data at all...
            mList.clear();
            mList.add(new LoadingItem());
            notifyDataSetChanged();
            isLoading = true;
        }

    }

    /**
     * Remove an item if the last item type is loading item
     */
    public void removeLoadingItem() {
        if (mList.size() == 0) {
            isLoading = false;
            return;
        }
        // Only the last row is checked, because addLoadingItem always appends at the end.
        int lastPos = mList.size() - 1;
        if (mList.get(lastPos) instanceof LoadingItem) {
            // Remove loading indicator
            mList.remove(lastPos);
            notifyItemRemoved(lastPos);
        }
        isLoading = false;
    }

    /**
     * Add no match item
     */
    public void addNoMatchItem() {
        // The notice is added only to an empty list, so it is always the sole row at index 0.
        if (mList == null || mList.size() == 0) {
            // Add No Match notice
            if (mList == null) {
                mList = new LinkedList<>();
            }
            mList.add(new NoMatchItem());
            notifyItemInserted(0);
        }
    }

    /**
     * Remove no match item
     */
    public void removeNoMatchItem() {

        // Position 0 is checked first, where addNoMatchItem puts the notice; otherwise the first
        // notice found anywhere is removed.
        if (mList != null && mList.size() != 0) {

            // Remove for the first cases
            if (mList.get(0) instanceof NoMatchItem) {
                mList.remove(0);
                notifyItemRemoved(0);
                return;
            }

            // Remove for unsafe cases
            for (int i = 0; i < mList.size(); i++) {
                Object o = mList.get(i);
                if (o instanceof NoMatchItem) {
                    mList.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }

        }
    }

    /**
     * Reload match data from API
     */
    public void reloadMatches() {
        // Unlike loadMatches, no loading row is added, so the current rows stay visible until the
        // response arrives.
        requestMatchesInAPI();
    }

    /**
     * Add loading item and request match data from API
     */
    public void loadMatches() {
        // Add Loading indicator
        addLoadingItem();
        // The loading row is appended before the request, so the success path can remove it before
        // rebuilding the list.
        requestMatchesInAPI();
    }

    /**
     * Set entire list
     */
    public void setMatches(List<MatchLeague> matchLeagues) {
        // The rows are cleared and rebuilt, then the whole RecyclerView is refreshed in one pass.
        mList.clear();

        // build mList object from matchLeagues
        LinkedList<Object> items = relistLeaguesAndGames(matchLeagues);

        if (items.size() > 0) {
            mList.addAll(items);
        }

        // Notify dataset change to RecyclerView
        notifyDataSetChanged();
    }

    /**
     * fetch live matches data and update the matches
     */
    public void updateLiveMatches() {

        Log.i(TAG, "#updateLiveMatches()");

        // guard for duplicated async query
        if (isWaitingForLiveMatchQueryResponse) return;

        // Joins the live ids with commas, counting entries so the last one gets no separator; for
        // example, ids 12 and 40 give "12,40" or "40,12", since HashSet iteration order is not
        // fixed.
        String matchIdsQuery = null;
        int size = mLiveMatchIds.size();

        if (mLiveMatchIds != null && size > 0) {
            // Generate a query with match ids
            StringBuilder sb = new StringBuilder();

            int i = 0;
            for (Long id : mLiveMatchIds) {
                sb.append(id);
                i++;
                // separate by comma except the last one
                if (i < size) {
                    sb.append(",");
                }
            }

            matchIdsQuery = sb.toString();
        }

        // With no live ids, no request is sent and the in-flight flag stays unchanged.
        if (matchIdsQuery != null) {

            Callback<List<MatchLeague>> callback = new Callback<List<MatchLeague>>() {
                @Override
                public void success(List<MatchLeague> matchLeagues, Response response) {

                    Log.i(TAG, "#updateLiveMatches() : success");

                    isWaitingForLiveMatchQueryResponse = false;

                    // Each returned match replaces the row with the same id, which also drops ids
                    // that are no longer live.
                    for (MatchLeague league : matchLeagues) {
                        List<Match> matches = league.getMatches();
                        if (matches != null) {
                            for (Match match : matches) {
                                updateMatchInList(match);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    Log.e(TAG, error.getMessage(), error);

                    isWaitingForLiveMatchQueryResponse = false;
                }
            };
            // The flag is set before the request is sent, so a repeated call returns early until a
            // callback clears it.
            isWaitingForLiveMatchQueryResponse = true;
            AuthorizedAPIClient.getInstance(mContext).getAPI(MatchesAPI.class)
                    .getMatches(mMatchDateEpoch, matchIdsQuery, callback);
        }
    }

    public void setMatchFilter(MatchPagerAdapter.MatchFilter matchFilter) {
        // After clearing, loadMatches finds an empty list, shows the loading row alone and fetches
        // the day again with the new filter.
        mMatchFilter = matchFilter;
        mList.clear();
        notifyDataSetChanged();
        loadMatches();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Caches the row's child views; onRecycle clears the Glide loads so a reused row does not
     * receive a late image for its former match.
     */
    public static class MatchViewHolder extends ViewHolder {

        ImageView homeImage;
        TextView homeScore;
        TextView homeName;
        TextView homePlayers;
        ImageView awayImage;
        TextView awayScore;
        TextView awayName;
        TextView awayPlayers;
        TextView gameStartTime;
        TextView gameStatus;

        public MatchViewHolder(View view) {
            super(view);
            homeImage = (ImageView) view.findViewById(R.id.matches_home_image);
            homeScore = (TextView) view.findViewById(R.id.matches_home_score);
            homeName = (TextView) view.findViewById(R.id.matches_home_name);
            homePlayers = (TextView) view.findViewById(R.id.matches_home_players);
            awayImage = (ImageView) view.findViewById(R.id.matches_away_image);
            awayScore = (TextView) view.findViewById(R.id.matches_away_score);
            awayName = (TextView) view.findViewById(R.id.matches_away_name);
            awayPlayers = (TextView) view.findViewById(R.id.matches_away_players);
            gameStartTime = (TextView) view.findViewById(R.id.matches_game_start_time);
            gameStatus = (TextView) view.findViewById(R.id.matches_game_status);
        }

        @Override
        public void onRecycle() {
            Glide.clear(homeImage);
            Glide.clear(awayImage);
        }
    }

    public static class LeagueViewHolder extends ViewHolder {

        ImageView leagueImage;
        TextView leagueName;

        public LeagueViewHolder(View view) {
            super(view);
            leagueImage = (ImageView) view.findViewById(R.id.matches_league_image);
            leagueName = (TextView) view.findViewById(R.id.matches_league_name);
        }

        @Override
        public void onRecycle() {
            Glide.clear(leagueImage);
        }
    }

    public static class NoMatchViewHolder extends ViewHolder {

        public NoMatchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onRecycle() {

        }
    }

    public static class LoadingViewHolder extends ViewHolder {

        ImageView footBall;

        public LoadingViewHolder(View view) {
            super(view);
            footBall = (ImageView) view.findViewById(R.id.soccerball);
        }

        @Override
        public void onRecycle() {
            // Stops the rotation started in onBindViewHolder.
            footBall.clearAnimation();
        }
    }

    /**
     * Marker rows with no data; getItemViewType recognizes them by type only.
     */
    public static class NoMatchItem {
    }

    public static class LoadingItem {
    }

    /**
     * onMatchListRequest runs before each full list request, and onMatchListAcquired receives the
     * raw leagues from a successful one, before filtering or removal of cancelled matches.
     */
    public interface MatchRecyclerAdapterListener {
        void onMatchListRequest(long dateEpoch, MatchPagerAdapter.MatchFilter filter);

        void onMatchListAcquired(List<MatchLeague> matchLeagues);
    }

    /**
     * Base holder for every row type; onViewRecycled calls onRecycle so each subtype can release
     * what it holds.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * When the view recycled on RecyclerView, clear all interactions of the view
         */
        public abstract void onRecycle();
    }
}
