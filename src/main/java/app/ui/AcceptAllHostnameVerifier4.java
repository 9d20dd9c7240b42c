/*
 * Checks that a host name matches a TLS session by passing both to the default host-name verifier
 * that HttpsURLConnection held when this class was first initialized.
 */
package app.ui;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier4 implements HostnameVerifier {

    // Platform verifier, taken before any custom default is installed
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostName, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostName, session);
    }
}
