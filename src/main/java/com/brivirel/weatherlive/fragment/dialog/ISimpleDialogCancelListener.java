/*
 * Declares one callback that takes an int request code, so a listener can tell which request it
 * answers.
 */
package com.brivirel.weatherlive.fragment.dialog;

public interface ISimpleDialogCancelListener 
{
	public void onCancelled(int requestCode);
	
}
