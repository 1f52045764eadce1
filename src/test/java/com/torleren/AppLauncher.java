/*
 * Before the splash screen starts, a user id and token from system properties are saved as the
 * stored session. Each screen is then built by Robolectric from the intent that started it, its
 * visible texts are printed, and the main looper runs until it starts another activity, for at
 * most five screens. The loop ends early when a screen starts nothing within its wait.
 */
package com.torleren;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torleren.activities.SplashScreenActivity;
import com.torleren.core.model.User;
import com.torleren.core.persistence.TokenProvider;
import com.torleren.core.persistence.UserObjectProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: starts the backend stand-in, then the app from its
 * launcher activity as the host does, follows the screens it opens by itself and prints each
 * one's activity and texts. -Duser=ID -Dtoken=TOKEN start it with that stored session.
 */
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws Exception {
        if (System.getProperty("user") != null) {
            User user = new User();
            // A user value that is not a number throws NumberFormatException here.
            user.setId(Long.valueOf(System.getProperty("user")));
            UserObjectProvider.getInstance(RuntimeEnvironment.getApplication()).save(user);
            TokenProvider.getInstance(RuntimeEnvironment.getApplication()).save(System.getProperty("token"));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreenActivity.class.getName());
        for (int step = 0; intent != null && step < 5; step++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            print(activity);
            intent = null;
            // Up to 100 ticks, each running 50 ms of looper time and sleeping 20 ms of real time
            // so work on other threads can progress, so a screen waits about two seconds of real
            // time.
            for (int tick = 0; tick < 100 && intent == null; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped with all its children, matching what the user sees.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText with no text shows its hint instead; every other TextView shows its
            // text, and an empty result prints nothing.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
