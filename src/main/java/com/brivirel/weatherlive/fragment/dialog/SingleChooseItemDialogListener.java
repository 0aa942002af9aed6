/*
 * Declares one callback that receives the chosen item's string and a request code.
 */
package com.brivirel.weatherlive.fragment.dialog;

public interface SingleChooseItemDialogListener 
{
	public  void onListItemSelected(String result, int requestCode);
}
