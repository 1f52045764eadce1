/*
 * Container fragment that shows one child at a time in its child fragment manager. It records the
 * current child's tag, which is its class name, in its own arguments under EXTRA_FRAGMENT_TAG, so
 * the child can be found again when the view is recreated. changeFragment adds or replaces a child
 * and pushes each change onto the back stack. onBackPressed first asks the current child, then
 * pops and updates the stored tag. Activity results are forwarded to every child.
 */
package com.torleren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.listeners.FragmentOnBackPressedListener;

import java.util.List;

import roboguice.fragment.RoboFragment;

/**
 * An abstract controller fragment for fragments in the MainActivity.
 */

public abstract class AbstractMainFragment extends RoboFragment {

    /**
     * A bundle with true under this key makes changeFragment pop the whole child back stack before
     * the new transaction.
     */
    public static final String EXTRA_CLEAR_FRAGMENT_BACKSTACK = "EXTRA_CLEAR_FRAGMENT_BACKSTACK";
    private static final String TAG = "AbstractMainFragment";
    private static final String EXTRA_FRAGMENT_TAG = "EXTRA_FRAGMENT_TAG";

    /**
     * Starting with an empty Bundle lets setCurrentFragmentTag write into getArguments() without a
     * null check.
     */
    public AbstractMainFragment() {
        setArguments(new Bundle());
    }

    @NonNull
    public abstract Fragment getDefaultFragment();

    public abstract int getChildContainerId();

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = null;
        // Fragment arguments are kept across recreation, so the tag read here is the last one
        // stored.
        String currentFragmentTag = getCurrentFragmentTag();

        if (currentFragmentTag != null) {
            fragment = fm.findFragmentByTag(currentFragmentTag);
            if (fragment != null) {
                Log.i(TAG, currentFragmentTag + " is FOUND!!!");
            } else {
                Log.e(TAG, currentFragmentTag + " is NOT FOUND!!!");
            }
        } else {
            Log.e(TAG, "currentFragmentTag is null!!!");
        }

        // The fallback uses the class-name tag scheme of changeFragment, so later lookups by class
        // find the default fragment.
        if (fragment == null) {
            fragment = getDefaultFragment();
            currentFragmentTag = fragment.getClass().getName();
        }

        // A fragment the manager has already restored is not added a second time. The default
        // fragment goes in without a back-stack entry.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(getChildContainerId(), fragment, currentFragmentTag);
            ft.commit();
        }

        setCurrentFragmentTag(currentFragmentTag);
    }

    public void replaceFragment(Class<? extends Fragment> fragment, Bundle bundle) {
        Log.i(TAG, "#replaceFragment() fragment : " + fragment.getName());
        changeFragment(true, fragment, bundle);
    }

    public void addFragment(Class<? extends Fragment> fragment, Bundle bundle) {
        Log.i(TAG, "#addFragment() fragment : " + fragment.getName());
        changeFragment(false, fragment, bundle);
    }

    public void changeFragment(boolean isReplace, Class<? extends Fragment> fragment,
            Bundle bundle) {
        // Tagging by class name allows one instance per class, and an existing instance is reused
        // instead of being recreated.
        String tag = fragment.getName();
        FragmentManager fm = getChildFragmentManager();
        Fragment frag = fm.findFragmentByTag(tag);

        FragmentTransaction ft = fm.beginTransaction();
        boolean isClearBackStack = isClearBackStack(bundle);
        if (isClearBackStack) {
            Log.i(TAG, "popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)");
            // popBackStack is queued rather than run at once, and it is queued before the commit
            // below, so the pops happen first.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            Log.i(TAG, "findFragmentByTag(" + tag + ")");
        }

        if (frag == null) {
            // newInstance needs a public no-argument constructor. On failure the exception is
            // logged, frag stays null and no transaction is committed.
            try {
                frag = fragment.newInstance();
                Log.i(TAG, "created new fragment instance. tag: " + tag);
            } catch (java.lang.InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        } else {
            Log.i(TAG, "found fragment tag: " + tag);
        }

        if (frag != null) {
            // The bundle is merged into existing arguments. setArguments can throw
            // IllegalStateException on a fragment already in a manager, and then the bundle is
            // dropped after logging.
            if (bundle != null) {
                if (frag.getArguments() != null) {
                    frag.getArguments().putAll(bundle);
                } else {
                    try {
                        frag.setArguments(bundle);
                    } catch (IllegalStateException ex) {
                        // Frag already built and cannot set arguments.
                        Log.e(TAG, "The found fragment does not have initialized arguments.", ex);
                    }
                }
            }

            // Each change is pushed under its tag, so a back press undoes it. On the add path, a
            // fragment that is already added still gets this entry.
            ft.addToBackStack(tag);

            if (isReplace) {
                ft.replace(getChildContainerId(), frag, tag);
            } else if (!frag.isAdded()) {
                ft.add(getChildContainerId(), frag, tag);
            }

            // Allowing state loss lets the change commit even after the state was saved, at the
            // cost of losing it on restore.
            ft.commitAllowingStateLoss();
            setCurrentFragmentTag(tag);

        }
    }

    private void setCurrentFragmentTag(String tag) {
        Log.i(TAG, "setCurrentFragment(" + tag + ")");
        getArguments().putString(EXTRA_FRAGMENT_TAG, tag);
    }

    private String getCurrentFragmentTag() {
        String result = null;
        if (getArguments() != null) {
            result = getArguments().getString(EXTRA_FRAGMENT_TAG);
        }
        Log.i(TAG, "getCurrentFragmentTag() returns " + result);
        return result;
    }

    private boolean isClearBackStack(Bundle bundle) {
        // A null bundle or a missing key means no clearing.
        return (bundle != null) && bundle.getBoolean(EXTRA_CLEAR_FRAGMENT_BACKSTACK, false);
    }

    /**
     * Returns true only when the child agreed and an entry was popped. For example, with only the
     * default fragment and an empty stack, the pop fails, false is returned and the caller can
     * handle back itself.
     */
    public boolean onBackPressed() {
        Log.d(TAG, "#onBackPressed()");

        // Defaults to true, so a child without the listener, or a missing tag, still lets the
        // stack pop.
        boolean childOnBackPressed = true;
        boolean isPopBackStackImmediate = false;
        String currentFragmentTag = getCurrentFragmentTag();
        Fragment fragment = null;

        if (currentFragmentTag != null) {
            fragment = getChildFragmentManager().findFragmentByTag(currentFragmentTag);

            if ((fragment != null) && fragment instanceof FragmentOnBackPressedListener) {
                childOnBackPressed = ((FragmentOnBackPressedListener) fragment).onBackPressed();
            }
        }

        if (childOnBackPressed) {
            isPopBackStackImmediate = getChildFragmentManager().popBackStackImmediate();
            if (isPopBackStackImmediate) {
                // After the immediate pop, the container already holds the restored fragment,
                // whose tag becomes the current one.
                Fragment current = getChildFragmentManager().findFragmentById(getChildContainerId());
                if (current != null) {
                    setCurrentFragmentTag(current.getTag());
                }
            }
        }

        // The fragment under the former tag is removed only when an entry was popped. The stored
        // tag follows the fragment now shown in the container.
        if ((fragment != null) && isPopBackStackImmediate) {
            getChildFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }

        boolean result = isPopBackStackImmediate && childOnBackPressed;
        Log.d(TAG, "#onBackPressed() returns " + result);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getFragments() may return null, and its list may contain null entries. Both cases are
        // skipped, and each child gets every result whatever the request code.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
