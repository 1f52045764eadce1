/*
 * Creates and binds the six kinds of feed card for an annotated RecyclerView adapter.
 * onCreateViewHolder turns a view type id from 0 to 5 into an inflated layout and its holder class
 * from FeedsAdapterHolders. onBindViewHolder later sends that holder, by its runtime class, to the
 * matching overload of FeedsAdapterBinder. The adapter passed in must be a FeedsAdapter, for its
 * inflater, and a FeedsAdapterBinder, for binding. The class keeps no state of its own.
 */
package com.torleren.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.hannesdorfmann.annotatedadapter.support.recyclerview.SupportAnnotatedAdapter;
import com.hannesdorfmann.annotatedadapter.support.recyclerview.SupportRecyclerAdapterDelegator;

public class FeedsAdapterAdapterDelegator implements SupportRecyclerAdapterDelegator {


    @Override
    public void checkBinderInterfaceImplemented(SupportAnnotatedAdapter adapter) {
        // Fails with a clear message here rather than with a ClassCastException at the first bind,
        // since onBindViewHolder casts the adapter to FeedsAdapterBinder.
        if (!(adapter instanceof FeedsAdapterBinder)) {
            throw new RuntimeException("The adapter class FeedsAdapter must " +
                    "implement the binder interface FeedsAdapterBinder ");
        }
    }


    @Override
    public int getViewTypeCount() {
        // Must match the branches in onCreateViewHolder, ids 0 through 5. Adding a card type means
        // a branch there, a holder class, a binder overload and a higher count here.
        return 6;
    }


    @Override
    @SuppressLint("ResourceType")
    public RecyclerView.ViewHolder onCreateViewHolder(SupportAnnotatedAdapter adapter, ViewGroup parent,
                                                      int viewType) {
        // Only a FeedsAdapter supplies getInflater; any other SupportAnnotatedAdapter throws
        // ClassCastException at this cast.
        FeedsAdapter ad = (FeedsAdapter) adapter;
        // View type ids 0..5 as declared by FeedsAdapter
        if (viewType == 0) {
            // attachToRoot is false because the RecyclerView attaches item views itself. The
            // parent is still passed so the layout root's parameters are resolved against it.
            View view = ad.getInflater().inflate(R.layout.listitem_ranking_loading, parent, false);
            return new FeedsAdapterHolders.LoadingViewHolder(view);
        } else if (viewType == 1) {
            View view = ad.getInflater().inflate(R.layout.card_feed, parent, false);
            return new FeedsAdapterHolders.GenericViewHolder(view);
        } else if (viewType == 2) {
            View view = ad.getInflater().inflate(R.layout.card_feed_choices, parent, false);
            return new FeedsAdapterHolders.GenericChoicesViewHolder(view);
        } else if (viewType == 3) {
            View view = ad.getInflater().inflate(R.layout.card_score_specific_prediction, parent, false);
            return new FeedsAdapterHolders.ScorePredictionViewHolder(view);
        } else if (viewType == 4) {
            View view = ad.getInflater().inflate(R.layout.card_simple_quiz, parent, false);
            return new FeedsAdapterHolders.SimpleQuizViewHolder(view);
        } else if (viewType == 5) {
            View view = ad.getInflater().inflate(R.layout.card_feed_digital_petition, parent, false);
            return new FeedsAdapterHolders.DigitalPetitionViewHolder(view);
        } else {
            // Any other id, such as 6 or a negative value, has no layout, so creation stops here.
            throw new IllegalArgumentException("Unknown view type " + viewType);
        }
    }


    @Override
    public void onBindViewHolder(SupportAnnotatedAdapter adapter, RecyclerView.ViewHolder vh, int position) {
        FeedsAdapterBinder binder = (FeedsAdapterBinder) adapter;
        // Each holder class extends RecyclerView.ViewHolder directly, so at most one instanceof
        // test can match. The order of the checks therefore does not change the result.
        if (vh instanceof FeedsAdapterHolders.LoadingViewHolder) {
            binder.bindViewHolder((FeedsAdapterHolders.LoadingViewHolder) vh, position);
        } else if (vh instanceof FeedsAdapterHolders.GenericViewHolder) {
            binder.bindViewHolder((FeedsAdapterHolders.GenericViewHolder) vh, position);
        } else if (vh instanceof FeedsAdapterHolders.GenericChoicesViewHolder) {
            binder.bindViewHolder((FeedsAdapterHolders.GenericChoicesViewHolder) vh, position);
        } else if (vh instanceof FeedsAdapterHolders.ScorePredictionViewHolder) {
            binder.bindViewHolder((FeedsAdapterHolders.ScorePredictionViewHolder) vh, position);
        } else if (vh instanceof FeedsAdapterHolders.SimpleQuizViewHolder) {
            binder.bindViewHolder((FeedsAdapterHolders.SimpleQuizViewHolder) vh, position);
        } else if (vh instanceof FeedsAdapterHolders.DigitalPetitionViewHolder) {
            binder.bindViewHolder((FeedsAdapterHolders.DigitalPetitionViewHolder) vh, position);
        } else {
            // Reached only by a holder whose class is none of the six created by
            // onCreateViewHolder.
            throw new IllegalArgumentException("Binder method not found for unknown viewholder class " + vh.toString());
        }
    }

}
