/*
 * Fetches notifications starting from the given from value, returned together as one
 * NotificationResponse.
 */
package com.torleren.core.web;

import com.torleren.core.model.notifications.NotificationResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface NotificationsAPI {

    //Notifications
    @GET("/notifications/")
    void update(
            @Query("from") Long from,
            Callback<NotificationResponse> callback
    );

}
