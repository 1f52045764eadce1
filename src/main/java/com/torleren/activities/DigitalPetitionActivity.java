/*
 * Shows one petition across three icon tabs in a pager that cannot be swiped, passing data from
 * PetitionsAPI to the pager adapter. onCreate reads the petition from the intent, filling in its
 * club from the stored user if it is missing, then builds the tabs and loads the petition info.
 * The public request and posted methods let tab content trigger reloads or report new comments,
 * and each relays the result to the adapter. Back and addFragment go to the fragment on the
 * current page first.
 */
package com.torleren.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.adapters.DigitalPetitionViewPagerAdapter;
import com.torleren.core.model.Badge;
import com.torleren.core.model.User;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionComment;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.PetitionsAPI;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.fragment.AbstractMainFragment;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.NonSwipeableViewPager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_digital_petition)
public class DigitalPetitionActivity extends RoboFragmentActivity {

    private final static String TAG = "DigitalPetitionActivity";

    @InjectView(R.id.back_button)
    View mBackButton;

    @InjectView(R.id.topbar)
    ViewGroup mTopBar;

    @InjectView(R.id.pager)
    NonSwipeableViewPager mViewPager;

    @InjectView(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Read from the intent in onCreate. It stays null when onCreate returned early.
     */
    private DigitalPetition mDigitalPetition;

    private DigitalPetitionViewPagerAdapter mPagerAdapter;

    /**
     * The last info returned by the server. It is null until the first successful request and is
     * kept after a failed one.
     */
    private DigitalPetitionInfo mDigitalPetitionInfo;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDigitalPetition = getDigitalPetition();
        // When the petition is missing, getDigitalPetition has already called finish(), so no
        // listeners, adapter or tabs are set up.
        if (mDigitalPetition == null) {
            return;
        }
        // Needs the petition's club, which getDigitalPetition guarantees. Its background colour
        // must be a string Color.parseColor accepts, such as "#RRGGBB".
        initColors();

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPagerAdapter = new DigitalPetitionViewPagerAdapter(getSupportFragmentManager(), mViewPager.getId(), mDigitalPetition);
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager creates one tab per adapter page. The icons below are set by index 0
        // to 2, and the null checks skip any tab the adapter does not provide.
        mTabLayout.setupWithViewPager(mViewPager);

        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) {
            tab.setIcon(ContextCompat.getDrawable(this, R.drawable.digital_petition_tab_petition));
        }

        tab = mTabLayout.getTabAt(1);
        if (tab != null) {
            tab.setIcon(ContextCompat.getDrawable(this, R.drawable.digital_petition_tab_comments));
        }

        tab = mTabLayout.getTabAt(2);
        if (tab != null) {
            tab.setIcon(ContextCompat.getDrawable(this, R.drawable.digital_petition_tab_updates));
        }

