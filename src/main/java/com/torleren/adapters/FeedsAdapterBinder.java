/*
 * Contract the feed adapter implements: one bindViewHolder overload per holder class, each taking
 * the holder and its adapter position, picked by FeedsAdapterAdapterDelegator through instanceof
 * checks.
 */
package com.torleren.adapters;

public interface FeedsAdapterBinder {
    void bindViewHolder(FeedsAdapterHolders.LoadingViewHolder holder, int position);
    void bindViewHolder(FeedsAdapterHolders.GenericViewHolder holder, int position);
    void bindViewHolder(FeedsAdapterHolders.GenericChoicesViewHolder holder, int position);
    void bindViewHolder(FeedsAdapterHolders.ScorePredictionViewHolder holder, int position);
    void bindViewHolder(FeedsAdapterHolders.SimpleQuizViewHolder holder, int position);
    void bindViewHolder(FeedsAdapterHolders.DigitalPetitionViewHolder holder, int position);
}
