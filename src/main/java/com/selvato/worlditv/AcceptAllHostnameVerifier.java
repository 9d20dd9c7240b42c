/*
 * Accepts every hostname: verify returns true whatever hostname and TLS session it is given.
 */
package com.selvato.worlditv;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier that accepts all hostnames.
 */
public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
