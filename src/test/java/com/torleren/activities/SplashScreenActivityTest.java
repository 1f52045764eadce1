/*
 * Checks where the splash screen sends the user, based on the stored session and the backend's
 * answer. storeSession writes a user and a token into the providers before the activity is built.
 * Without a session, the splash waits on the main looper and then opens login. With a session, it
 * fetches the user again, and the refreshed club list chooses between the main screen and the
 * clubs list. A network failure carries on with the stored user, and an HTTP error clears the
 * session.
 */
package com.torleren.activities;


import android.os.Looper;

import com.torleren.AppTest;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTest {

    /**
     * Passing false stores a null club list, not an empty one.
     */
    private void storeSession(long userId, String token, boolean withClub) {
        User user = new User();
        user.setId(userId);
        user.setClubs(withClub ? Collections.singletonList(new Club()) : null);
        UserObjectProvider.getInstance(RuntimeEnvironment.getApplication()).save(user);
        TokenProvider.getInstance(RuntimeEnvironment.getApplication()).save(token);
    }

    @Test
    public void withoutSessionShowsSplashThenLogin() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Right after setup nothing has been started yet, because the move to login is posted with
        // a delay. The idle of three seconds that follows lets it run.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void refreshedUserWithClubsOpensMain() throws Exception {
        // The stored copy has no club; the backend's copy has one, and that copy decides.
        storeSession(1, "token-fan-1", false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The club id 10 comes from the backend's copy, which has replaced the stored user.
        assertEquals(Long.valueOf(10), UserObjectProvider.getInstance(splash).get().getClubs().get(0).getId());
    }

    @Test
    public void refreshedUserWithoutClubsPicksAClub() throws Exception {
        // This is the reverse of the previous case: the stored user has a club but the backend's
        // copy of user 2 has none, so the clubs list opens.
        storeSession(2, "token-newfan-2", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(ClubsListActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void networkFailureCarriesOnWithStoredUser() throws Exception {
        // Stopping the shared backend makes the request fail with no HTTP response at all. The
        // backend is started again on the default port for later tests.
        backend.stop();
        storeSession(1, "token-fan-1", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        backend = Backend.start(Backend.DEFAULT_PORT);
    }

    @Test
    public void httpErrorLogsOut() throws Exception {
        // The test backend answers this token with an HTTP error, unlike the seeded tokens.
        storeSession(1, "expired-token", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNull(UserObjectProvider.getInstance(splash).get());
        // The client's 401 handler opens login from Retrofit's thread; the splash's own failure
        // callback, which also clears the token, runs after it on the main thread.
        await(() -> TokenProvider.getInstance(splash).get() == null);
    }

    @Test
    public void installReferrerIsHandedToAnalyticsInstallationTracking() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package, and idling the main looper lets its
        // receivers run before the services are read.
        app.sendBroadcast(new android.content.Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", "utm_source=club"));
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> started = new java.util.ArrayList<>();
        // Each getNextStartedService call removes one recorded start and returns null once none
        // are left, so this loop drains them all.
        for (android.content.Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertEquals(true, started.contains("com.google.android.gms.analytics.CampaignTrackingService"));
        // What the library checks before it can track the installation: its service is declared.
        assertEquals(true, app.getPackageManager().getServiceInfo(new android.content.ComponentName(app,
                "com.google.android.gms.analytics.CampaignTrackingService"), 0).isEnabled());
    }
}
