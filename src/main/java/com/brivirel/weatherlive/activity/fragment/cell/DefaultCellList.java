/*
 * Concrete CellList that keeps exactly the cells registered by its parent constructor.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

public class DefaultCellList extends CellList {

}
