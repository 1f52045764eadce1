/*
 * Fills a RecyclerView with leaderboard rows for one period. onViewCreated sets up the list and
 * RankingAdapter, then asks for page 0 of the period found in the arguments. load picks one of
 * three GlobalLeaderboardAPI calls by period and shows a loading row until a Retrofit callback
 * arrives. If no stored user exists, the host activity is finished and nothing is set up or
 * loaded.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torleren.R;
import com.torleren.adapters.RankingAdapter;
import com.torleren.core.model.RankingItem;
import com.torleren.core.model.User;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.GlobalLeaderboardAPI;
import com.torleren.listeners.OnEndlessRecyclerScrollListener;
import com.torleren.web.AuthorizedAPIClient;
import com.google.inject.Inject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Lists the global TorleRen leaderboard for the period passed in the arguments under
 * "RankingPeriod".
 */
public class RankingTorleRenFragment extends RankingListFragment {
    /**
     * Injected host, used for the API client, the user lookup, finishing and failure toasts.
     */
    @Inject
    Activity activity;

    public final static String TAG = "RankingTorleRenFragment";

    @InjectView(R.id.recycler)
    RecyclerView recycler;

    User user;
    RankingAdapter adapter;
    GlobalLeaderboardAPI globalLeaderboardsAPI;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.globalLeaderboardsAPI = AuthorizedAPIClient.getInstance(activity).getAPI(GlobalLeaderboardAPI.class);
        this.user = getUser();

        // Finishing without building anything leaves adapter null, which is why onDestroyView
        // checks it.
        if (this.user == null) {
            activity.finish();
        } else {

            LinearLayoutManager linearLayoutManager
                    = new LinearLayoutManager(getActivity());

            recycler.setLayoutManager(linearLayoutManager);
            List<Object> coreItems = new ArrayList<Object>();
            // Starts empty; rows arrive only through the load callbacks.
            this.adapter = new RankingAdapter(getActivity(), coreItems);

            recycler.setAdapter(this.adapter);
            recycler.addOnScrollListener(new OnEndlessRecyclerScrollListener(linearLayoutManager) {

                @Override
                public void onLoadMore(int current_page) {
                    Log.i(TAG, "onLoadMore(current_page: " + current_page + ")");

                }
            });

            // A missing or wrong-typed period loads nothing, so the list stays empty.
            final RankingPeriod rankingPeriod = getRankingPeriod();
            if (rankingPeriod != null) {
                load(rankingPeriod, 0L);
            }
        }
    }

    /**
     * Returns null when there are no arguments, no "RankingPeriod" entry or a value of another
     * type.
     */
    private RankingPeriod getRankingPeriod() {
        final Bundle args = getArguments();
        if (args != null) {
            final Serializable rankingPeriod = args.getSerializable("RankingPeriod");
            if (rankingPeriod != null && rankingPeriod instanceof RankingPeriod) {
                return (RankingPeriod) rankingPeriod;
            }
        }
        return null;
    }

    private User getUser() {
        return UserObjectProvider.getInstance(activity).get();
    }

    private void load(RankingPeriod rankingPeriod, long page) {
        // The loading row is added before the request, and both success and failure remove it, so
        // exactly one is shown per request.
        adapter.addLoadingItem();

        final Callback<List<RankingItem>> callback = new Callback<List<RankingItem>>() {
            @Override
            public void success(List<RankingItem> rankingItems, Response response) {
                adapter.removeLoadingItem();
                // Only status 200 adds rows; any other status in the success path just logs the
                // body, leaving the list as it was.
                if (response.getStatus() == 200) {
                    adapter.addRankingItems(rankingItems);
                } else {
                    Log.e("onResponse", "Is not successful " + response.getBody().toString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                adapter.removeLoadingItem();
                // A network or conversion failure shows the generic error toast after the loading
                // row is removed.
                Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        };

        // The period chooses the endpoint: GENERAL the overall board, THIS_SEASON the season
        // board, THIS_WEEK the weekly board, all with the same page and callback.
        switch (rankingPeriod) {
            case GENERAL:
                globalLeaderboardsAPI.getLeaderboard(page, callback);
                break;
            case THIS_SEASON:
                globalLeaderboardsAPI.getSeasonLeaderboard(page, callback);
                break;
            case THIS_WEEK:
                globalLeaderboardsAPI.getWeeklyLeaderboard(page, callback);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("RankingTorlerenFragment", "onDestroyView");
        // the adapter is only created when a user was found
        if (adapter != null) {
            adapter.destroy();
        }
        System.gc();
    }
}
