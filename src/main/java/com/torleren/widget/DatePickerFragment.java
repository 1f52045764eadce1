/*
 * A DialogFragment whose dialog opens on today's date and reports the picked date to the listener
 * given through setOnDateSetListener.
 */
package com.torleren.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker dialog that hands the picked date to its listener.
 */
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener onDateSetListener;

    /**
     * Set this before the dialog is shown, since onCreateDialog reads the field only then.
     */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no offset is added.
        Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), onDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
