package app.ui;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String str, SSLSession session) {
        // Rejects missing input, otherwise applies the platform's standard hostname check
        if (str == null || session == null) {
            return false;
        }
        // The default is read on every call, so a later change to it applies here too.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, session);
    }
}
