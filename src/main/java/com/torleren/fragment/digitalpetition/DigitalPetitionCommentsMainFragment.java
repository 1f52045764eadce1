/*
 * Builds itself with the petition stored in its arguments under the class name and starts with a
 * comment list made from mDigitalPetition. Each of the four comment callbacks from the activity is
 * wrapped in a Forward and handed to forEachListener. forEachListener passes it to every child
 * fragment in the child fragment manager that implements the listener interface, so several
 * children can get the same event. Children that do not implement it are skipped.
 */
package com.torleren.fragment.digitalpetition;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionComment;

import java.util.List;

/**
 * The comments page of a petition: the comment list first, then the replies of a comment. Comment
 * events reach whichever of those screens is shown.
 */
public class DigitalPetitionCommentsMainFragment extends AbstractDigitalPetitionMainFragment implements
        DigitalPetitionActivity.DigitalPetitionCommentsListener
{
    public static DigitalPetitionCommentsMainFragment newInstance(DigitalPetition digitalPetition)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DigitalPetition.class.getName(), digitalPetition);
        DigitalPetitionCommentsMainFragment fragment = new DigitalPetitionCommentsMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Fragment getDefaultFragment()
    {
        // mDigitalPetition comes from the base class and must be set before this first child is
        // made.
        return DigitalPetitionCommentsListFragment.newInstance(mDigitalPetition);
    }

    private void forEachListener(Forward forward)
    {
        // The list may be null when no child has been added, and it may hold null entries, which
        // the instanceof test skips.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DigitalPetitionActivity.DigitalPetitionCommentsListener) {
                    forward.to((DigitalPetitionActivity.DigitalPetitionCommentsListener) fragment);
                }
            }
        }
    }

    /**
     * Wraps one call on a listener, so the four callbacks can share the forEachListener loop.
     */
    private interface Forward
    {
        void to(DigitalPetitionActivity.DigitalPetitionCommentsListener listener);
    }

    @Override
    public void onDigitalPetitionCommentsReceived(final List<DigitalPetitionComment> digitalPetitionComments)
    {
        // The parameter is final so the anonymous Forward can capture it; the three callbacks
        // below follow the same pattern.
        forEachListener(new Forward() {
            public void to(DigitalPetitionActivity.DigitalPetitionCommentsListener listener) {
                listener.onDigitalPetitionCommentsReceived(digitalPetitionComments);
            }
        });
    }

    @Override
    public void onDigitalPetitionCommentPosted(final DigitalPetitionComment digitalPetitionComment)
    {
        forEachListener(new Forward() {
            public void to(DigitalPetitionActivity.DigitalPetitionCommentsListener listener) {
                listener.onDigitalPetitionCommentPosted(digitalPetitionComment);
            }
        });
    }

    @Override
    public void onDigitalPetitionCommentReplyPosted(final DigitalPetitionComment comment)
    {
        forEachListener(new Forward() {
            public void to(DigitalPetitionActivity.DigitalPetitionCommentsListener listener) {
                listener.onDigitalPetitionCommentReplyPosted(comment);
            }
        });
    }

    @Override
    public void onDigitalPetitionCommentUpdate(final DigitalPetitionComment digitalPetitionComment)
    {
        forEachListener(new Forward() {
            public void to(DigitalPetitionActivity.DigitalPetitionCommentsListener listener) {
                listener.onDigitalPetitionCommentUpdate(digitalPetitionComment);
            }
        });
    }
}
