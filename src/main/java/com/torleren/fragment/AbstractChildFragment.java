/*
 * Base for child fragments shown inside a container fragment. The toolbar gets a back arrow, and
 * tapping it pops the back stack of the fragment manager this fragment belongs to, at once.
 * onBackPressed always returns true, which lets AbstractMainFragment go on and pop its child back
 * stack.
 */
package com.torleren.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.listeners.FragmentOnBackPressedListener;

/**
 * An abstract fragment for child fragments in the MainActivity.
 */

public abstract class AbstractChildFragment extends AbstractActionBarFragment implements
        FragmentOnBackPressedListener {

    private static final String TAG = "AbstractChildFragment";

    @Nullable
    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void onToolbarInit(@NonNull Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_left);
    }

    @Override
    public void onToolbarNavigationClick(View v) {
        // popBackStackImmediate returns false when the stack is empty, and then only a log line is
        // written.
        boolean bol = getFragmentManager().popBackStackImmediate();
        if (bol) {
            Log.i(TAG, "something was popped!");
        } else {
            Log.i(TAG, "did not pop anything!");
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
