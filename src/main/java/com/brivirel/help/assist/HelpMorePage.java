/*
 * The two pages the help fragment can show; each has its own local and asset paths.
 */
package com.brivirel.help.assist;

public enum HelpMorePage {

	HELP_PAGE,
	MORE_PAGE;
}
