/*
 * Holds the directory name used for the app's external storage.
 */
package com.torleren.core;

public class Constants {
    public static final String EXTERNAL_DIR_NAME = "com.torleren";
}
