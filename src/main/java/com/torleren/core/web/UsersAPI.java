package com.torleren.core.web;

import com.torleren.core.model.AvatarUploadFields;
import com.torleren.core.model.User;
import com.torleren.core.model.UserPatchResponse;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.post.UserPost;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Every path is keyed by the user's pk. With void plus a Callback, each call runs asynchronously
 * and returns nothing directly.
 */
public interface UsersAPI {

    /*
     * This method is used to get user's information
     */
    @GET("/users/{pk}/")
    void get(@Path("pk") Long pk, Callback<User> callback);


    /*
     * This method is used to update user's information
     */
    @PATCH("/users/{pk}/")
    void update(@Path("pk") Long pk, @Body UserPost user, Callback<UserPatchResponse> callback);


    /*
     * This method is used to retrieve user's feeds
     */
    @GET("/users/{pk}/clubs/{club_pk}/")
    void getFeeds(@Path("pk") Long pk, @Path("club_pk") Long cPk, Callback<List<? extends Module>> callback);

    /**
     * Uses the same path as the two-argument getFeeds and adds from/to bounds. Retrofit leaves out
     * a query parameter whose value is null.
     */
    @GET("/users/{pk}/clubs/{club_pk}/")
    void getFeeds(@Path("pk") Long pk, @Path("club_pk") Long cPk, @Query("from") Long since, @Query("to") Long to,
                  Callback<List<? extends Module>> callback);

    /**
     * This method is used to get the upload details, like S3 credential and filenames
     */
    @GET("/users/{pk}/avatar_upload_fields/")
    void getAvatarUploadFields(@Path("pk") Long pk, Callback<AvatarUploadFields> callback);

}
