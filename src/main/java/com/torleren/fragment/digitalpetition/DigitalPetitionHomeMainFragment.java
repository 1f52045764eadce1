/*
 * Hosts the petition home screen by supplying, as its default child, a
 * DigitalPetitionHomeInfoFragment built from the inherited mDigitalPetition.
 */
package com.torleren.fragment.digitalpetition;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torleren.core.model.digitalpetition.DigitalPetition;

public class DigitalPetitionHomeMainFragment extends AbstractDigitalPetitionMainFragment
{
    /**
     * Create a new instance of {@link DigitalPetitionHomeMainFragment}
     * @return new instance of {@link DigitalPetitionHomeMainFragment}
     */
    public static DigitalPetitionHomeMainFragment newInstance(DigitalPetition digitalPetition)
    {
        // Same class-name key as DigitalPetitionHomeInfoFragment uses for its own arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable(DigitalPetition.class.getName(), digitalPetition);
        DigitalPetitionHomeMainFragment digitalPetitionHomeMainFragment = new DigitalPetitionHomeMainFragment();
        digitalPetitionHomeMainFragment.setArguments(bundle);
        return digitalPetitionHomeMainFragment;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public Fragment getDefaultFragment()
    {
        // If mDigitalPetition is null, the info fragment finishes the activity in its
        // onViewCreated.
        return DigitalPetitionHomeInfoFragment.newInstance(mDigitalPetition);
    }
}
