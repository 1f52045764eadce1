/*
 * Stateless static helpers grouped by use: input checks for e-mail, password and names, a network
 * check, a one-button dialog, dp to pixel conversion, text formatting, YouTube id parsing, an
 * expiry countdown text, and rounded drawables built from a colour. The background, button and
 * progress bar builders all share setRoundedDrawable, and the pressed state of buttons takes its
 * colour from darker.
 */
package com.torleren.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.torleren.R;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Static helpers shared by the screens: validation, dialogs, sizes, rounded backgrounds and texts.
 */
public class HandsomeProgrammerUtility {

    /**
     * isPasswordValid counts UTF-16 chars against this minimum, so six characters or more pass.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isEmailValid(String email) {
        // A null e-mail returns false before matcher is reached, since matcher would throw on
        // null.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * A name holds letters, spaces, apostrophes and hyphens only, and at least one letter.
     */
    public static boolean isValidName(String name) {
        // The whole string must match; for example O'Neil-Smith passes, while "-", " " or an empty
        // string fail because at least one letter is required, and any digit fails.
        return name != null && name.matches("[\\p{L} '\\-]*\\p{L}[\\p{L} '\\-]*");
    }

    public static boolean isNetworkAvailable(Context context) {
        // getSystemService may return null, so the manager is checked first; with no active
        // network the result is false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static AlertDialog displayOkDialog(Activity activity, @StringRes int message) {
        // show builds and displays the dialog at once and returns it; the OK button has no
        // listener, so it only dismisses.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.fans_nation)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not the activity's resources; for example 4 dp at
        // density 2.0 gives 8 px, and 3 dp at 1.5 gives 4.5, rounded to 5 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String emptyNullString(String value) {
        return value == null ? "" : value;
    }

    public static String capitalizeEachWord(String text) {
        // text must not be null. The first char and every char after whitespace are upper-cased
        // and all others lower-cased, so "hELLO wORLD" becomes "Hello World" and "mcDonald"
        // becomes "Mcdonald".
        StringBuilder builder = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            builder.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Whole amounts have no decimals, others two; thousands are grouped.
     */
    public static String getFansDecimalNumber(float number) {
        // A float equal to its floor counts as whole; 1234.0 gives 1,234 and 1234.5 gives
        // 1,234.50, with grouping and decimal marks taken from the default locale.
        return new DecimalFormat(number == Math.floor(number) ? "#,##0" : "#,##0.00").format(number);
    }

    /**
     * The id of a YouTube video from its watch, embed or short url; throws when the url holds none.
     */
    public static String getVideoId(String url) {
        Uri uri = Uri.parse(url);
        // A v query parameter, as in a watch url, takes priority over any path.
        String id = uri.getQueryParameter("v");
        // Only when there is no v parameter: a youtu.be host or an /embed/ path gives the last
        // path segment, so a short url with path /abc123 yields abc123; the embed test checks the
        // whole url string.
        if (id == null && uri.getHost() != null && (uri.getHost().contains("youtu.be") || url.contains("/embed/"))) {
            id = uri.getLastPathSegment();
        }
        // An empty v parameter, or a url that has none of these forms, ends here.
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("No YouTube video id in " + url);
        }
        return id;
    }

    /**
     * The time left until expiry as HTML, in the largest unit that is not zero.
     */
    public static String getExpiry(Date now, Date expiry, Context context) {
        // after is strict, so an expiry equal to now also counts as expired.
        if (!expiry.after(now)) {
            return context.getString(R.string.expiry_expired);
        }
        DateDifference difference = new DateDifference(now, expiry);
        // Years count as 360 days and months as 30, so 1 month and 5 days gives 35 days; the count
        // is cast to int only to pick the plural form.
        long days = difference.getYears() * 360 + difference.getMonths() * 30 + difference.getDays();
        String left;
        // The largest non-zero unit wins: any whole day shows days only, otherwise hours,
        // otherwise minutes.
        if (days > 0) {
            left = context.getResources().getQuantityString(R.plurals.expiry_days, (int) days, days);
        } else if (difference.getHours() > 0) {
            left = context.getResources().getQuantityString(R.plurals.expiry_hours, (int) difference.getHours(), difference.getHours());
        } else {
            // Less than a minute left still shows 1 minute, so time that has not expired never
            // reads as 0.
            long minutes = Math.max(1, difference.getMinutes());
            left = context.getResources().getQuantityString(R.plurals.expiry_minutes, (int) minutes, minutes);
        }
        // The chosen plural text is placed into the expiry_left format string.
        return context.getString(R.string.expiry_left, left);
    }

    public static Drawable setRoundedDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A 4 dp corner radius, converted with the system density.
        drawable.setCornerRadius(dpToPx(4));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rounded background in the colour, darker while pressed.
     */
    public static StateListDrawable setRoundedButton(int color) {
        StateListDrawable states = new StateListDrawable();
        // States are matched in order, and the empty set matches every state, so the pressed entry
        // must come before it.
        states.addState(new int[]{android.R.attr.state_pressed}, setRoundedDrawable(darker(color)));
        states.addState(new int[]{}, setRoundedDrawable(color));
        return states;
    }

    public static StateListDrawable setRoundedButton(String colorHex) {
        // Color.parseColor throws IllegalArgumentException for a colour string it does not know.
        return setRoundedButton(Color.parseColor(colorHex));
    }

    /**
     * As setRoundedButton, and grey while disabled.
     */
    public static StateListDrawable setRoundedButtonWithDisabled(int color) {
        StateListDrawable states = new StateListDrawable();
        // The disabled entry comes first, so a disabled button stays grey even while pressed.
        states.addState(new int[]{-android.R.attr.state_enabled}, setRoundedDrawable(Color.LTGRAY));
        states.addState(new int[]{android.R.attr.state_pressed}, setRoundedDrawable(darker(color)));
        states.addState(new int[]{}, setRoundedDrawable(color));
        return states;
    }

    public static void setProgressBarDrawable(ProgressBar progressBar, int backgroundColor, int progressColor) {
        // The ClipDrawable shows the rounded progress shape from the left edge, as wide as the
        // bar's current level allows.
        Drawable progress = new ClipDrawable(setRoundedDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{setRoundedDrawable(backgroundColor), progress});
        // These ids tell ProgressBar which layer is the track and which layer to clip for
        // progress.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layers);
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Brightness is cut to 80%, so a value of 1.0 becomes 0.8; alpha is passed back
        // separately, since HSV holds no alpha.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
