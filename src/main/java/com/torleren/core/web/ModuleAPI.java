/*
 * Fetches one module by type and key; the plain Module type selects ModuleDeserializer in
 * APIClient's Gson.
 */
package com.torleren.core.web;

import com.torleren.core.model.feeds.Module;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface ModuleAPI {


    @GET("/module/{module_type}/{module_pk}/")
    void getModule(@Path("module_type") String moduleType,@Path("module_pk") String modulePk,Callback<Module> callback);
}
