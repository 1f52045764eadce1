package com.torleren.core.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Onboarding provider to save/get onboarding status
 * <p/>
 * use get API to read the stored onboarding status
 * use save API to store onboarding status
 */
public class OnboardingProvider implements Provider<Boolean> {
    /**
     * The same string names both the preferences file and the key, so renaming TAG orphans any
     * stored status.
     */
    private static final String TAG = "OnboardingProvider";

    private static OnboardingProvider onboardingProvider;
    private SharedPreferences sharedPreferences;

    public static OnboardingProvider getInstance(Context context) {
        if (onboardingProvider == null) {
            onboardingProvider = new OnboardingProvider(context);
        }
        return onboardingProvider;
    }

    public OnboardingProvider(Context context) {
        this.sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    @Override
    public Boolean get() {
        // Returns false until a value has been saved.
        return sharedPreferences.getBoolean(TAG, false);
    }

    @Override
    public boolean save(Boolean obj) {
        // commit() writes synchronously and returns whether the write reached storage.
        return sharedPreferences.edit().putBoolean(TAG, obj).commit();
    }
}
