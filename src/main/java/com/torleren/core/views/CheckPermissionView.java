/*
 * Lets a view request a set of permissions with a request code and report the status of one
 * permission as an int.
 */
package com.torleren.core.views;

public interface CheckPermissionView {

    void requestPermission(String permissions[], int code);

    int onCheckPermission(String permission);
}
