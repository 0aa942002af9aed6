/*
 * Concrete upgrader that keeps BaseUpgrader's upgrade and migrate steps unchanged.
 */
package com.brivirel.weatherlive;

public class DefaultUpgrader extends BaseUpgrader {
}
