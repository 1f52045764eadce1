/*
 * Base for modules shown in the shared generic card. Each adapter bind is wrapped into a
 * GenericBinderViewModel and passed to the subclass's bind, and recycling goes through that view
 * model's static recycle. Subclasses open detail screens through drillDownModule.
 */
package com.torleren.viewholderhandler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torleren.activities.MainActivity;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.adapters.FeedsAdapterHolders;
import com.torleren.core.model.feeds.Module;
import com.torleren.viewmodels.GenericBinderViewModel;

public abstract class GenericViewBinderHandler<K extends Module>
        extends ViewHolderBinderHandler<FeedsAdapterHolders.GenericViewHolder, K> {

    public GenericViewBinderHandler(FeedsAdapter adapter, Context context) {
        super(adapter, context);
    }

    public GenericViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        super(adapter, fragment);
    }

    @Override
    public void bind(int position, FeedsAdapterHolders.GenericViewHolder vh, K module) {
        bind(new GenericBinderViewModel<K>(context, this, position, vh, module));
    }

    public abstract void bind(GenericBinderViewModel<K> vm);

    @Override
    public void onRecycle(FeedsAdapterHolders.GenericViewHolder vh) {
        GenericBinderViewModel.recycle(vh);
    }

    /**
     * Opens a detail fragment only when the handler has a fragment whose activity is a
     * MainActivity; otherwise nothing happens. The bundle carries module, color, colorTheme and
     * position. The caller's bundle is merged last, so its keys override these defaults.
     */
    public void drillDownModule(final GenericBinderViewModel<K> vm, final Class<? extends Fragment> clazz, Bundle bundle) {
        if (fragment != null) {
            final Activity activity = fragment.getActivity();
            if (activity instanceof MainActivity) {
                final Bundle b = new Bundle();
                b.putSerializable("module", vm.getModule());
                b.putInt("color", vm.getColor());
                b.putInt("colorTheme", vm.getColorTheme());
                b.putInt("position", vm.getPosition());
                if (bundle != null) {
                    b.putAll(bundle);
                }
                ((MainActivity) activity).addFeedFragment(clazz, b);
            }
        }
    }
}
