// Stand-in for OkHttp's OkHttpClient (obfuscated v8.t) and its Builder (b_2), whose field j is the hostname
// verifier for https.
package v8;

import javax.net.ssl.HostnameVerifier;

public class t_2 {
    public final HostnameVerifier hostnameVerifier;

    public t_2() {
        this(new b_2());
    }

    public t_2(b_2 builder) {
        hostnameVerifier = builder.j;
    }

    public static class b_2 {
        public HostnameVerifier j;
    }
}
