/*
 * Base fragment that looks up a Toolbar and a title TextView in its own layout, then configures
 * them in initActionBar(), which runs right after the lookup in onViewCreated. The title text
 * comes from the subclass's getToolbarTitle(). Navigation taps go to onToolbarNavigationClick,
 * which does nothing by default. onToolbarInit lets subclasses style the toolbar, and the default
 * sets the logo icon.
 */
package com.torleren.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.activities.MainActivity;

import roboguice.fragment.RoboFragment;

/**
 * An abstract fragment for child fragments in the MainActivity.
 */

public abstract class AbstractActionBarFragment extends RoboFragment {

    private Toolbar toolbar;
    private TextView toolbarTextView;

    protected abstract String getToolbarTitle();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the layout lacks either view, its field stays null and the matching setup is skipped.
        // The options menu is still enabled.
        View t = view.findViewById(R.id.toolbar);
        if (t != null && t instanceof Toolbar) {
            toolbar = (Toolbar) t;
        }
        View tt = view.findViewById(R.id.toolbar_title);
        if (tt != null && tt instanceof TextView) {
            toolbarTextView = (TextView) tt;
        }

        initActionBar();
    }

    protected void initActionBar() {

        if (toolbar != null) {
            if (toolbarTextView != null) {
                toolbarTextView.setText(getToolbarTitle());
            }

            // The built-in title is cleared so only the TextView shows the title.
            toolbar.setTitle("");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarNavigationClick(v);
                }
            });

            onToolbarInit(toolbar);
        }

        setHasOptionsMenu(true);

    }

    /**
     * The text changes only when both views were found, the host is MainActivity and it has a
     * support action bar. Otherwise the call does nothing.
     */
    public void setToolbarTitle(String title) {
        if (toolbar != null && toolbarTextView != null) {

            FragmentActivity fragmentActivity = getActivity();

            if (fragmentActivity instanceof MainActivity) {
                MainActivity activity = (MainActivity) fragmentActivity;

                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    toolbarTextView.setText(title);
                }
            }
        }
    }

    public void onToolbarNavigationClick(View v) {
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected void onToolbarInit(@NonNull Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.ic_torleren_logo);
    }


}
