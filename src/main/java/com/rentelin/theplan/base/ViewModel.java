package com.rentelin.theplan.base;

/**
 * A model object that knows how to show itself as a list row.
 */
public abstract class ViewModel<K> extends Holder<K> implements Viewable {

    public ViewModel(K model) {
        setObject(model);
    }
}
