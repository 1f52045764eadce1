/*
 * Supplies the three pages of the petition screen (home, comments and updates) to a ViewPager. It
 * also relays data that arrives later to whichever of those page fragments already exist. getItem
 * first reuses a fragment that the FragmentManager holds under the pager's tag, and otherwise
 * creates one from the petition given at construction. Each relay method walks all positions,
 * finds the live fragment by tag, and calls it only if it implements the matching listener from
 * DigitalPetitionActivity; pages not yet created receive nothing.
 */
package com.torleren.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionComment;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.fragment.digitalpetition.DigitalPetitionCommentsMainFragment;
import com.torleren.fragment.digitalpetition.DigitalPetitionHomeMainFragment;
import com.torleren.fragment.digitalpetition.DigitalPetitionUpdatesFragment;

import java.util.List;

public class DigitalPetitionViewPagerAdapter extends FragmentPagerAdapter {
	private FragmentManager mFragmentManager;
	/**
	 * Part of the tag FragmentPagerAdapter builds for each page, so it has to be the id of the
	 * ViewPager this adapter is attached to.
	 */
	private int mViewPagerId;
	private DigitalPetition mDigitalPetition;

	public DigitalPetitionViewPagerAdapter(FragmentManager fm, int viewPagerId, DigitalPetition digitalPetition) {
		super(fm);
		mFragmentManager = fm;
		mViewPagerId = viewPagerId;
		mDigitalPetition = digitalPetition;
	}

	public Fragment getItem(int pos) {
		// FragmentPagerAdapter calls getItem when no fragment with this tag exists yet; the check
		// also lets other callers of getItem get the live instance.
		final Fragment registeredFragment = findFragmentByPosition(pos);
		if (registeredFragment != null) {
			return registeredFragment;
		}

		Fragment fragment;
		// The order of the cases fixes the tab order: 0 is home, 1 is comments, 2 is updates. Any
		// other index yields an empty Fragment.
		switch (pos) {
            case 0:
                // Pages are built with the petition passed at construction; later data reaches
                // them only through the relay methods below.
                fragment = DigitalPetitionHomeMainFragment.newInstance(mDigitalPetition);
                break;
            case 1:
                fragment = DigitalPetitionCommentsMainFragment.newInstance(mDigitalPetition);
                break;
            case 2:
                fragment = DigitalPetitionUpdatesFragment.newInstance(mDigitalPetition);
                break;
            default:
                fragment = new Fragment();
                break;
		}

		return fragment;
	}

	public int getCount() {
		// Fixed at three to match the cases in getItem, and it also bounds the relay loops.
		return 3;
	}

	// Looks up the fragment by the tag FragmentPagerAdapter gives the fragments it adds
	public Fragment findFragmentByPosition(int position) {
		// getItemId defaults to the position, so page 1 of a pager with id 42 is found under
		// "android:switcher:42:1".
		return mFragmentManager.findFragmentByTag("android:switcher:" + mViewPagerId + ":" + getItemId(position));
	}

	public void onDigitalPetitionInfoReceived(DigitalPetitionInfo digitalPetitionInfo) {
		// Pages not yet instantiated return null here and miss this data.
		for (int i = 0; i < getCount(); i++) {
			Fragment fragment = findFragmentByPosition(i);
			if (fragment != null && fragment instanceof DigitalPetitionActivity.DigitalPetitionInfoReceivedListener) {
				DigitalPetitionActivity.DigitalPetitionInfoReceivedListener listener = (DigitalPetitionActivity.DigitalPetitionInfoReceivedListener) fragment;
				listener.onDigitalPetitionInfoReceived(digitalPetitionInfo);
			}
		}
	}

	/**
	 * Same lookup-and-check pattern, carrying the full comment list; pages that do not implement
	 * DigitalPetitionCommentsListener are skipped.
	 */
	public void onDigitalPetitionCommentsReceived(List<DigitalPetitionComment> digitalPetitionComments) {
		for (int i = 0; i < getCount(); i++) {
			Fragment fragment = findFragmentByPosition(i);
			if (fragment != null && fragment instanceof DigitalPetitionActivity.DigitalPetitionCommentsListener) {
				DigitalPetitionActivity.DigitalPetitionCommentsListener digitalPetitionCommentsListener = (DigitalPetitionActivity.DigitalPetitionCommentsListener) fragment;
				digitalPetitionCommentsListener.onDigitalPetitionCommentsReceived(digitalPetitionComments);
			}
		}
	}

	/**
	 * Forwards a single posted comment to every live comments listener.
	 */
	public void onDigitalPetitionCommentPosted(DigitalPetitionComment digitalPetitionComment) {
		for (int i = 0; i < getCount(); i++) {
			Fragment fragment = findFragmentByPosition(i);
			if (fragment != null && fragment instanceof DigitalPetitionActivity.DigitalPetitionCommentsListener) {
				DigitalPetitionActivity.DigitalPetitionCommentsListener digitalPetitionCommentsListener = (DigitalPetitionActivity.DigitalPetitionCommentsListener) fragment;
				digitalPetitionCommentsListener.onDigitalPetitionCommentPosted(digitalPetitionComment);
			}
		}
	}

	/**
	 * The same relay for a changed comment.
	 */
	public void onDigitalPetitionCommentUpdate(DigitalPetitionComment digitalPetitionComment) {
		for (int i = 0; i < getCount(); i++) {
			Fragment fragment = findFragmentByPosition(i);
			if (fragment != null && fragment instanceof DigitalPetitionActivity.DigitalPetitionCommentsListener) {
				DigitalPetitionActivity.DigitalPetitionCommentsListener digitalPetitionCommentsListener = (DigitalPetitionActivity.DigitalPetitionCommentsListener) fragment;
				digitalPetitionCommentsListener.onDigitalPetitionCommentUpdate(digitalPetitionComment);
			}
		}
	}

	/**
	 * The same relay for a posted reply; where the reply is placed is left to the listener.
	 */
	public void onDigitalPetitionCommentReplyPosted(DigitalPetitionComment digitalPetitionComment) {
		for (int i = 0; i < getCount(); i++) {
			Fragment fragment = findFragmentByPosition(i);
			if (fragment != null && fragment instanceof DigitalPetitionActivity.DigitalPetitionCommentsListener) {
				DigitalPetitionActivity.DigitalPetitionCommentsListener digitalPetitionCommentsListener = (DigitalPetitionActivity.DigitalPetitionCommentsListener) fragment;
				digitalPetitionCommentsListener.onDigitalPetitionCommentReplyPosted(digitalPetitionComment);
			}
		}
	}
}
