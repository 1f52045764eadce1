/*
 * Loads the daily pulse feed page by page for a bound view, paging backwards in time with a window
 * that ends at currentTo, a timestamp in seconds remembered from the previous response.
 * requestDailyPulse fetches the first page and requestMoreDailyPulse the older ones. Each uses the
 * team interactor for the TEAM filter and the general interactor otherwise. Team responses are
 * flattened by formatTeamResponse into one list of articles with a social block, while other
 * responses pass through unchanged. Both paths update currentTo, so a call for more gets a bounded
 * window only after an earlier load has set it.
 */
package com.torleren.core.presenters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torleren.core.enums.DailyPulseFilter;
import com.torleren.core.interactors.DailyPulseInteractor;
import com.torleren.core.interactors.DailyPulseTeamInteractor;
import com.torleren.core.interactors.InteractorInterface;
import com.torleren.core.model.dailypulse.TeamResp;
import com.torleren.core.model.feeds.Article;
import com.torleren.core.model.feeds.DailyPulse;
import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.torleren.core.views.DailyPulseListView;

import java.util.LinkedList;
import java.util.List;

public class DailyPulseListPresenter {
    private static final String TAG = DailyPulseListPresenter.class.getSimpleName();

    private DailyPulseListView view;
    private Context context;

    /**
     * End of the next time window, taken from the oldest or last publish date seen so far, and
     * null until a response sets it. It is volatile because it is written in interactor callbacks
     * and read when the next request is built.
     */
    private volatile Long currentTo = null;

    public DailyPulseListPresenter(Context context) {
        this.context = context;
    }

