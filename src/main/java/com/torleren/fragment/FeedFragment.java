/*
 * Shows a feed list that can start with one module fetched for a push notification passed in the
 * fragment's arguments, and polls the notifications service for rewards each time the fragment
 * resumes. onCreateView creates the notifications API, the empty data list and the starting poll
 * time. onViewCreated then builds the adapter over that list and starts the module fetch. Rewards
 * from a poll are split into badges and points and shown in a dialog. The user is then fetched
 * again so the adapter's user-info item is refreshed. currentDate holds the poll's lower bound and
 * moves forward only when a poll returns rewards.
 */
package com.torleren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.Badge;
import com.torleren.core.model.Reward;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.core.model.notifications.NotificationResponse;
import com.torleren.core.model.notifications.PushNotificationMessage;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.ModuleAPI;
import com.torleren.core.web.NotificationsAPI;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.util.FeedView;
import com.torleren.web.AuthorizedAPIClient;
import com.google.inject.Inject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class FeedFragment extends AbstractChildFragment implements FeedView {

    private static final String TAG = "FeedFragment";

    @Inject
    Activity activity;

    private View feedView;

    @InjectView(R.id.feeds_list)
    private RecyclerView feedsList;

    @InjectView(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FeedsAdapter adapter;

    private LinearLayoutManager manager;

    /**
     * The same list goes to the adapter in onViewCreated and is appended to by loadModule's
     * callback. It must therefore exist before onViewCreated runs, which onCreateView ensures.
     */
    private List data;

    private FansProgressDialog dialog;

    private NotificationsAPI notificationsAPI;

    /**
     * Lower bound sent to the notifications update call. It starts at view creation and moves to
     * the send time of the last poll that returned rewards.
     */
    private Date currentDate;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        notificationsAPI = AuthorizedAPIClient.getInstance(activity).getAPI(NotificationsAPI.class);

        data = new ArrayList();
        currentDate = new Date();
        feedView = inflater.inflate(R.layout.fragment_feed, container, false);

        return this.feedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new FeedsAdapter(this, data, null);
        manager = new LinearLayoutManager(activity);
        feedsList.setLayoutManager(manager);
        feedsList.setAdapter(adapter);

        // With pull-to-refresh disabled, the list changes only through loadModule and adapter
        // updates.
        mSwipeRefreshLayout.setEnabled(false);

        loadModule();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one, so rewards since currentDate are checked
        // each time the fragment returns to the screen.
        getNotifications();
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public LinearLayoutManager getRecyclerLayoutManager() {
        return manager;
    }

    /**
     * Loads nothing and shows no progress dialog unless the arguments hold a
     * PushNotificationMessage stored under that class's name.
     */
    private void loadModule() {

        Bundle args = this.getArguments();
        PushNotificationMessage pn = null;

        if (args != null) {
            Serializable arg = args.getSerializable(PushNotificationMessage.class.getName());

            if (arg instanceof PushNotificationMessage) {
                pn = (PushNotificationMessage) arg;
            }
        }

        if (pn != null) {
            dialog = FansProgressDialog.show(getContext());

            Callback<Module> callback = new Callback<Module>() {
                @Override
                public void success(Module module, Response response) {
                    if (module != null) {
                        // Example: with an empty list, adding the module gives
                        // notifyItemRangeInserted(0, 1), so the adapter animates only the new row.
                        int currentItemCount = data.size();
                        data.add(module);
                        adapter.notifyItemRangeInserted(currentItemCount, data.size() - currentItemCount);
                    }
                    FansProgressDialog.dismiss(dialog);
                    // Cleared on both success and failure so a finished request leaves no
                    // reference to a dismissed dialog.
                    dialog = null;
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "#loadModule() >> callback#failure()", error);
                    FansProgressDialog.dismiss(dialog);
                    dialog = null;
                    // The context is null if the fragment was detached before the response
                    // arrived; the toast is then skipped.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
            };

            AuthorizedAPIClient.getInstance(getActivity())
                    .getAPI(ModuleAPI.class)
                    .getModule(pn.getPushNotification().getModuleType(), pn.getPushNotification().getModuleId(), callback);
        }

    }

    // Unix time in seconds
    private long resolveTime(Date date) {
        // Integer division truncates, e.g. 1500 ms becomes 1 second.
        return (date.getTime() / 1000);
    }

    private void getNotifications() {
        // Taken before the request is sent, so the next lower bound is the send time rather than
        // the response time.
        final Date requestDate = new Date();
        notificationsAPI
                .update(resolveTime(currentDate),
                        new Callback<NotificationResponse>() {
                            @Override
                            public void success(NotificationResponse notificationResponse, Response response) {
                                // An empty response leaves currentDate unchanged, so the next poll
                                // repeats the same lower bound.
                                if (!notificationResponse.getNotifications().isEmpty()) {
                                    List<Badge> notifications = new ArrayList<>();
                                    List<PointsEarned> pointsEarned = new ArrayList<>();
                                    // Rewards that are neither Badge nor PointsEarned are dropped.
                                    for (Reward notification : notificationResponse.getNotifications()) {
                                        if (notification instanceof Badge) {
                                            notifications.add((Badge) notification);
                                        } else if (notification instanceof PointsEarned) {
                                            pointsEarned.add((PointsEarned) notification);
                                        }
                                    }

                                    currentDate = requestDate;

                                    // An IllegalStateException here is only logged. currentDate
                                    // has already advanced, so these rewards are not requested
                                    // again.
                                    try {
                                        handleEarnedBadges(notifications, pointsEarned);
                                    } catch (IllegalStateException exc) {
                                        Log.e("success", exc.getMessage());
                                        exc.printStackTrace();
                                    }
                                }
                            }

                            // Failures are ignored. currentDate stays put, so the next resume asks
                            // for the same window.
                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
    }

    /**
     * Either list may be empty when a poll returns only one kind of reward. After the dialog is
     * shown, the user is fetched asynchronously and the result replaces the adapter's user-info
     * item. A failed fetch is only logged.
     */
    protected void handleEarnedBadges(List<Badge> badgeList, List<PointsEarned> pointsEarned) {

        EarnedDialog.showDialog(this.getContext(), badgeList, pointsEarned);

        Callback<User> callback = new Callback<User>() {
            @Override
            public void success(User object, Response response) {
                adapter.updateUserInfoItem(object);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.getMessage(), error);
            }
        };

        // The locally stored user supplies only the id for the fresh server fetch.
        User user = UserObjectProvider.getInstance(getActivity()).get();

        AuthorizedAPIClient.getInstance(getActivity()).getAPI(UsersAPI.class).get(user.getId(), callback);

    }
}
