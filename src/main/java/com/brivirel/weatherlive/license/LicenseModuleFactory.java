/*
 * Loaded by class name; its factory method yields the LicenseModule to register.
 */
package com.brivirel.weatherlive.license;

public interface LicenseModuleFactory {

    LicenseModule factory();

}
