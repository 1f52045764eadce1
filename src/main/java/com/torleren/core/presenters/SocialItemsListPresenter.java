/*
 * Loads the social feed of one club for a bound view through an interactor that is created once
 * per presenter. A club id given as null or -1 is replaced by the current club of the user stored
 * by UserObjectProvider. If the id is still null after that, the view gets a failure and nothing
 * is requested, while a -1 with no stored club is sent as it is.
 */
package com.torleren.core.presenters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torleren.core.interactors.InteractorInterface;
import com.torleren.core.interactors.SocialItemsInteractor;
import com.torleren.core.model.Club;
import com.torleren.core.model.User;
import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.views.SocialItemsListView;

import java.util.List;

public class SocialItemsListPresenter {
    private static final String TAG = SocialItemsListPresenter.class.getSimpleName();

    private SocialItemsListView view;
    private Context context;
    private SocialItemsInteractor interactor;

    public SocialItemsListPresenter(Context context) {
        this.context = context;
        this.interactor = new SocialItemsInteractor(context);
    }

    public void bind(SocialItemsListView view) {
        this.view = view;
    }

    public void requestSocialItemsList(@Nullable Long clubId) {

        // The view hears of the request before the club lookup, so it is notified even when the
        // request then fails for want of an id.
        if (view != null)
            view.onSocialItemsListRequest();

        // fall back to the stored user's current club
        if (clubId == null || clubId == -1) {
            User user = UserObjectProvider.getInstance(context).get();
            // A missing stored user or a user with no current club both leave clubId unchanged.
            if (user != null) {
                Club club = user.getCurrentClub();
                if (club != null)
                    clubId = club.getId();
            }
        }

        if (clubId == null) {
            Log.e(TAG, "clubId is really null!");

            if (view != null)
                view.onSocialItemsListFailed(new NullPointerException("clubId is null"));

        } else {
            interactor.execute(
                    clubId,
                    new InteractorInterface.Response<List<? extends SocialFeedItem>>() {
                        @Override
                        public void onSuccess(List<? extends SocialFeedItem> resp) {
                            // The view is checked again inside each callback, since bind may have
                            // replaced or cleared it by the time the result arrives.
                            if (view != null)
                                view.onSocialItemsListSuccess(resp);
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            if (view != null)
                                view.onSocialItemsListFailed(throwable);
                        }
                    }
            );
        }
    }
}
