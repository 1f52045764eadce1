/*
 * A callback that acts on a reflected field of an object against a view.
 */
package com.rentelin.asphalt.core.handler;

import android.view.View;

import java.lang.reflect.Field;

public interface Binder<K> {
    void handle(K object, View view, Field field) throws IllegalAccessException;
}
