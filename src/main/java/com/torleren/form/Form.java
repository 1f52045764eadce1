/*
 * Declares the single conversion from a filled-in form to a model of type K.
 */
package com.torleren.form;

public interface Form<K> {
    K convert();
}