    /**
     * Marker row placed before the social posts in a team list. Its publish date is the current
     * time in whole seconds as a decimal string, so it parses like the real items.
     */
    public static class SocialTitleItem implements DailyPulse {
        @Override
        public String getPublishDate() {
            return Long.toString(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Marker row placed after the shown social posts when more exist than are listed.
     */
    public static class SocialSeeAllItem implements DailyPulse {
        @Override
        public String getPublishDate() {
            return Long.toString(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * The view may stay null, since every callback checks it. Responses then still update
     * currentTo but are otherwise dropped.
     */
    public void bind(DailyPulseListView view) {
        this.view = view;
    }

    public void requestDailyPulse(@NonNull final DailyPulseFilter filter) {

        // false marks a fresh load, as opposed to the true sent when paging.
        if (view != null)
            view.onDailyPulseRequest(false);

        if (filter == DailyPulseFilter.TEAM) {

            DailyPulseTeamInteractor interactor = new DailyPulseTeamInteractor(context);
            interactor.execute(
                    new DailyPulseTeamInteractor.Request(filter),
                    new InteractorInterface.Response<TeamResp>() {
                        @Override
                        public void onSuccess(TeamResp resp) {
                            if (view != null) {
                                // formatTeamResponse also moves currentTo to the publish date of
                                // the response's last module.
                                view.onDailyPulseResponseSuccess(filter, formatTeamResponse(resp), false);
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            if (view != null)
                                view.onDailyPulseResponseFailed(throwable);
                        }
                    }
            );

        } else {

            DailyPulseInteractor interactor = new DailyPulseInteractor(context);
            interactor.execute(
                    new DailyPulseInteractor.Request(filter),
                    new InteractorInterface.Response<List<? extends DailyPulse>>() {
                        @Override
                        public void onSuccess(List<? extends DailyPulse> resp) {
                            // For POPULAR this is the earliest date in the page, otherwise the
                            // last item's date. An empty or unparseable page sets it to 0.
                            currentTo = getLatestPublishDate(filter, resp);
                            if (view != null)
                                view.onDailyPulseResponseSuccess(filter, resp, false);
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            if (view != null)
                                view.onDailyPulseResponseFailed(throwable);
                        }
                    }
            );
        }
    }

    public void requestMoreDailyPulse(@NonNull final DailyPulseFilter filter) {

        if (view != null)
            view.onDailyPulseRequest(true);

        // With no earlier response both bounds stay null, so the interactor gets an open window.
        // Otherwise the window is the week before currentTo: for currentTo 1,000,000 it asks from
        // 395,200 to 1,000,000.
        Long from = null;
        if (currentTo != null) {
            Log.i(TAG, "currentTo: " + currentTo);
            from = currentTo - 86400 * 7; // one week duration
        }

        if (filter == DailyPulseFilter.TEAM) {

            DailyPulseTeamInteractor interactor = new DailyPulseTeamInteractor(context);
            interactor.execute(
                    new DailyPulseTeamInteractor.Request(filter, from, currentTo),
                    new InteractorInterface.Response<TeamResp>() {
                        @Override
                        public void onSuccess(TeamResp resp) {
                            if (view != null) {
                                view.onDailyPulseResponseSuccess(filter, formatTeamResponse(resp), true);
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            if (view != null)
                                view.onDailyPulseResponseFailed(throwable);
                        }
                    }
            );

        } else {

            DailyPulseInteractor interactor = new DailyPulseInteractor(context);
            interactor.execute(
                    new DailyPulseInteractor.Request(filter, from, currentTo),
                    new InteractorInterface.Response<List<? extends DailyPulse>>() {
                        @Override
                        public void onSuccess(List<? extends DailyPulse> resp) {
                            // A page with dates moves currentTo to its oldest or last date. An
                            // empty or unparseable page yields 0, and currentTo then steps back
                            // one week so the next call asks for the week before instead of
                            // repeating the same empty window; for example, 1,000,000 becomes
                            // 395,200.
                            long latest = getLatestPublishDate(filter, resp);
                            if (latest != 0)
                                currentTo = latest;
                            else if (currentTo != null)
                                currentTo = currentTo - 86400 * 7; // step back past the empty week
                            Log.i(TAG, "currentTo: " + currentTo);
                            if (view != null)
                                view.onDailyPulseResponseSuccess(filter, resp, true);
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            if (view != null)
                                view.onDailyPulseResponseFailed(throwable);
                        }
                    }
            );
        }
    }

    /**
     * With social posts, builds the list as the first Article, a title marker, at most ten posts,
     * a see-all marker if more exist, then the remaining Articles; without them, just the
     * Articles. Modules that are not Articles are dropped. Example: modules [M, A, B], where M is
     * not an Article, with twelve posts gives [A, title, ten posts, see-all, B].
     */
    private List<? extends DailyPulse> formatTeamResponse(TeamResp response) {

        List<? extends SocialFeedItem> socialFeedItems = response.getSocialPosts();
        List<? extends com.torleren.core.model.feeds.Module> modules = response.getArticles();

        List<DailyPulse> result = new LinkedList<>();

        int ind = 0;

        if (socialFeedItems != null && socialFeedItems.size() > 0) {

            // first article goes above the social block
            for (int i = 0; i < modules.size(); i++) {
                if (modules.get(i) instanceof Article) {
                    result.add((DailyPulse) modules.get(i));
                    // Articles from ind on are added after the social block, so this first one is
                    // not repeated there.
                    ind = i + 1;
                    break;
                }
            }

            result.add(new SocialTitleItem());

            // Only the first ten posts are listed; the see-all marker stands for the rest.
            if (socialFeedItems.size() <= 10) {
                result.addAll(socialFeedItems);
            } else {
                for (int i = 0; i < 10; i++) {
                    result.add(socialFeedItems.get(i));
                }
            }

            // Either the server's total or the received list may exceed ten. For example, ten
            // posts received with a total of 25 still get the marker.
            if (response.getSocialPostsCount() > 10
                    || socialFeedItems.size() > 10)
                result.add(new SocialSeeAllItem());

            for (int i = ind; i < modules.size(); i++) {
                if (modules.get(i) instanceof Article) {
                    result.add((DailyPulse) modules.get(i));
                }
            }

        } else {
            // ind is still 0 here, so every Article is kept.
            for (int i = ind; i < modules.size(); i++) {
                if (modules.get(i) instanceof Article) {
                    result.add((DailyPulse) modules.get(i));
                }
            }
        }

        try {
            // Uses the last module even when it is not an Article, truncating any fractional
            // seconds. If the list is empty or the date does not parse, the exception is swallowed
            // and currentTo keeps its old value.
            currentTo = (long) Double.parseDouble(modules.get(modules.size() - 1).getPublishDate());
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns the date at the older end of the page, with 0 meaning nothing usable. For POPULAR it
     * is the smallest parsable publish date among all items; for other filters it is the last
     * item's date as is.
     */
    private long getLatestPublishDate(DailyPulseFilter filter, List<? extends DailyPulse> list) {

        long result = 0;

        if (filter == DailyPulseFilter.POPULAR) {

            for (DailyPulse dp : list) {
                try {
                    double time = Double.parseDouble(dp.getPublishDate());
                    // While result is 0 the first parsed value is always taken; after that, only
                    // smaller ones replace it. For example, dates 300, 100 and 200 give 100, and
                    // unparseable items are skipped.
                    if (result == 0 || result > time)
                        result = (long) time;
                } catch (Exception e) {

                }
            }
        } else {
            try {
                // An empty list makes get(-1) throw, which is caught, leaving 0.
                double time = Double.parseDouble(list.get(list.size() - 1).getPublishDate());
                result = (long) time;
            } catch (Exception e) {

            }
        }

        return result;
    }
}
