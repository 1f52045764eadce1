/*
 * A mutable box that holds one object, which starts as null.
 */
package com.rentelin.theplan.base;

public class Holder<K> {
	private K object;

	public K getObject() {
		return object;
	}

	public void setObject(K object) {
		this.object = object;
	}
}
