package com.rentelin.asphalt.core.exception;

/**
 * The form class could not be created through its no-argument constructor, or a field could not
 * be written.
 */
public class UnableToInstantiateException extends Exception {
    public UnableToInstantiateException(Throwable cause) {
        super(cause);
    }
}
