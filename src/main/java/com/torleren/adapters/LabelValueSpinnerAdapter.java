package com.torleren.adapters;

import android.content.Context;

import com.torleren.R;

import java.util.List;

/**
 * A spinner adapter whose labels are shown in the app's spinner row.
 */
public class LabelValueSpinnerAdapter extends ValueSpinnerAdapter {

    public LabelValueSpinnerAdapter(Context context, List<String> labels) {
        super(context, R.layout.listitem_spinner, labels);
        setDropDownViewResource(R.layout.listitem_spinner);
    }
}
