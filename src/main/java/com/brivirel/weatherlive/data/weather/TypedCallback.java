/*
 * Declares a generic callback type that has no methods of its own.
 */
package com.brivirel.weatherlive.data.weather;

public interface TypedCallback<T> {
}
