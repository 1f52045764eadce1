/*
 * Requests a club's social feed by ID from the authorized ClubsAPI and passes the items, or the
 * error, straight to the Response callback without filtering. The context stored by the
 * constructor is used at each execute to obtain the API client, so the interactor must be
 * constructed before execute is called.
 */
package com.torleren.core.interactors;

import android.content.Context;

import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.torleren.core.web.AuthorizedAPIClient;
import com.torleren.core.web.ClubsAPI;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class SocialItemsInteractor implements InteractorInterface<Long, List<? extends SocialFeedItem>> {

    private static final String TAG = SocialItemsInteractor.class.getSimpleName();

    @Override
    public void execute(Long clubId, final Response<List<? extends SocialFeedItem>> resp) {

        Callback<List<? extends SocialFeedItem>> callback = new Callback<List<? extends SocialFeedItem>>() {
            @Override
            public void success(List<? extends SocialFeedItem> socialFeedItems, retrofit.client.Response response) {
                resp.onSuccess(socialFeedItems);
            }

            @Override
            public void failure(RetrofitError error) {
                resp.onFailed(error);
            }
        };
        // The club ID goes to the API as given, and the client is looked up at each call.
        AuthorizedAPIClient.getInstance(context).getAPI(ClubsAPI.class).getSocialFeed(clubId, callback);
    }

    private Context context;

    public SocialItemsInteractor(Context context) {
        this.context = context;
    }
}
