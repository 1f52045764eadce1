package com.torleren.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torleren.R;

/**
 * Asks for the next page when the list is scrolled near its end. previousTotal is the item count
 * just after the last load was asked for, so a loading row that onLoadMore adds counts in it; a
 * load is awaited until the count grows past it. A load that the list started itself shows as
 * its loading row, and no more is asked for until it has arrived.
 */
public abstract class OnEndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    protected int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;
    private final LinearLayoutManager linearLayoutManager;

    public OnEndlessRecyclerScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // A list that ends in a loading row has a load on its way that this listener did not
        // start, such as the list's own first page: more is asked for once it has arrived.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD
                && !endsInLoadingRow(totalItemCount)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
            previousTotal = linearLayoutManager.getItemCount();
        }
    }

    /** Whether the last row shown is a loading row; every list's loading row is listitem_ranking_loading. */
    private boolean endsInLoadingRow(int totalItemCount) {
        View last = linearLayoutManager.findViewByPosition(totalItemCount - 1);
        return last != null && last.getId() == R.id.list_item_container;
    }

    public abstract void onLoadMore(int currentPage);
}
