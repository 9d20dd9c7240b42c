/*
 * Host name verifier that returns whatever the default HttpsURLConnection verifier decides. That
 * default is captured once at class load, so later calls replacing it are ignored.
 */
package com.selvato.worlditv;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class ExoNewMoviesPlayerActivity$TrustAllHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    // checks the host name with the platform's verifier
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
