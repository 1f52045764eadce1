/*
 * Extends the base client so that every request also carries a token Authorization header read
 * from TokenProvider. HTTP 401 responses are routed to an overridable onUnauthorized hook before
 * the error is passed on.
 */
package com.torleren.core.web;

import android.content.Context;

import com.torleren.core.persistence.TokenProvider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class AuthorizedAPIClient extends APIClient {

    /**
     * Separate from the base class's static field, so the plain and authorized clients each build
     * their own adapter.
     */
    private static AuthorizedAPIClient apiClient;

    protected AuthorizedAPIClient(Context context) {
        super(context);
    }

    @Override
    protected RestAdapter.Builder setupRestAdapter(RestAdapter.Builder builder) {
        return super.setupRestAdapter(builder)
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {

                        // Only HTTP-kind errors are checked, so getResponse is never read for
                        // network failures, which have no response.
                        if (cause.getKind().equals(RetrofitError.Kind.HTTP)) {
                            if (cause.getResponse().getStatus() == 401) {
                                onUnauthorized(cause);
                            }
                        }

                        return cause;
                    }
                });
    }

    @Override
    protected void onAddRequestInterceptorHeaders(RequestInterceptor.RequestFacade request) {
        super.onAddRequestInterceptorHeaders(request);
        // The token is read on each request, so a token stored after login is sent without
        // rebuilding the adapter.
        request.addHeader("Authorization", "Token " + TokenProvider.getInstance(context).get());
    }

    /**
     * Runs for a 401 before the error reaches the callback; empty here so that subclasses can
     * override it.
     */
    protected void onUnauthorized(RetrofitError cause){

    }

    public static AuthorizedAPIClient getInstance(Context context){
        if(apiClient == null){
            apiClient = new AuthorizedAPIClient(context);
        }
        return apiClient;
    }

}
