/*
 * Stores one long in a private preferences file whose name also serves as the key, and writes
 * synchronously with commit. getInstance lazily creates one shared instance, so the Context from
 * the first call is the one kept.
 */
package com.torleren.core.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class PetitionMinimizeProvider implements Provider<Long> {
    private static final String TAG = "PetitionMinimizeProvider";

    private static PetitionMinimizeProvider tokenProvider;
    private SharedPreferences sharedPreferences;

    public static PetitionMinimizeProvider getInstance(Context context) {
        if (tokenProvider == null) {
            tokenProvider = new PetitionMinimizeProvider(context);
        }
        return tokenProvider;
    }

    public PetitionMinimizeProvider(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    @Override
    public Long get() {
        // Returns -1 until a value has been saved.
        return sharedPreferences.getLong(TAG, -1);
    }

    @Override
    public boolean save(Long id) {
        // id must not be null, since putLong takes a primitive and unboxing a null Long throws.
        return sharedPreferences.edit().putLong(TAG, id).commit();
    }
}
