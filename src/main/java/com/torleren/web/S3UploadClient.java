/*
 * Shared client that reuses the base client's adapter setup but points requests at the endpoint
 * stored through setUrl; getInstance ignores the context after the first call.
 */
package com.torleren.web;

import android.content.Context;

import retrofit.RestAdapter;

public class S3UploadClient extends APIClient {

    private static S3UploadClient apiClient;

    private String url;

    protected S3UploadClient(Context context) {
        super(context);
    }

    /**
     * setEndpoint reads url when this override runs, so a null url or a setUrl made after that
     * point is what the adapter ends up with.
     */
    @Override
    protected RestAdapter.Builder setupRestAdapter(RestAdapter.Builder builder) {
        return super.setupRestAdapter(builder)
                .setEndpoint(url);
    }

    public static S3UploadClient getInstance(Context context) {
        if (apiClient == null) {
            apiClient = new S3UploadClient(context);
        }
        return apiClient;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
