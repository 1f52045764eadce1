/*
 * Hosts a single profile-picture fragment in this activity's container and hands the launching
 * intent's extras to it unchanged as its arguments.
 */
package com.torleren.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.fragment.TakeProfilePictureFragment;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts TakeProfilePictureFragment. Its extras ("purpose", "user") become the fragment's
 * arguments: none after sign-up, "update" with the user from the profile.
 */
@ContentView(R.layout.activity_take_profile_picture)
public class TakeProfilePictureActivity extends RoboFragmentActivity {

    @InjectView(R.id.container)
    ViewGroup container;

    /**
     * Wrapping the base context lets Calligraphy apply the default font set in the application to
     * the views inflated here.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // only on a fresh start avoids two stacked copies. Null extras give a fragment with no
        // arguments.
        if (savedInstanceState == null) {
            Fragment fragment = new TakeProfilePictureFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
