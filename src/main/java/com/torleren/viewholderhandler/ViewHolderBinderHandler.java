/*
 * Base class for the binders that fill a feed's RecyclerView holders. A subclass implements bind
 * to fill a holder of type K from a module of type J, and uses the helpers here for colors, expiry
 * text, drawable tinting, earned-badge handling and Retrofit error routing. Both constructors read
 * the current user's club from the adapter once and parse its two background colors into color1
 * and color2. The position-based background lookups then alternate between those two colors.
 */
package com.torleren.viewholderhandler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.Badge;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.feeds.response.PointsEarned;
import com.torleren.core.util.HandsomeProgrammerUtility;
import com.torleren.core.web.UsersAPI;
import com.torleren.dialogs.EarnedDialog;
import com.torleren.web.AuthorizedAPIClient;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class will try to feed the view holders with data
 * @param <K> the class extended RecyclerView.ViewHolder
 * @param <J> the class extended Module
 */
public abstract class ViewHolderBinderHandler<K extends RecyclerView.ViewHolder, J extends Module> {
    protected FeedsAdapter adapter;
    protected Fragment fragment;
    /**
     * Club background colors for even and odd positions. Without a current club they keep the int
     * default 0, which as an ARGB color is fully transparent.
     */
    protected int color1, color2;
    protected Context context;

    private static final String TAG = "ViewHolderBinderHandler";

    public static final float HEADER_ALPHA = 0.5f;

    public ViewHolderBinderHandler(FeedsAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;

        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse, so
        // a bad club value makes construction fail.
        Club club = adapter.getCurrentUser().getCurrentClub();
        if (club != null) {
            this.color1 = Color.parseColor(club.getBackgroundColor1());
            this.color2 = Color.parseColor(club.getBackgroundColor2());
        }
    }

    /**
     * Same as the Context constructor, but it also keeps the fragment, which handleEarnedBadges
     * uses to reach its activity, and takes the context from it.
     */
    public ViewHolderBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.context = fragment.getContext();

        Club club = adapter.getCurrentUser().getCurrentClub();
        if (club != null) {
            this.color1 = Color.parseColor(club.getBackgroundColor1());
            this.color2 = Color.parseColor(club.getBackgroundColor2());
        }
    }

    public int getColor(int position) {
        // Position 3 gives 3 % 2 = 1, so color2, and position 0 gives color1.
        return position % 2 == 0
                ? color1
                : color2
                ;
    }

    /**
     * TorleRen modules are always black, whatever their position. Other modules follow the
     * even/odd rule.
     */
    public int getColor(int position, boolean isTorleRen) {
        return isTorleRen
                ? Color.BLACK
                : ( position % 2 == 0
                    ? color1
                    : color2 )
                ;
    }

    /**
     * Picks the text and icon color for a row. TorleRen modules get white, and black is used when
     * there is no club. Otherwise the club's theme string for the row parity decides: at position
     * 4 with colorTheme1 "light" the result is white, and any other string gives black.
     */
    public int getColorTheme(int position, boolean isTorleRen) {
        if(isTorleRen) {
            return Color.WHITE;
        }
        Club club = adapter.getCurrentUser().getCurrentClub();
        if (club == null) {
            return Color.BLACK;
        }

        String theme = position % 2 == 0
                ? club.getColorTheme1()
                : club.getColorTheme2();
        return theme.equals("light")
                ? Color.WHITE
                : Color.BLACK
                ;
    }

    protected int getAlternateColor(int position) {
        return position % 2 == 0
                ? color1
                : color2
                ;
    }

    /**
     * Fills vh from item. The position is passed through so the alternating colors can be chosen.
     */
    public abstract void bind(int position, K vh, J item);

    /**
     * Hook for releasing per-holder resources on recycle. It does nothing by default.
     */
    public void onRecycle(K holder) {
    }


    public String getExpiry(Date now, Date expiry) {
        return HandsomeProgrammerUtility.getExpiry(now, expiry, context);
    }

    /**
     * Only ShapeDrawable and GradientDrawable backgrounds are recolored, in place. Any other
     * background type, or no background at all, leaves the view unchanged.
     */
    public void applyColorTintToViewBackground(View v, int color) {
        Drawable background = v.getBackground();
        if(background instanceof ShapeDrawable){
            ((ShapeDrawable)background).getPaint().setColor(color);
        }
        else if(background instanceof GradientDrawable){
            ((GradientDrawable)background).setColor(color);
        }
    }

    public void applyColorTintToImageView(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    /**
     * Shows the earned dialog when a context is present, then refetches the current user
     * asynchronously so the adapter's user info can reflect the new points. The adapter is updated
     * only on status 200 with a non-null user. Failures are only logged.
     */
    protected void handleEarnedBadges(List<Badge> badges, List<PointsEarned> points) {
        Log.i(TAG, "#handleEarnedBadges(): score: "+ adapter.getCurrentUser().getTotalPoints());

        if(context != null) {
            EarnedDialog.showDialog(context, badges, points);
        }

        Callback<User> cb = new Callback<User>() {
            @Override
            public void success(User u, Response response) {
                Log.i(TAG, "getUser() status: " + response.getStatus());
                if(response.getStatus() == 200 && u != null) {
                    Log.i(TAG, "getUser() success : score: "+ u.getTotalPoints());
                    adapter.updateUserInfoItem(u);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "#getUser() failure" , error);
            }
        };
        AuthorizedAPIClient.getInstance(fragment.getActivity()).getAPI(UsersAPI.class)
                .get(adapter.getCurrentUser().getId(), cb);
    }

    /**
     * Only HTTP-kind errors are routed, and they are routed by status: 400, 401 and 403 each have
     * their own callback, and every other status goes to onClientError. Network, conversion and
     * unexpected errors call no handler method.
     */
    public void resolveRetrofitError(RetrofitError e, ErrorHandler handler) {
        if(e.getKind().equals(RetrofitError.Kind.HTTP)) {
            switch (e.getResponse().getStatus()) {
                case 400 :
                    handler.onBadRequest(e.getResponse().getStatus(), e.getResponse());
                    break;
                case 401 :
                    handler.onAuthenticationFailed(e.getResponse().getStatus(), e.getResponse());
                    break;
                case 403 :
                    handler.onForbidden(e.getResponse().getStatus(), e.getResponse());
                    break;
                default :
                    handler.onClientError(e.getResponse().getStatus(), e.getResponse());
                    break;
            }
        }
    }

    public interface ErrorHandler {
        void onBadRequest(int code, Response response);
        void onAuthenticationFailed(int code, Response response);
        void onForbidden(int code, Response response);
        void onClientError(int code, Response response);
    }
}
