/*
 * A contract for objects that expose integer minimum and maximum bounds plus an error message.
 */
package com.mobsandgeeks.saripaar;

public interface MinMaxProvider {
	public int getMin();

	public int getMax();

	public String errorMessage();
}
