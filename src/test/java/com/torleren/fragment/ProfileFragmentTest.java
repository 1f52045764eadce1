package com.torleren.fragment;

import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.activities.LoginActivity;
import com.torleren.activities.MainActivity;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProfileFragmentTest extends AppTest {

    private static ProfileFragment openProfile(MainActivity main) {
        String tab = main.getString(R.string.profile_tab_indicator);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        main.getSupportFragmentManager().executePendingTransactions();
        ProfileMainFragment profileMain = (ProfileMainFragment) main.getSupportFragmentManager().findFragmentByTag(tab);
        profileMain.getChildFragmentManager().executePendingTransactions();
        return (ProfileFragment) profileMain.getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void profileShowsTheUserAndLinksSocialAccounts() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        ProfileFragment profile = openProfile(main);
        assertEquals("superfan", ((TextView) profile.getView().findViewById(R.id.screen_name)).getText().toString());
        assertEquals("120", ((TextView) profile.getView().findViewById(R.id.total_score)).getText().toString());

        profile.getView().findViewById(R.id.facebook).performClick();
        await(() -> UserObjectProvider.getInstance(main).get().getFacebookId() != null);
        profile.getView().findViewById(R.id.twitter).performClick();
        await(() -> UserObjectProvider.getInstance(main).get().getTwitterId() != null);
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startSignedIn(1, "token-fan-1")).setup().get();
        openProfile(main).getView().findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNull(UserObjectProvider.getInstance(main).get());
        assertNull(TokenProvider.getInstance(main).get());
    }
}
