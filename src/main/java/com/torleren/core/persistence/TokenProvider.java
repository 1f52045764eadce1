/*
 * Keeps a single string under the key "token" in a private preferences file of the same name,
 * writing synchronously with commit. getInstance lazily creates one shared instance from the first
 * Context it receives.
 */
package com.torleren.core.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenProvider implements Provider<String> {
    private static TokenProvider tokenProvider;
    private SharedPreferences sharedPreferences;
    private Context context;

    public static TokenProvider getInstance(Context context) {
        if (tokenProvider == null) {
            tokenProvider = new TokenProvider(context);
        }
        return tokenProvider;
    }

    public TokenProvider(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    @Override
    public String get() {
        // Returns null until save has been called.
        return sharedPreferences.getString("token", null);
    }

    @Override
    public boolean save(String obj) {
        return sharedPreferences.edit().putString("token", obj).commit();
    }
}
