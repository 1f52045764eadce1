/*
 * Minimal contract: get returns the stored value, save reports whether writing succeeded.
 */
package com.torleren.core.persistence;

public interface Provider<K> {
    public K get();

    public boolean save(K obj);
}
