package com.torleren;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app as the manifest starts it, with the backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(Backend.DEFAULT_PORT);
    }

    /** Singletons of the app that keep the Context of their first caller. */
    private static final String[] SINGLETONS = {"core.persistence.OnboardingProvider",
            "core.persistence.PetitionMinimizeProvider", "core.persistence.RewardAwareResponseProvider",
            "core.persistence.TokenProvider", "core.persistence.UserObjectProvider",
            "core.presenters.DigitalPetitionSignPresenter", "core.presenters.FacebookPostPresenter",
            "core.presenters.TwitterPostPresenter", "core.web.APIClient", "core.web.AuthorizedAPIClient",
            "managers.FacebookLinkManager", "managers.FansTrackerManager", "managers.TwitterLinkManager",
            "web.APIClient", "web.AuthorizedAPIClient", "web.S3UploadClient", "web.hokolinks.HokoLinkAPIClient"};

    /**
     * Each test gets a new application, as a new process would: its start initializes Parse again
     * and the singletons are made again from it.
     */
    @After
    public void stopBackend() throws Exception {
        backend.stop();
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName("com.torleren." + name);
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /**
     * Stores a session of the seeded user, then lets the splash refresh the user from the backend
     * as the app's start does; returns what the splash opened.
     */
    protected static Intent startSignedIn(long userId, String token) throws Exception {
        com.torleren.core.model.User user = new com.torleren.core.model.User();
        user.setId(userId);
        com.torleren.core.persistence.UserObjectProvider.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).save(user);
        com.torleren.core.persistence.TokenProvider.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).save(token);
        return nextStarted(org.robolectric.Robolectric.buildActivity(com.torleren.activities.SplashScreenActivity.class).setup().get());
    }

    /** The message of the alert dialog shown last, or null. */
    protected static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return (dialog instanceof android.support.v7.app.AlertDialog || dialog instanceof android.app.AlertDialog) && dialog.isShowing()
                ? ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** Runs the main looper until the condition holds, waiting for the backend. */
    protected static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("the app did not get there");
    }

    /** Runs the main looper until the activity starts another one, waiting for the backend. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(10);
        }
        throw new AssertionError("no activity was started");
    }

    /** A call to the backend stand-in as the given user; returns the answer's body. */
    protected static String call(String method, String path, String token, String json) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://localhost:8089" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Token " + token);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream body = connection.getOutputStream()) {
                body.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        try (java.io.InputStreamReader body = new java.io.InputStreamReader(connection.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            for (int c; (c = body.read()) != -1; ) text.append((char) c);
            return text.toString();
        }
    }

    /** Drags a finger down (or up) over the view, through the window as a fan's touch goes. */
    protected static void drag(android.view.View view, int fromY, int toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        android.view.View window = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + fromY, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 20, android.view.MotionEvent.ACTION_MOVE, at[0] + 50, at[1] + fromY + (toY - fromY) * step / 10, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, at[0] + 50, at[1] + toY, 0));
        // Till the list has stopped flinging.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Taps the middle of the view, through the window: the view on top there takes it. */
    protected static void tap(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the Facebook login screen that the activity opened and hands its result back to it. */
    protected static void facebookLogin(Activity asking) {
        Intent login = shadowOf(asking).getNextStartedActivityForResult().intent;
        Intent started = shadowOf(asking).peekNextStartedActivity();
        if (started != null && login.filterEquals(started)) shadowOf(asking).getNextStartedActivity();
        Activity screen = org.robolectric.Robolectric.buildActivity(com.facebook.FacebookActivity.class, login).setup().get();
        shadowOf(asking).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
