/*
 * Gives the base main fragment its container layout, the id of the view that hosts child screens,
 * and a new ProfileFragment as the first screen.
 */
package com.torleren.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;

/**
 * The profile tab: the profile first, then the screens opened from it.
 */
public class ProfileMainFragment extends AbstractMainFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the feeds tab layout, which must contain the view whose id getChildContainerId
        // returns.
        return inflater.inflate(R.layout.fragment_feeds_main, container, false);
    }

    @Override
    public int getChildContainerId() {
        return R.id.container;
    }

    @NonNull
    @Override
    public Fragment getDefaultFragment() {
        return new ProfileFragment();
    }
}
