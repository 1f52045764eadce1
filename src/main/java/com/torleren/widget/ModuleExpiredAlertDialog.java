package com.torleren.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.torleren.R;

/**
 * Tells the user that the module closed before the answer was sent.
 */
public class ModuleExpiredAlertDialog {

    public static AlertDialog show(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.fans_nation)
                .setMessage(R.string.feed_module_expired)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
