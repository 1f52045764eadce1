/*
 * Sets up the feed screen's host fragment: it inflates its layout, names the container for child
 * fragments and supplies a new FeedsFragment as the default child. After the view is created, a
 * module-type push notification in the arguments makes MainActivity show FeedFragment instead.
 */
package com.torleren.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.activities.MainActivity;
import com.torleren.core.model.notifications.PushNotificationMessage;
import com.torleren.core.model.notifications.PushNotificationType;

import java.io.Serializable;

public class FeedsMainFragment extends AbstractMainFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Push notifications for modules open the feed fragment directly.
        Bundle args = getArguments();
        // The notification message is stored in the arguments under the PushNotificationMessage
        // class name as its key.
        Serializable notification = args.getSerializable(PushNotificationMessage.class.getName());

        if (notification != null && notification instanceof PushNotificationMessage) {
            PushNotificationMessage pn = (PushNotificationMessage) notification;
            if (pn.getPushNotification() != null && pn.getPushNotification().getType() != null) {
                // Only module notifications redirect, and only when the host is MainActivity; any
                // other case leaves the default child in place.
                if (pn.getPushNotification().getType() == PushNotificationType.Type.module && getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // The whole arguments bundle is passed on, so FeedFragment receives the same
                    // notification message.
                    mainActivity.replaceFeedFragment(FeedFragment.class, args);
                }
            }
        }
    }

    @Override
    public int getChildContainerId() {
        return R.id.container;
    }

    @NonNull
    @Override
    public Fragment getDefaultFragment() {
        // Each call builds a new FeedsFragment with an empty arguments bundle.
        return FeedsFragment.newInstance();
    }

}
