/*
 * Single-method callback for back presses that hands a boolean result back to its caller.
 */
package com.torleren.listeners;

public interface FragmentOnBackPressedListener {
    boolean onBackPressed();
}
