/*
 * Declares positive and negative button callbacks, each given an int request code.
 */
package com.brivirel.weatherlive.fragment.dialog;

public interface ISimpleDialogListener 
	{
		public void onPositiveButtonClicked(int requestCode);
		public void onNegativeButtonClicked(int requestCode);
	}
