/*
 * Base class for petition screens that host child fragments. Before inflating, it reads the
 * petition from the arguments; if none is given, it closes the activity, and if the petition has
 * no club, it fills in the stored user's club. It passes petition info from the activity on to
 * each child fragment that listens for it. The children go into the container id it reports.
 */
package com.torleren.fragment.digitalpetition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleren.R;
import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.core.model.User;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.fragment.AbstractMainFragment;

import java.util.List;

public abstract class AbstractDigitalPetitionMainFragment extends AbstractMainFragment implements
        DigitalPetitionActivity.DigitalPetitionInfoReceivedListener
{
    private static final String TAG = "AbstractDigitalPetitionMainFragment";

    /**
     * The petition the subclasses work with. It is non-null whenever onCreateView has returned a
     * view.
     */
    protected DigitalPetition mDigitalPetition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDigitalPetition = (DigitalPetition) bundle.getSerializable(DigitalPetition.class.getName());
        }

        // Without a petition, the activity is finished and no view is returned.
        if (mDigitalPetition == null) {
            Log.e(TAG, "#finish() : null digital petition");
            getActivity().finish();
            return null;
        }

        // A petition without a club takes the current user's club, so subclasses always see a
        // petition with its club set.
        if (mDigitalPetition.getClub() == null) {
            User user = UserObjectProvider.getInstance(getContext()).get();
            mDigitalPetition.setClub(user.getCurrentClub());
        }

        return inflater.inflate(R.layout.fragment_digital_petition_main, container, false);
    }

    @Override
    public int getChildContainerId() {
        return R.id.container;
    }

    @Override
    public void onDigitalPetitionInfoReceived(DigitalPetitionInfo digitalPetitionInfo) {
        // getFragments may return null or contain null entries, so both cases are checked before
        // anything is forwarded.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof DigitalPetitionActivity.DigitalPetitionInfoReceivedListener) {
                    ((DigitalPetitionActivity.DigitalPetitionInfoReceivedListener) fragment).onDigitalPetitionInfoReceived(digitalPetitionInfo);
                }
            }
        }
    }
}
