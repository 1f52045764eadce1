/*
 * Persists the User as JSON through SingleObjectProvider, in a preferences file and under a key
 * both named after User's fully qualified class name. The constructor is protected, so subclasses
 * can reuse this storage, while getInstance keeps one lazily created instance.
 */
package com.torleren.core.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.torleren.core.model.User;

public class UserObjectProvider extends SingleObjectProvider<User> {

    protected Context context;
    private static UserObjectProvider userObjectProvider;

    protected UserObjectProvider(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // Opened again on every get, save and clear, using the Context kept from construction.
        return context.getSharedPreferences(getTag(), Context.MODE_PRIVATE);
    }

    @Override
    public Class<User> getObjectClass() {
        return User.class;
    }

    public static UserObjectProvider getInstance(Context context) {
        if (userObjectProvider == null) {
            userObjectProvider = new UserObjectProvider(context);
        }
        return userObjectProvider;
    }

}
