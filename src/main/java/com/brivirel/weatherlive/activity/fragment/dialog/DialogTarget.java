/*
 * Marker interface: RequestCodeDialog keeps a target fragment or host activity that implements it
 * as its target.
 */
package com.brivirel.weatherlive.activity.fragment.dialog;

public interface DialogTarget {}
