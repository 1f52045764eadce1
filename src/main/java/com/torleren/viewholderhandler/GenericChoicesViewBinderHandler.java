/*
 * Base for choice-style modules. Each adapter bind is wrapped with its position, holder and module
 * in a GenericChoicesBinderViewModel and handed to the subclass's bind. Recycling is delegated
 * wholly to the view model's static recycle, without calling the superclass's onRecycle.
 */
package com.torleren.viewholderhandler;

import android.support.v4.app.Fragment;

import com.torleren.adapters.FeedsAdapter;
import com.torleren.adapters.FeedsAdapterHolders;
import com.torleren.core.model.feeds.Module;
import com.torleren.viewmodels.GenericChoicesBinderViewModel;

public abstract class GenericChoicesViewBinderHandler<D extends Module>
        extends ViewHolderBinderHandler<FeedsAdapterHolders.GenericChoicesViewHolder, D> {

    public GenericChoicesViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        super(adapter, fragment);
    }

    @Override
    public void bind(int position, FeedsAdapterHolders.GenericChoicesViewHolder vh, D module) {
        bind(new GenericChoicesBinderViewModel<D>(context, this, position, vh, module));
    }

    public abstract void bind(GenericChoicesBinderViewModel<D> vm);

    @Override
    public void onRecycle(FeedsAdapterHolders.GenericChoicesViewHolder vh) {
        GenericChoicesBinderViewModel.recycle(vh);
    }
}
