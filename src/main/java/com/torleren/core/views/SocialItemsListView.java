/*
 * Callbacks for loading a social feed list: one when the request starts, then success with the
 * items or failure.
 */
package com.torleren.core.views;

import com.torleren.core.model.socialfeeds.SocialFeedItem;

import java.util.List;

public interface SocialItemsListView {

    void onSocialItemsListRequest();
    void onSocialItemsListSuccess(List<? extends SocialFeedItem> socialFeedList);
    void onSocialItemsListFailed(Throwable throwable);

}
