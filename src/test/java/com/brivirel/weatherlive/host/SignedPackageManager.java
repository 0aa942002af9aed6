/*
 * Shadows getPackageInfo so that a request with GET_SIGNATURES receives one signature when
 * Robolectric's info has none. That signature is built from the debug-certificate.der classpath
 * resource. The bytes are read once, on first need, and cached in a static field that every
 * instance shares.
 */
package com.brivirel.weatherlive.host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part of an install: a device hands out the signer of every installed package, which
 * Robolectric leaves empty. Packages here are signed with a debug certificate, as a local build is.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {

    private static Signature debugSignature;

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // Signatures already set on the returned info are left as they are.
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[] {debugSignature()};
        }
        return info;
    }

    /**
     * Synchronized so that concurrent first calls read the resource only once.
     */
    private static synchronized Signature debugSignature() {
        if (debugSignature == null) {
            try (InputStream in = SignedPackageManager.class.getResourceAsStream("/debug-certificate.der")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                debugSignature = new Signature(out.toByteArray());
            } catch (IOException e) {
                // Read failures become unchecked because getPackageInfo may only throw
                // NameNotFoundException.
                throw new IllegalStateException(e);
            }
        }
        return debugSignature;
    }
}
