/*
 * Exposes the integer view type that CellList uses as its lookup key.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

public interface TypedCell {

    int getType();

}
