/*
 * Persists one RewardAwareResponse as JSON through SingleObjectProvider, supplying only the
 * preferences file and the target class. Both the file name and the key come from the class's
 * fully qualified name via getTag. getInstance lazily creates one shared instance, and the Context
 * passed on that first call is kept.
 */
package com.torleren.core.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.torleren.core.model.RewardAwareResponse;

public class RewardAwareResponseProvider extends SingleObjectProvider<RewardAwareResponse> {

    protected Context context;
    private static RewardAwareResponseProvider rewardAwareResponseProvider;

    private RewardAwareResponseProvider(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // Opened again on every get, save and clear rather than held in a field.
        return context.getSharedPreferences(getTag(), Context.MODE_PRIVATE);
    }

    @Override
    public Class<RewardAwareResponse> getObjectClass() {
        return RewardAwareResponse.class;
    }

    public static RewardAwareResponseProvider getInstance(Context context) {
        if (rewardAwareResponseProvider == null) {
            rewardAwareResponseProvider = new RewardAwareResponseProvider(context);
        }
        return rewardAwareResponseProvider;
    }

}
