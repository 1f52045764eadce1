/*
 * Lazily builds one shared instance of the core API client; later getInstance calls return it and
 * ignore the context argument.
 */
package com.torleren.web;

import android.content.Context;

@Deprecated
public class APIClient extends com.torleren.core.web.APIClient {

    private static APIClient apiClient;

    protected APIClient(Context context) {
        super(context);
    }

    public static APIClient getInstance(Context context) {
        if(apiClient == null) {
            apiClient = new APIClient(context);
        }
        return apiClient;
    }
}
