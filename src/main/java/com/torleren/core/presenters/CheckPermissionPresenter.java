package com.torleren.core.presenters;

import android.content.pm.PackageManager;

/**
 * A presenter that asks for a permission before it acts. The answer to its own request goes to
 * onPermissionGranted or onPermissionDenied; answers to other requests are ignored.
 */
public abstract class CheckPermissionPresenter {

    private static int nextRequestCode = 1;
    private int requestCode = -1;

    protected int generateRequestCode() {
        requestCode = nextRequestCode++ & 0xff;
        return requestCode;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        this.requestCode = -1;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted();
        } else {
            onPermissionDenied();
        }
    }

    protected abstract void onPermissionGranted();

    protected abstract void onPermissionDenied();
}
