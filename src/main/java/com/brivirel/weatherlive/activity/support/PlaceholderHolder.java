/*
 * Empty package-private class that declares no fields, constructors or methods, so it holds no
 * state or behaviour.
 */
package com.brivirel.weatherlive.activity.support;

class PlaceholderHolder {
}
