/*
 * A contract for an object that can build its own list row view.
 */
package com.rentelin.theplan.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public  interface Viewable {
    public abstract View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent);
}
