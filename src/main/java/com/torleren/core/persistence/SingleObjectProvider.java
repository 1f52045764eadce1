/*
 * Base for storing a single object as a JSON string with Gson. Subclasses name the preferences
 * file and the object class, and the key defaults to that class's fully qualified name.
 */
package com.torleren.core.persistence;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public abstract class SingleObjectProvider<K> implements Provider<K> {

    @Override
    public K get() {
        // Gson returns null for a null string, so this yields null when nothing is stored.
        K object = new Gson().fromJson(getSharedPreferences().getString(getTag(), null), getObjectClass());
        return object;
    }

    @Override
    public boolean save(K obj) {
        return getSharedPreferences().edit().putString(getTag(), new Gson().toJson(obj)).commit();
    }

    public String getTag() {
        return getObjectClass().getName();
    }

    public boolean clear() {
        return getSharedPreferences().edit().remove(getTag()).commit();
    }

    public abstract SharedPreferences getSharedPreferences();

    public abstract Class<K> getObjectClass();
}
