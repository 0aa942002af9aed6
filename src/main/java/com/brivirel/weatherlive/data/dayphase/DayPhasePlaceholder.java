/*
 * Empty package-private class with no members or behavior.
 */
package com.brivirel.weatherlive.data.dayphase;

class DayPhasePlaceholder
{
}
