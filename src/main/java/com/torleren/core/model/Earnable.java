package com.torleren.core.model;

import java.io.Serializable;

/**
 * Marker interface.
 */
public interface Earnable extends Serializable {
}
