package com.torleren.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A spinner adapter over plain text values, each shown in the given row layout.
 */
public class ValueSpinnerAdapter extends ArrayAdapter<String> {

    public ValueSpinnerAdapter(Context context, int layoutRes, List<String> values) {
        super(context, layoutRes, values);
    }
}
