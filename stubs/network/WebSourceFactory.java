// Readable alias of ExoPlayer's OkHttpDataSourceFactory (n2.b_2).
package network;

public class WebSourceFactory extends n2.b_2 {
    public WebSourceFactory(http.WebClient client, String userAgent) {
        super(client, userAgent);
    }
}
