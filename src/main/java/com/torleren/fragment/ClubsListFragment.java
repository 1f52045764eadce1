/*
 * Lists leagues and their clubs in one scrolling list for picking a club. The list is fetched from
 * LeaguesAPI once the view is created and flattened into a mixed list: each league is followed by
 * its clubs, and the current club is left out. That list, the isHasOtherOption flag from the
 * arguments and a click listener go to ClubsListRecyclerAdapter. Club clicks, the other option and
 * toolbar back are forwarded to the host activity only when it implements ClubsListView. The
 * current club comes from the stored user, falling back to a Club in the arguments.
 */
package com.torleren.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torleren.R;
import com.torleren.adapters.ClubsListRecyclerAdapter;
import com.torleren.core.model.Club;
import com.torleren.core.model.League;
import com.torleren.core.model.User;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.LeaguesAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.web.APIClient;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * A fragment listing leagues and their clubs, leaving out the current club.
 */
public class ClubsListFragment extends RoboFragment {
    /**
     * Argument key that newInstance writes and onViewCreated reads.
     */
    private static final String EXTRAS_IS_HAS_OTHER_OPTION = "EXTRAS_IS_HAS_OTHER_OPTION";

    @InjectView(R.id.recycler)
    RecyclerView mRecyclerView;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    private FansProgressDialog progressDialog;
    /**
     * Stays false when the fragment has no arguments.
     */
    private boolean isHasOtherOption;

    /**
     * Stores the flag in the arguments so it is read back in onViewCreated.
     */
    public static ClubsListFragment newInstance(boolean isHasOtherOption) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRAS_IS_HAS_OTHER_OPTION, isHasOtherOption);

        ClubsListFragment fragment = new ClubsListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clubs_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            isHasOtherOption = args.getBoolean(EXTRAS_IS_HAS_OTHER_OPTION, false);
        }

        //Set up Toolbar
        mToolbar.setNavigationIcon(R.mipmap.ic_arrow_left);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hosts that do not implement ClubsListView get no navigation callback, so the
                // back icon does nothing for them.
                if (getActivity() instanceof ClubsListView) {
                    ((ClubsListView) getActivity()).onBackNavigationClick();
                }
            }
        });

        // Recyclerview setup
        if (mRecyclerView == null) {
            // Falls back to a direct lookup if view injection left the field unset.
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        }
        mRecyclerView.setHasFixedSize(false);

        //Set LayoutManager for recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        //Fetching Data
        loadClubsList();
    }

    private void loadClubsList() {
        // The progress dialog shown here is dismissed on every outcome below.
        displayProgress(true);
        LeaguesAPI leaguesAPI = APIClient.getInstance(getContext()).getAPI(LeaguesAPI.class);
        leaguesAPI.getLeagues(new Callback<List<League>>() {
            @Override
            public void success(List<League> leagues, Response response) {
                // A detached fragment only dismisses the dialog and builds no list.
                if (getContext() == null) {
                    displayProgress(false);
                    return;
                }
                // Only status 200 builds the list; any other status shows a toast.
                if (response.getStatus() == 200) {
                    // Holds League and Club objects in display order: each league header, then its
                    // clubs.
                    LinkedList<Object> emptyArray = new LinkedList<>();

                    // The current club is looked up again for each league. With leagues A [c1, c2]
                    // and B [c1] and current club c1, the list is A, c2; B is skipped because its
                    // only club is the current one.
                    for (League league : leagues) {
                        List<Club> leagueClubs = league.getClubs();

                        //get current club to compare with current iterative league/clubs
                        Club currentClub = getCurrentClub();

                        //Skip empty leagues and leagues with only 1 club which is current club
                        if ((leagueClubs != null && leagueClubs.size() == 1 && currentClub != null && leagueClubs.get(0).getId().equals(currentClub.getId()))
                                || leagueClubs == null
                                || leagueClubs.size() <= 0) {
                            // Skips leagues with a null or empty club list and leagues whose
                            // single club is the current club, so no header appears without clubs
                            // under it.
                            continue;
                        }

                        //Add single league to array
                        emptyArray.add(league);

                        // The current club is left out of every league it belongs to.
                        for (Club club : leagueClubs) {
                            //Skip current club
                            if (currentClub != null && club.getId().equals(currentClub.getId())) {
                                continue;
                            }

                            //Add single club to array
                            emptyArray.add(club);
                        }
                    }

                    // Set Adapter to recyclerview
                    ClubsListRecyclerAdapter clubsListRecyclerAdapter = new ClubsListRecyclerAdapter(getContext(), emptyArray, isHasOtherOption, new ClubsListRecyclerAdapter.OnClubClickListener() {
                        @Override
                        public void onClick(@NonNull Club club) {
                            // Club and other clicks reach the host only when it implements
                            // ClubsListView.
                            if (getActivity() instanceof ClubsListView) {
                                ((ClubsListView) getActivity()).onClubSelected(club);
                            }
                        }

                        @Override
                        public void onOtherClick() {
                            if (getActivity() instanceof ClubsListView) {
                                ((ClubsListView) getActivity()).onOtherClubSelected();
                            }
                        }
                    });

                    mRecyclerView.setAdapter(clubsListRecyclerAdapter);

                    displayProgress(false);
                } else {
                    displayProgress(false);
                    Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Dismisses the dialog before the attachment check so it does not stay open after
                // a detach.
                displayProgress(false);
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each show replaces the stored dialog reference, and dismiss acts on the latest one.
     */
    private void displayProgress(boolean show) {
        if (show) {
            progressDialog = FansProgressDialog.show(getContext());
        } else {
            FansProgressDialog.dismiss(progressDialog);
        }
    }

    @Nullable
    private Club getCurrentClub() {
        //get current club from currentUser object if possible
        User currentUser = UserObjectProvider.getInstance(getContext()).get();
        // The stored user's current club takes priority over the one in the arguments.
        if (currentUser != null) {
            Club currentClub = currentUser.getCurrentClub();
            if (currentClub != null) {
                return currentClub;
            }
        }

        // If null, get the club from arguments
        Bundle args = getArguments();
        if (args != null) {
            // Looks for a Club under its class name; a missing or different-typed value gives
            // null, which means no club is excluded.
            Serializable clubSerializable = args.getSerializable(Club.class.getName());
            if (clubSerializable instanceof Club) {
                return (Club) clubSerializable;
            }
        }

        return null;
    }

    /**
     * Host activities implement this to receive club choices, the other option and back
     * navigation.
     */
    public interface ClubsListView {
        void onClubSelected(@NonNull Club club);

        void onOtherClubSelected();

        void onBackNavigationClick();
    }
}
