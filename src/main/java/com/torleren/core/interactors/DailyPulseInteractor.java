/*
 * Fetches daily-pulse feed items from the authorized API and delivers them through the
 * interactor's Response callback. execute picks one of three endpoints by the request's filter and
 * passes the optional from/to bounds through unchanged. Each success handler keeps, in order, only
 * the returned modules that are DailyPulse instances. Errors are forwarded as the RetrofitError to
 * onFailed.
 */
package com.torleren.core.interactors;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torleren.core.enums.DailyPulseFilter;
import com.torleren.core.model.feeds.DailyPulse;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.web.AuthorizedAPIClient;
import com.torleren.core.web.DailyPulseAPI;

import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

public class DailyPulseInteractor implements InteractorInterface<DailyPulseInteractor.Request, List<? extends DailyPulse>> {

    private static final String TAG = DailyPulseInteractor.class.getSimpleName();

    /**
     * Carries the feed filter plus optional range bounds; the one-argument constructor leaves both
     * bounds null, and null bounds reach the API as they are.
     */
    public static class Request {
        private Long from = null;
        private Long to = null;
        private DailyPulseFilter filter;

        public Request(DailyPulseFilter filter, Long from, Long to) {
            this.filter = filter;
            this.from = from;
            this.to = to;
        }

        public Request(DailyPulseFilter filter) {
            this(filter, null, null);
        }
    }

    private Context context;

    public DailyPulseInteractor(Context context) {
        this.context = context;
    }

    @Override
    public void execute(@NonNull final Request request, @NonNull final Response<List<? extends DailyPulse>> resp) {

        // The API is looked up at each call from the AuthorizedAPIClient instance for the stored
        // context.
        final DailyPulseAPI dailyPulseAPI = AuthorizedAPIClient.getInstance(context).getAPI(DailyPulseAPI.class);
        // Enum constants are compared with ==; TEAM, which DailyPulseTeamInteractor handles,
        // matches no branch here, so no request is sent and resp is not called.
        if (request.filter == DailyPulseFilter.HIGHLIGHTS) {
            dailyPulseAPI.getOurChoice(request.from, request.to, new Callback<List<? extends Module>>() {
                @Override
                public void success(List<? extends Module> modules, retrofit.client.Response response) {
                    List<DailyPulse> result = new LinkedList<>();
                    // The endpoint returns a mixed Module list and only DailyPulse entries are
                    // kept: three modules of which one is a DailyPulse yield a one-element list,
                    // and an empty list yields an empty success.
                    for (Module module : modules) {
                        if (module instanceof DailyPulse) {
                            result.add((DailyPulse) module);
                        }
                    }
                    resp.onSuccess(result);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or conversion errors reach the caller unchanged.
                    resp.onFailed(error);
                }
            });
        } else if (request.filter == DailyPulseFilter.LATEST) {
            // Same DailyPulse filtering as the highlights branch, against the latest endpoint.
            dailyPulseAPI.getLatest(request.from, request.to, new Callback<List<? extends Module>>() {
                @Override
                public void success(List<? extends Module> modules, retrofit.client.Response response) {
                    List<DailyPulse> result = new LinkedList<>();
                    for (Module module : modules) {
                        if (module instanceof DailyPulse) {
                            result.add((DailyPulse) module);
                        }
                    }
                    resp.onSuccess(result);
                }

                @Override
                public void failure(RetrofitError error) {
                    resp.onFailed(error);
                }
            });
        } else if (request.filter == DailyPulseFilter.POPULAR) {
            // Same DailyPulse filtering, against the most-popular endpoint.
            dailyPulseAPI.getMostPopular(request.from, request.to, new Callback<List<? extends Module>>() {
                @Override
                public void success(List<? extends Module> modules, retrofit.client.Response response) {
                    List<DailyPulse> result = new LinkedList<>();
                    for (Module module : modules) {
                        if (module instanceof DailyPulse) {
                            result.add((DailyPulse) module);
                        }
                    }
                    resp.onSuccess(result);
                }

                @Override
                public void failure(RetrofitError error) {
                    resp.onFailed(error);
                }
            });
        }
    }
}
