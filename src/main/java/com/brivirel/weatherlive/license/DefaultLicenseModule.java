/*
 * Marker subtype of LicenseModule that adds no methods of its own.
 */
package com.brivirel.weatherlive.license;

public interface DefaultLicenseModule extends LicenseModule {

}
