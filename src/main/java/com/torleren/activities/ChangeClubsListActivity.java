/*
 * Hosts a ClubsListFragment created with false and handles its callbacks for changing an existing
 * user's club. Back closes the screen. Picking a club opens ChangeClubSuccessActivity with that
 * club as an extra. Choosing "other club" does nothing here.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torleren.R;
import com.torleren.core.model.Club;
import com.torleren.fragment.ClubsListFragment;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_clubs_list)
public class ChangeClubsListActivity extends RoboFragmentActivity implements ClubsListFragment.ClubsListView {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the layout set by @ContentView, so the fragment container is the layout
        // actually in use.
        setContentView(R.layout.activity_fragment_container);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would leave two copies.
        if (savedInstanceState == null) {
            Fragment fragment = ClubsListFragment.newInstance(false);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft
                    .add(R.id.activity_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onBackNavigationClick() {
        finish();
    }

    @Override
    public void onClubSelected(@NonNull Club club) {
        //start the change club success activity
        Intent intent = new Intent(ChangeClubsListActivity.this, ChangeClubSuccessActivity.class);
        // The Club class name is the key that ChangeClubSuccessActivity.getSelectedClub reads.
        // This list stays on the back stack behind it.
        intent.putExtra(Club.class.getName(), club);
        startActivity(intent);
    }

    @Override
    public void onOtherClubSelected() {

    }
}
