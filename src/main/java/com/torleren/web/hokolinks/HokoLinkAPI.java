/*
 * Retrofit interface for a smart-link service. One call posts a URI to create a link and the other
 * fetches a link by code. Both send the same fixed headers and return results through callbacks.
 */
package com.torleren.web.hokolinks;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface HokoLinkAPI {

    @POST("/smartlinks/")
    @Headers({"Authorization: Token YOUR_HOKO_API_TOKEN", "Content-Type: application/json"})
    void generateSmartLink(@Body HokoLinkPost body, Callback<HokoLinkResp> callback);

    /**
     * {code} in the path is filled from the code argument.
     */
    @GET("/smartlinks/{code}")
    @Headers({"Authorization: Token YOUR_HOKO_API_TOKEN", "Content-Type: application/json"})
    void getSmartLink(@Path("code") String code, Callback<HokoSmartLinkResp> callback);
}
