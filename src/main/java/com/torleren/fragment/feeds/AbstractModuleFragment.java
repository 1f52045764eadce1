/*
 * Base fragment for feed module cards. It inflates a layout chosen by the subclass, and once the
 * view exists it reads the card color, theme color and list position from the fragment arguments;
 * the module itself is read from the arguments on each getModule call. Subclasses tint views with
 * the helpers, pass failed requests to resolveRetrofitError so HTTP statuses reach an
 * ErrorHandler, and call handleEarnedBadges after a rewarding action to show the earned dialog and
 * fetch the user again. The stored position ties the fragment to its slot in the main activity's
 * FeedsAdapter, which updateAdapterModule writes and getAdapterItemModule reads.
 */
package com.torleren.fragment.feeds;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torleren.activities.MainActivity;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.Badge;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.fragment.AbstractChildFragment;
import com.torleren.viewholderhandler.ViewHolderBinderHandler;
import com.torleren.web.AuthorizedAPIClient;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base fragment containing common fields, methods for {@link Module} derivatives.
 */
public abstract class AbstractModuleFragment<D extends Module> extends AbstractChildFragment {
    private static final String TAG = "AbstractModuleFragment";
    public static final String EXTRAS_COLOR = "color";
    public static final String EXTRAS_COLOR_THEME = "colorTheme";
    public static final String EXTRAS_MODULE = "module";
    public static final String EXTRAS_POSITION = "position";
    /**
     * Cached module; every getModule call overwrites it when arguments exist, so it only keeps an
     * older value when there are no arguments.
     */
    private D module;
    private int color;
    private int colorTheme;
    /**
     * Index of this card in the FeedsAdapter; it stays 0 when there are no arguments or the key is
     * absent.
     */
    private int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getModuleLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an arguments bundle, color, colorTheme and position keep their default of 0.
        Bundle args = getArguments();
        if (args != null) {
            this.color = args.getInt(EXTRAS_COLOR);
            this.colorTheme = args.getInt(EXTRAS_COLOR_THEME);
            this.position = args.getInt(EXTRAS_POSITION);
        }

        // Needed so onOptionsItemSelected receives menu events at all.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "#onOptionsItemSelected()");
        // The home item is only logged and never consumed; every item falls through to super,
        // which decides the result.
        switch (item.getItemId()) {
            case android.R.id.home: {
                Log.i(TAG, "--- #onOptionsItemSelected() : item: android.R.id.home");
                break;
            }
        }
        Log.i(TAG, "--- #onOptionsItemSelected() : item: " + item.toString());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getToolbarTitle() {
        // Returns the current club's short name, or null when there is no stored user or the user
        // has no current club.
        User user = UserObjectProvider.getInstance(getContext()).get();
        if (user != null && user.getCurrentClub() != null) {
            Club currentClub = user.getCurrentClub();
            if (currentClub != null) {
                return currentClub.getShortName();
            }
        }

        return null;
    }

    protected void applyColorTintToViewBackground(View view, int color) {
        Drawable drawable = view.getBackground();

        // Only ShapeDrawable and GradientDrawable backgrounds are recolored; a null background or
        // any other drawable type is left as is.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
    }

    protected void applyColorTintToImageView(ImageView view, int color) {
        view.setColorFilter(color);
    }

    @LayoutRes
    public abstract int getModuleLayout();

    public abstract Class<D> getModuleClass();

    public void resolveRetrofitError(RetrofitError retrofitError, ViewHolderBinderHandler.ErrorHandler errorHandler) {
        // Only HTTP-kind errors reach the handler; network, conversion and unexpected errors
        // produce no handler call. Example: 401 goes to onAuthenticationFailed, 403 to
        // onForbidden, 400 to onBadRequest, and any other status such as 404 or 500 to
        // onClientError.
        if (retrofitError.getKind().equals(RetrofitError.Kind.HTTP)) {
            switch (retrofitError.getResponse().getStatus()) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    errorHandler.onAuthenticationFailed(retrofitError.getResponse().getStatus(), retrofitError.getResponse());
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    errorHandler.onForbidden(retrofitError.getResponse().getStatus(), retrofitError.getResponse());
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    errorHandler.onBadRequest(retrofitError.getResponse().getStatus(), retrofitError.getResponse());
                    break;
                default:
                    errorHandler.onClientError(retrofitError.getResponse().getStatus(), retrofitError.getResponse());
            }
        }
    }

    protected void handleEarnedBadges(List<Badge> badgeList, List<PointsEarned> pointsEarned) {
        Log.i(TAG, "#handleEarnedBadges(): score: " + getCurrentUser().getTotalPoints());
        FragmentActivity activity = getActivity();
        // The dialog is shown only while the fragment is attached to an activity.
        if (activity != null && activity.getSupportFragmentManager() != null) {
            EarnedDialog.showDialog(activity, badgeList, pointsEarned);
        }

        // The fetched user is only logged, with its score; it is not stored anywhere.
        Callback<User> getUserCallback = new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                Log.i(TAG, "getUser() status: " + response.getStatus());
                if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                    if (user != null) {
                        Log.i(TAG, "getUser() success : score: " + user.getTotalPoints());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "#getUser() failure", error);
            }
        };

        // The request runs asynchronously for the stored user's id, after the dialog has been
        // requested.
        UsersAPI api = AuthorizedAPIClient.getInstance(getActivity()).getAPI(UsersAPI.class);
        api.get(getCurrentUser().getId(), getUserCallback);
    }

    protected User getCurrentUser() {
        return UserObjectProvider.getInstance(getContext()).get();
    }

    protected D getModule() {
        Bundle args = getArguments();
        if (args != null) {
            // Class.cast returns null when the serialized module is missing, and throws
            // ClassCastException when the arguments hold a different Module type.
            module = getModuleClass().cast(args.getSerializable(EXTRAS_MODULE));
        }

        return module;
    }

    protected int getColor() {
        return color;
    }

    protected int getColorTheme() {
        return colorTheme;
    }

    /**
     * Writes the changed module into the shared feed adapter at this card's position, so the list
     * shows the new state; it only logs when the host is not MainActivity.
     */
    protected void updateAdapterModule(D module) {
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity) {
            FeedsAdapter adapter = ((MainActivity) activity).getFeedAdapter();
            if (adapter != null) {
                adapter.setObjectAt(position, module);
            }
        } else {
            Log.e(TAG, "#updateAdapterItem() : activity is not MainActivity");
        }
    }

    @Nullable
    protected D getAdapterItemModule() {
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity) {
            FeedsAdapter adapter = ((MainActivity) activity).getFeedAdapter();
            if (adapter != null) {
                try {
                    return getModuleClass().cast(adapter.getObjectAt(position));
                } catch (ClassCastException ex) {
                    Log.e(TAG, "#getAdapterItemModule() throws " + ex.getMessage(), ex);
                }
            }
        } else {
            Log.e(TAG, "#getAdapterItemModule() : activity is not MainActivity");
        }

        return null;
    }
}
