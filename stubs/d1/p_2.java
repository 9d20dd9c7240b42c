// Stand-in for Volley's RequestQueue (obfuscated name d1.p): sends each request over HttpURLConnection on a worker
// thread and delivers the UTF-8 body or a t_2 error on the main looper.
package d1;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Starts a new thread for each request, with no cache or dispatcher pool, unlike Volley's
 * RequestQueue; any exception reaches the error listener as a t_2 on the main looper.
 */
public class p_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void a(o_2 request) {
        new Thread(() -> {
            try {
                String body = send(request);
                mainHandler.post(() -> request.listener.a(body));
            } catch (Exception e) {
                t_2 error = e instanceof t_2 ? (t_2) e : new t_2(e);
                mainHandler.post(() -> request.errorListener.a(error));
            }
        }).start();
    }

    private static String send(o_2<?> request) throws IOException, t_2 {
        int timeout = request.o.timeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return open(request, timeout);
            } catch (SocketTimeoutException e) {
                if (attempt >= request.o.maxRetries) throw e;
                timeout += timeout;
            }
        }
    }

    private static String open(o_2<?> request, int timeout) throws IOException, t_2 {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            // Only method 1 (POST) is honoured; any other Volley method code is sent as GET.
            connection.setRequestMethod(request.method == 1 ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.u().entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
            Map<String, String> params = request.method == 1 ? request.y() : null;
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) throw new t_2("HTTP " + status + " from " + request.url);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                // Always decoded as UTF-8, whereas Volley's StringRequest takes the charset from
                // the response headers and falls back to ISO-8859-1.
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
