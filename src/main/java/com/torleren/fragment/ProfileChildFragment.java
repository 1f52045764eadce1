package com.torleren.fragment;

/**
 * A screen of the profile tab, shown inside ProfileMainFragment.
 */
public abstract class ProfileChildFragment extends AbstractChildFragment {

    /**
     * Goes back to the screen of the profile tab that opened this one.
     */
    public void closeFragment() {
        getFragmentManager().popBackStack();
    }
}
