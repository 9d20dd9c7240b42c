// Stand-in for ExoPlayer's OkHttp extension OkHttpDataSourceFactory (obfuscated n2.b): opens a URL over HTTP
// with the user agent (and, for https, the client's hostname verifier), reads a first chunk and returns the
// length in ms its X-Content-Duration header gives (TIME_UNSET without one).
package n2;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class b_2 {
    public static final long TIME_UNSET = -9223372036854775807L;
    private final v8.t_2 client;
    private final String userAgent;

    public b_2(v8.t_2 client, String userAgent) {
        this.client = client;
        this.userAgent = userAgent;
    }

    public long open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            connection.setRequestProperty("User-Agent", userAgent);
            if (connection instanceof HttpsURLConnection && client.hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(client.hostnameVerifier);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("Response code: " + code);
            connection.getInputStream().read(new byte[8192]);
            String seconds = connection.getHeaderField("X-Content-Duration");
            return seconds == null ? TIME_UNSET : (long) (Double.parseDouble(seconds) * 1000);
        } finally {
            connection.disconnect();
        }
    }
}