        // The first load shows the progress dialog; later callers can pass false for a silent
        // reload.
        requestDigitalPetitionInfo(true);
    }

    @Override
    public void onBackPressed() {
        // The fragment on the current page gets the first chance to handle back. Only if it
        // returns false does the default back run and close the activity.
        boolean isAbstractMainFragmentBackPressed = false;

        int pos = mViewPager.getCurrentItem();
        Fragment fragment = mPagerAdapter.findFragmentByPosition(pos);
        if(fragment != null && fragment instanceof AbstractMainFragment) {
            isAbstractMainFragmentBackPressed = ((AbstractMainFragment)fragment).onBackPressed();
        }

        if (!isAbstractMainFragmentBackPressed) {
            super.onBackPressed();
        }
    }

    private DigitalPetition getDigitalPetition() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            DigitalPetition digitalPetition = null;
            if (bundle != null) {
                digitalPetition = (DigitalPetition) bundle.getSerializable(DigitalPetition.class.getName());
            }
            // With no petition in the extras, the activity logs and finishes but still returns
            // null, which makes onCreate stop early.
            if (digitalPetition == null) {
                Log.e(TAG, "#finish() : null digital petition");
                finish();
            } else if (digitalPetition.getClub() == null) {
                // The stored user must exist here, because its current club is used as the
                // petition's club.
                User user = UserObjectProvider.getInstance(this).get();
                digitalPetition.setClub(user.getCurrentClub());
            }
            return digitalPetition;
        }

        return null;
    }

    private void initColors() {
        int bgColor1 = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
        mTopBar.setBackgroundColor(bgColor1);
    }

    public void requestDigitalPetitionInfo(boolean isDisplayProgressDialog) {
        // The dialog is final so both callbacks dismiss the same instance. It is null when no
        // dialog was requested.
        final FansProgressDialog progressDialog = isDisplayProgressDialog ? FansProgressDialog.show(DigitalPetitionActivity.this) : null;

        Callback<DigitalPetitionInfo> cb = new Callback<DigitalPetitionInfo>() {
            @Override
            public void success(DigitalPetitionInfo digitalPetitionInfo, Response response) {
                mDigitalPetitionInfo = digitalPetitionInfo;
                // The info is stored even if no adapter exists, and the adapter is told only when
                // present.
                if (mPagerAdapter != null) {
                    mPagerAdapter.onDigitalPetitionInfoReceived(digitalPetitionInfo);
                }
                if (progressDialog != null) {
                    FansProgressDialog.dismiss(progressDialog);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the adapter is not notified and mDigitalPetitionInfo keeps its
                // previous value.
                Log.e(TAG, error.getMessage(), error);
                if (progressDialog != null) {
                    FansProgressDialog.dismiss(progressDialog);
                }
            }
        };
        // mDigitalPetition must be non-null, so this is only usable after onCreate got a petition.
        AuthorizedAPIClient.getInstance(DigitalPetitionActivity.this).getAPI(PetitionsAPI.class).get(mDigitalPetition.getId(), cb);

    }

    /**
     * Reloads the comment list without a progress dialog. A failure is only logged.
     */
    public void requestDigitalPetitionCommentsListReload() {
        Callback<List<DigitalPetitionComment>> cb = new Callback<List<DigitalPetitionComment>>() {
            @Override
            public void success(List<DigitalPetitionComment> digitalPetitionComments, Response response) {
                if (mPagerAdapter != null) {
                    mPagerAdapter.onDigitalPetitionCommentsReceived(digitalPetitionComments);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.getMessage(), error);
            }
        };
        AuthorizedAPIClient.getInstance(DigitalPetitionActivity.this).getAPI(PetitionsAPI.class).getComments(mDigitalPetition.getId(), cb);
    }

    /**
     * Passes an updated comment straight to the adapter with no network call.
     */
    public void requestDigitalPetitionCommentReload(DigitalPetitionComment digitalPetitionComment) {
        if(mPagerAdapter != null) {
            mPagerAdapter.onDigitalPetitionCommentUpdate(digitalPetitionComment);
        }
    }

    /**
     * Tells the adapter about a new top-level comment; it is ignored if no adapter exists.
     */
    public void postedNewDigitalPetitionComment(DigitalPetitionComment digitalPetitionComment) {
        if(mPagerAdapter != null) {
            mPagerAdapter.onDigitalPetitionCommentPosted(digitalPetitionComment);
        }
    }

    /**
     * Same as above, but for a reply to a comment.
     */
    public void postedNewDigitalPetitionCommentReply(DigitalPetitionComment digitalPetitionComment) {
        if(mPagerAdapter != null) {
            mPagerAdapter.onDigitalPetitionCommentReplyPosted(digitalPetitionComment);
        }
    }

    public DigitalPetitionInfo getDigitalPetitionInfo() {
        return mDigitalPetitionInfo;
    }

    /**
     * Forwards to the current page's fragment only if it is an AbstractMainFragment, and otherwise
     * does nothing.
     */
    public void addFragment(Class<? extends Fragment> fragment, Bundle bundle) {
        int pos = mViewPager.getCurrentItem();
        Fragment f = mPagerAdapter.findFragmentByPosition(pos);
        if (f != null && f instanceof AbstractMainFragment) {
            ((AbstractMainFragment)f).addFragment(fragment, bundle);
        }
    }
    
    /**
     * Contract for objects that accept loaded petition info. The adapter is called through a
     * method with the same signature.
     */
    public interface DigitalPetitionInfoReceivedListener {
        void onDigitalPetitionInfoReceived(DigitalPetitionInfo digitalPetitionInfo);
    }

    /**
     * Shows any earned badges and points in an EarnedDialog over this activity.
     */
    public void handleEarnedBadges(List<Badge> badgeList, List<PointsEarned> pointsEarned) {
        EarnedDialog.showDialog(this, badgeList, pointsEarned);
    }

    /**
     * Comment events that match the adapter calls made above: a full list load, a new comment, a
     * new reply and an update to one comment.
     */
    public interface DigitalPetitionCommentsListener {
        void onDigitalPetitionCommentsReceived(List<DigitalPetitionComment> digitalPetitionComments);
        void onDigitalPetitionCommentPosted(DigitalPetitionComment digitalPetitionComment);
        void onDigitalPetitionCommentReplyPosted(DigitalPetitionComment comment);
        void onDigitalPetitionCommentUpdate(DigitalPetitionComment digitalPetitionComment);
    }
}
